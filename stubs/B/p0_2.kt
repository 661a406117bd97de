// Stand-in for Jetpack Compose's PaddingValues (androidx.compose.foundation.layout.PaddingValues) under its shortened
// compiled-form name B.p0_2; every PaddingValues of the stand-in is one.
package B

interface p0_2 : androidx.compose.foundation.layout.PaddingValues {
    /** calculateTopPadding() */
    fun b(): androidx.compose.ui.unit.Dp = calculateTopPadding()

    /** calculateBottomPadding() */
    fun a(): androidx.compose.ui.unit.Dp = calculateBottomPadding()
}
