// Stand-in for Jetpack Compose's TextUnitKt.getSp (androidx.compose.ui.unit) under its renamed compiled-form name
// units.TextUnits: the packed text size.
package units

import androidx.compose.ui.unit.sp

object TextUnits {
    @JvmStatic
    fun sp(value: Int): Long = value.sp.packedValue
}
