// Stand-in for Jetpack Compose foundation's PaddingKt (androidx.compose.foundation.layout.padding) under its
// shortened compiled-form name androidx.compose.foundation.layout.e_2. Dp values come as plain floats; in the
// functions with a mask, bit n set means the n-th Dp argument keeps its default (0).
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

object e_2 {
    private fun m(modifier: androidx.compose.ui.e_2) = modifier as Modifier

    private fun dp(value: Float, mask: Int, bit: Int) = Dp(if (mask and (1 shl bit) != 0) 0f else value)

    /** calculateEndPadding(layoutDirection) */
    @JvmStatic
    fun c(padding: PaddingValues, layoutDirection: LayoutDirection): Dp = padding.calculateEndPadding(layoutDirection)

    /** calculateStartPadding(layoutDirection) */
    @JvmStatic
    fun d(padding: PaddingValues, layoutDirection: LayoutDirection): Dp = padding.calculateStartPadding(layoutDirection)

    /** padding(paddingValues) */
    @JvmStatic
    fun e(modifier: androidx.compose.ui.e_2, padding: PaddingValues): androidx.compose.ui.e_2 = m(modifier).padding(padding)

    /** padding(all) */
    @JvmStatic
    fun f(modifier: androidx.compose.ui.e_2, all: Float): androidx.compose.ui.e_2 = m(modifier).padding(Dp(all))

    /** padding(all) for Kotlin callers that hold a Dp */
    fun f(modifier: androidx.compose.ui.e_2, all: Dp): androidx.compose.ui.e_2 = f(modifier, all.value)

    /** padding(horizontal, vertical) */
    @JvmStatic
    fun g(modifier: androidx.compose.ui.e_2, horizontal: Float, vertical: Float): androidx.compose.ui.e_2 =
        m(modifier).padding(horizontal = Dp(horizontal), vertical = Dp(vertical))

    /** The same with whole dp, as the dictionary review (KeyboardContent) passes them */
    @JvmStatic
    fun g(modifier: androidx.compose.ui.e_2, horizontal: Int, vertical: Int): androidx.compose.ui.e_2 =
        g(modifier, horizontal.toFloat(), vertical.toFloat())

    /** padding(horizontal, vertical) with defaults */
    @JvmStatic
    fun h(modifier: androidx.compose.ui.e_2, horizontal: Float, vertical: Float, mask: Int): androidx.compose.ui.e_2 =
        m(modifier).padding(horizontal = dp(horizontal, mask, 0), vertical = dp(vertical, mask, 1))

    /** The same, as Kotlin code passes a Dp horizontal (the compiled form's float) */
    @JvmStatic
    fun h(modifier: androidx.compose.ui.e_2, horizontal: Dp, vertical: Float, mask: Int): androidx.compose.ui.e_2 =
        h(modifier, horizontal.value, vertical, mask)

    /** padding(start, top, end, bottom) */
    @JvmStatic
    fun i(modifier: androidx.compose.ui.e_2, start: Float, top: Float, end: Float, bottom: Float): androidx.compose.ui.e_2 =
        m(modifier).padding(start = Dp(start), top = Dp(top), end = Dp(end), bottom = Dp(bottom))

    /** padding(start, top, end, bottom) with the start as a Dp and the bottom in whole dp (for Kotlin callers) */
    @JvmSynthetic
    fun i(modifier: androidx.compose.ui.e_2, start: Dp, top: Float, end: Float, bottom: Int): androidx.compose.ui.e_2 =
        i(modifier, start.value, top, end, bottom.toFloat())

    /** padding(start, top, end, bottom) with defaults, the bottom in whole dp (for Kotlin callers) */
    @JvmSynthetic
    fun j(modifier: androidx.compose.ui.e_2, start: Float, top: Float, end: Float, bottom: Int, mask: Int): androidx.compose.ui.e_2 =
        j(modifier, start, top, end, bottom.toFloat(), mask)

    /** padding(start, top, end, bottom) with defaults */
    @JvmStatic
    fun j(modifier: androidx.compose.ui.e_2, start: Float, top: Float, end: Float, bottom: Float, mask: Int): androidx.compose.ui.e_2 =
        m(modifier).padding(start = dp(start, mask, 0), top = dp(top, mask, 1), end = dp(end, mask, 2), bottom = dp(bottom, mask, 3))
}
