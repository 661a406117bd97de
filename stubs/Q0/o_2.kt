// Stand-in for Jetpack Compose's TextUnit (androidx.compose.ui.unit.TextUnit) value-class helpers under the shortened
// compiled-form name Q0.o_2: b(packed) is its type (rawType, as Q0.p_2 compares it), c(packed) its value.
package Q0

import androidx.compose.ui.unit.TextUnit

object o_2 {
    @JvmStatic
    fun b(packed: Long): Long = TextUnit(packed).rawType

    @JvmStatic
    fun c(packed: Long): Float = TextUnit(packed).value
}
