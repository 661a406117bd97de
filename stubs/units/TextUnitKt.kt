// Stand-in for Jetpack Compose's TextUnitKt.getSp (androidx.compose.ui.unit) under its renamed compiled-form name
// units.TextUnitKt.toSp: the packed text size, as units.TextUnits.sp.
package units

object TextUnitKt {
    @JvmStatic
    fun toSp(value: Int): Long = TextUnits.sp(value)
}
