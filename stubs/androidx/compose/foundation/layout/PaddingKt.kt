// Stand-in for Jetpack Compose's PaddingKt and SizeKt (androidx.compose.foundation.layout) as the compiled form calls
// them: padding with a mask of the sides left at their default, fillMaxWidth and height; each hands on to the
// real-name modifier (Padding.kt's file class is PaddingModifiers, so these two names are free).
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

object PaddingKt {
    @JvmStatic
    fun padding(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, defaults: Int): Modifier =
        modifier.padding(Dp(start), Dp(top), Dp(end), Dp(bottom))

    /** padding under its compiled default-arguments name, as Java callers pass it. */
    @JvmStatic
    fun `padding$default`(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, defaults: Int): Modifier =
        padding(modifier, start, top, end, bottom, defaults)

    /** padding with a mask of the sides left at their default, under its shortened compiled-form name. */
    @JvmStatic
    fun j(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, defaults: Int): Modifier =
        padding(modifier, start, top, end, bottom, defaults)

    /** padding(horizontal, vertical) as Java callers pass it: the dp values unboxed, as floats. */
    @JvmStatic
    fun padding(modifier: Modifier, horizontal: Float, vertical: Float): Modifier =
        modifier.padding(horizontal = Dp(horizontal), vertical = Dp(vertical))

    /** PaddingValues(horizontal, vertical) under its compiled default-arguments name; mask names the values left at 0. */
    @JvmStatic
    fun a(horizontal: Float, vertical: Float, mask: Int): PaddingValues = PaddingValues(Dp(horizontal), Dp(vertical))
}

object SizeKt {
    @JvmStatic
    fun fillMaxWidth(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxWidth(fraction)

    @JvmStatic
    fun height(modifier: Modifier, height: Float): Modifier = modifier.height(Dp(height))

    /** fillMaxWidth under its shortened compiled-form name (the modifier also as e_2, e.g. Modifier.Companion.e). */
    @JvmStatic
    fun d(modifier: androidx.compose.ui.e_2, fraction: Float): Modifier = (modifier as Modifier).fillMaxWidth(fraction)

    /** heightIn(min, max) under its shortened compiled-form name; bit 1 of [mask] leaves max at its default. */
    @JvmStatic
    fun h(modifier: Modifier, min: Float, max: Float, mask: Int): Modifier =
        modifier.heightIn(Dp(min), if (mask and 2 != 0) Dp.Unspecified else Dp(max))

    /** heightIn(min, max); bit 1 of [mask] leaves max at its default. */
    @JvmStatic
    fun heightIn(modifier: Modifier, min: Float, max: Float, mask: Int): Modifier = h(modifier, min, max, mask)

    /** Modifier.height(height), under this name as well */
    @JvmStatic
    fun f(modifier: Modifier, height: Float): Modifier = modifier.height(Dp(height))
}
