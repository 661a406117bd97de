// Stand-in for Jetpack Compose's PaddingValuesImpl (PaddingValues(start, top, end, bottom)) under its shortened
// compiled-form name B.q0_2: the four paddings in dp; also layout.PaddingValues and foundation.ContentPadding.
package B

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

class q0_2(val start: Float, val top: Float, val end: Float, val bottom: Float) : p0_2, layout.PaddingValues,
    foundation.ContentPadding {

    override fun calculateLeftPadding(layoutDirection: LayoutDirection) = Dp(if (layoutDirection == LayoutDirection.Ltr) start else end)
    override fun calculateTopPadding() = Dp(top)
    override fun calculateRightPadding(layoutDirection: LayoutDirection) = Dp(if (layoutDirection == LayoutDirection.Ltr) end else start)
    override fun calculateBottomPadding() = Dp(bottom)
}

/** PaddingValues(start, top, end, bottom) for Kotlin callers that hold Dp values */
fun q0_2(start: Dp, top: Dp, end: Dp, bottom: Dp) = q0_2(start.value, top.value, end.value, bottom.value)
