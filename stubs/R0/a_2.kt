// Stand-in for Jetpack Compose's FontScaleConverter (androidx.compose.ui.unit.fontscaling.FontScaleConverter) under
// its shortened compiled-form name R0.a_2: a(dp) is convertDpToSp, b(sp) convertSpToDp.
package R0

interface a_2 {
    fun a(dp: Float): Float

    fun b(sp: Float): Float
}
