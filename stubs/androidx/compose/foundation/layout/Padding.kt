/*
 * Only PaddingValues and the keyboard's bottom inset carry values that callers can read back.
 * Every other inset reads as zero, and no modifier in this file changes layout.
 */
@file:JvmName("PaddingModifiers")
// Stand-in for Jetpack Compose foundation-layout (padding, size, fill, offset modifiers, PaddingValues, WindowInsets,
// IntrinsicSize): sizes and paddings are not measured here, so the modifiers hand back the chain.
package androidx.compose.foundation.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection

fun Modifier.padding(start: Dp = Dp(0f), top: Dp = Dp(0f), end: Dp = Dp(0f), bottom: Dp = Dp(0f)): Modifier = this
fun Modifier.padding(horizontal: Dp = Dp(0f), vertical: Dp = Dp(0f)): Modifier = this
fun Modifier.padding(all: Dp): Modifier = this
fun Modifier.padding(paddingValues: PaddingValues): Modifier = this
fun Modifier.absolutePadding(left: Dp = Dp(0f), top: Dp = Dp(0f), right: Dp = Dp(0f), bottom: Dp = Dp(0f)): Modifier = this

fun Modifier.fillMaxWidth(fraction: Float = 1f): Modifier = this
fun Modifier.fillMaxHeight(fraction: Float = 1f): Modifier = this
fun Modifier.fillMaxSize(fraction: Float = 1f): Modifier = this
fun Modifier.width(width: Dp): Modifier = this
fun Modifier.height(height: Dp): Modifier = this
fun Modifier.size(size: Dp): Modifier = this
fun Modifier.size(width: Dp, height: Dp): Modifier = this
fun Modifier.size(size: DpSize): Modifier = this
fun Modifier.requiredSize(size: Dp): Modifier = this
fun Modifier.requiredSize(width: Dp, height: Dp): Modifier = this
fun Modifier.requiredWidth(width: Dp): Modifier = this
fun Modifier.requiredHeight(height: Dp): Modifier = this
fun Modifier.widthIn(min: Dp = Dp.Unspecified, max: Dp = Dp.Unspecified): Modifier = this
fun Modifier.heightIn(min: Dp = Dp.Unspecified, max: Dp = Dp.Unspecified): Modifier = this
fun Modifier.sizeIn(minWidth: Dp = Dp.Unspecified, minHeight: Dp = Dp.Unspecified, maxWidth: Dp = Dp.Unspecified, maxHeight: Dp = Dp.Unspecified): Modifier = this
fun Modifier.defaultMinSize(minWidth: Dp = Dp.Unspecified, minHeight: Dp = Dp.Unspecified): Modifier = this
fun Modifier.wrapContentSize(): Modifier = this
fun Modifier.wrapContentWidth(): Modifier = this
fun Modifier.wrapContentHeight(): Modifier = this
fun Modifier.aspectRatio(ratio: Float, matchHeightConstraintsFirst: Boolean = false): Modifier = this
fun Modifier.offset(x: Dp = Dp(0f), y: Dp = Dp(0f)): Modifier = this
fun Modifier.offset(offset: Density.() -> IntOffset): Modifier = this
fun Modifier.width(intrinsicSize: IntrinsicSize): Modifier = this
fun Modifier.height(intrinsicSize: IntrinsicSize): Modifier = this
fun Modifier.imePadding(): Modifier = this
fun Modifier.navigationBarsPadding(): Modifier = this
fun Modifier.statusBarsPadding(): Modifier = this
fun Modifier.systemBarsPadding(): Modifier = this
fun Modifier.safeDrawingPadding(): Modifier = this
fun Modifier.windowInsetsPadding(insets: WindowInsets): Modifier = this

enum class IntrinsicSize { Min, Max }

