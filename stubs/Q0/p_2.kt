// Stand-in for Jetpack Compose's TextUnitType (androidx.compose.ui.unit.TextUnitType) under the shortened
// compiled-form name Q0.p_2: a(first, second) is equals on two packed types (Sp is 1 shl 32, Em 2 shl 32).
package Q0

object p_2 {
    @JvmStatic
    fun a(first: Long, second: Long): Boolean = first == second
}
