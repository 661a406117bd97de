// Stand-in for Jetpack Compose foundation's SizeKt (androidx.compose.foundation.layout.fillMaxWidth, height, size,
// ...) under its shortened compiled-form name androidx.compose.foundation.layout.f_2. Dp values come as plain
// floats; in the functions with a mask, bit n set means the n-th Dp argument keeps its default (unspecified).
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

object f_2 {
    /** Modifier.fillMaxSize(), the element that FillWholeMaxSize holds */
    @JvmField
    val c: FillElement = FillElement(1f)

    private fun m(modifier: androidx.compose.ui.e_2) = modifier as Modifier

    private fun dp(value: Float, mask: Int, bit: Int) = if (mask and (1 shl bit) != 0) Dp.Unspecified else Dp(value)

    /** fillMaxHeight(fraction) */
    @JvmStatic
    fun c(modifier: androidx.compose.ui.e_2, fraction: Float): androidx.compose.ui.e_2 = m(modifier).fillMaxHeight(fraction)

    /** fillMaxWidth(fraction) */
    @JvmStatic
    fun d(modifier: androidx.compose.ui.e_2, fraction: Float): Modifier = m(modifier).fillMaxWidth(fraction)

    /** height(height) */
    @JvmStatic
    fun f(modifier: androidx.compose.ui.e_2, height: Float): androidx.compose.ui.e_2 = m(modifier).height(Dp(height))

    /** heightIn(min, max) with defaults */
    @JvmStatic
    fun h(modifier: androidx.compose.ui.e_2, min: Float, max: Float, mask: Int): Modifier =
        m(modifier).heightIn(dp(min, mask, 0), dp(max, mask, 1))

    /** heightIn(min, max) with defaults, the max in whole dp (for Kotlin callers) */
    @JvmSynthetic
    fun h(modifier: androidx.compose.ui.e_2, min: Float, max: Int, mask: Int): Modifier = h(modifier, min, max.toFloat(), mask)

    /** heightIn(min, max) for Kotlin callers that hold a Dp */
    fun h(modifier: androidx.compose.ui.e_2, min: Dp, max: Float, mask: Int): androidx.compose.ui.e_2 =
        h(modifier, min.value, max, mask)

    /** size(size) */
    @JvmStatic
    fun l(modifier: androidx.compose.ui.e_2, size: Float): androidx.compose.ui.e_2 = m(modifier).size(Dp(size))

    /** sizeIn(minWidth, minHeight, maxWidth, maxHeight) with defaults */
    @JvmStatic
    fun n(modifier: androidx.compose.ui.e_2, minWidth: Float, minHeight: Float, maxWidth: Float, mask: Int): androidx.compose.ui.e_2 =
        m(modifier).sizeIn(dp(minWidth, mask, 0), dp(minHeight, mask, 1), dp(maxWidth, mask, 2))

    /** width(width) */
    @JvmStatic
    fun o(modifier: androidx.compose.ui.e_2, width: Float): androidx.compose.ui.e_2 = m(modifier).width(Dp(width))

    /** widthIn(min, max) with defaults */
    @JvmStatic
    fun q(modifier: androidx.compose.ui.e_2, min: Float, max: Float, mask: Int): androidx.compose.ui.e_2 =
        m(modifier).widthIn(dp(min, mask, 0), dp(max, mask, 1))
}
