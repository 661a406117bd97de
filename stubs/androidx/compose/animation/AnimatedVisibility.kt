// Stand-in for Jetpack Compose animation (AnimatedVisibility, enter and exit transitions, animateContentSize):
// the content shows while visible and goes at once when not.
package androidx.compose.animation

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

/**
 * These transitions carry no animation, so AnimatedVisibility shows its content at once while
 * visible and drops it at once when not, and every transition factory here ignores its arguments.
 */
class EnterTransition internal constructor() {
    /**
     * Gives back this transition and drops the other, unlike Compose, where plus combines both.
     */
    operator fun plus(enter: EnterTransition): EnterTransition = this

    /** plus, under its compiled-form name */
    fun b(enter: EnterTransition): EnterTransition = plus(enter)

    companion object {
        val None = EnterTransition()
    }
}

class ExitTransition internal constructor() {
    operator fun plus(exit: ExitTransition): ExitTransition = this

    /** plus, under its compiled-form name */
    fun b(exit: ExitTransition): ExitTransition = plus(exit)

    companion object {
        val None = ExitTransition()
    }
}

fun fadeIn(animationSpec: FiniteAnimationSpec<Float> = spring(), initialAlpha: Float = 0f) = EnterTransition()
fun fadeOut(animationSpec: FiniteAnimationSpec<Float> = spring(), targetAlpha: Float = 0f) = ExitTransition()
fun expandVertically(animationSpec: FiniteAnimationSpec<IntSize> = spring(), expandFrom: Alignment.Vertical = Alignment.Bottom,
                     clip: Boolean = true, initialHeight: (fullHeight: Int) -> Int = { 0 }) = EnterTransition()
fun shrinkVertically(animationSpec: FiniteAnimationSpec<IntSize> = spring(), shrinkTowards: Alignment.Vertical = Alignment.Bottom,
                     clip: Boolean = true, targetHeight: (fullHeight: Int) -> Int = { 0 }) = ExitTransition()
fun expandHorizontally(animationSpec: FiniteAnimationSpec<IntSize> = spring()) = EnterTransition()
fun shrinkHorizontally(animationSpec: FiniteAnimationSpec<IntSize> = spring()) = ExitTransition()
fun slideInVertically(animationSpec: FiniteAnimationSpec<IntOffset> = spring(), initialOffsetY: (fullHeight: Int) -> Int = { -it / 2 }) = EnterTransition()
fun slideOutVertically(animationSpec: FiniteAnimationSpec<IntOffset> = spring(), targetOffsetY: (fullHeight: Int) -> Int = { -it / 2 }) = ExitTransition()
fun scaleIn(animationSpec: FiniteAnimationSpec<Float> = spring(), initialScale: Float = 0f) = EnterTransition()
fun scaleOut(animationSpec: FiniteAnimationSpec<Float> = spring(), targetScale: Float = 0f) = ExitTransition()

interface AnimatedVisibilityScope

private object VisibilityScope : AnimatedVisibilityScope

@Composable
fun AnimatedVisibility(
    visible: Boolean,
    modifier: Modifier = Modifier,
    enter: EnterTransition = fadeIn() + expandVertically(),
    exit: ExitTransition = shrinkVertically() + fadeOut(),
    label: String = "AnimatedVisibility",
    content: @Composable AnimatedVisibilityScope.() -> Unit,
) {
    // Content goes as soon as visible is false and modifier is never applied, unlike Compose,
    // which keeps the content through the exit transition.
    if (visible) VisibilityScope.content()
}

@Composable
fun ColumnScope.AnimatedVisibility(
    visible: Boolean,
    modifier: Modifier = Modifier,
    enter: EnterTransition = fadeIn() + expandVertically(),
    exit: ExitTransition = fadeOut() + shrinkVertically(),
    label: String = "AnimatedVisibility",
    content: @Composable AnimatedVisibilityScope.() -> Unit,
) {
    if (visible) VisibilityScope.content()
}

@Composable
fun RowScope.AnimatedVisibility(
    visible: Boolean,
    modifier: Modifier = Modifier,
    enter: EnterTransition = fadeIn() + expandHorizontally(),
    exit: ExitTransition = fadeOut() + shrinkHorizontally(),
    label: String = "AnimatedVisibility",
    content: @Composable AnimatedVisibilityScope.() -> Unit,
) {
    if (visible) VisibilityScope.content()
}

fun Modifier.animateContentSize(animationSpec: FiniteAnimationSpec<IntSize> = spring(), finishedListener: ((IntSize, IntSize) -> Unit)? = null): Modifier = this