@Immutable
interface PaddingValues {
    fun calculateLeftPadding(layoutDirection: LayoutDirection): Dp
    fun calculateTopPadding(): Dp
    fun calculateRightPadding(layoutDirection: LayoutDirection): Dp
    fun calculateBottomPadding(): Dp
}

private class PaddingValuesImpl(val start: Dp, val top: Dp, val end: Dp, val bottom: Dp) : PaddingValues, B.p0_2 {
    override fun calculateLeftPadding(layoutDirection: LayoutDirection) = if (layoutDirection == LayoutDirection.Ltr) start else end
    override fun calculateTopPadding() = top
    override fun calculateRightPadding(layoutDirection: LayoutDirection) = if (layoutDirection == LayoutDirection.Ltr) end else start
    override fun calculateBottomPadding() = bottom
}

fun PaddingValues(all: Dp): PaddingValues = PaddingValuesImpl(all, all, all, all)
fun PaddingValues(horizontal: Dp = Dp(0f), vertical: Dp = Dp(0f)): PaddingValues = PaddingValuesImpl(horizontal, vertical, horizontal, vertical)
fun PaddingValues(start: Dp = Dp(0f), top: Dp = Dp(0f), end: Dp = Dp(0f), bottom: Dp = Dp(0f)): PaddingValues = PaddingValuesImpl(start, top, end, bottom)

fun PaddingValues.calculateStartPadding(layoutDirection: LayoutDirection): Dp =
    if (layoutDirection == LayoutDirection.Ltr) calculateLeftPadding(layoutDirection) else calculateRightPadding(layoutDirection)
fun PaddingValues.calculateEndPadding(layoutDirection: LayoutDirection): Dp =
    if (layoutDirection == LayoutDirection.Ltr) calculateRightPadding(layoutDirection) else calculateLeftPadding(layoutDirection)

/** Insets of the window (system bars, keyboard); under the host they are zero but for the keyboard's (ime). */
interface WindowInsets {
    fun getTop(density: Density): Int = 0
    fun getBottom(density: Density): Int = 0
    fun getLeft(density: Density, layoutDirection: LayoutDirection): Int = 0
    fun getRight(density: Density, layoutDirection: LayoutDirection): Int = 0

    companion object {
        internal val Zero = object : WindowInsets {}
    }
}

/** The soft keyboard's insets: its height as the window last applied it to the hosting ComposeView. */
val WindowInsets.Companion.ime: WindowInsets
    @Composable get() {
        val bottom = (androidx.compose.ui.platform.LocalView.current as? androidx.compose.ui.platform.ComposeView)?.imeBottom ?: 0
        return if (bottom == 0) WindowInsets.Zero else object : WindowInsets {
            override fun getBottom(density: Density): Int = bottom
        }
    }
val WindowInsets.Companion.systemBars: WindowInsets @Composable get() = WindowInsets.Zero
val WindowInsets.Companion.navigationBars: WindowInsets @Composable get() = WindowInsets.Zero
val WindowInsets.Companion.statusBars: WindowInsets @Composable get() = WindowInsets.Zero
val WindowInsets.Companion.safeDrawing: WindowInsets @Composable get() = WindowInsets.Zero
/**
 * The arguments are ignored and the zero insets are returned, unlike Compose, which builds insets
 * that keep the given sides.
 */
fun WindowInsets(left: Dp = Dp(0f), top: Dp = Dp(0f), right: Dp = Dp(0f), bottom: Dp = Dp(0f)): WindowInsets = WindowInsets.Zero
/**
 * Always gives zero padding, even for the ime insets, unlike Compose, which converts each side of
 * the insets to dp.
 */
fun WindowInsets.asPaddingValues(density: Density): PaddingValues = PaddingValues(Dp(0f))

/** padding(horizontal, vertical) as Java callers pass it: the dp values unboxed, as floats. */
@JvmName("padding")
fun Modifier.paddingOf(horizontal: Float, vertical: Float): Modifier = padding(horizontal = Dp(horizontal), vertical = Dp(vertical))
