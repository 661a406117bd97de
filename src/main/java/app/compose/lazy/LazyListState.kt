package app.compose.lazy

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/** A list's scroll state as LazyListScrollCoroutine reads it: [y] is the animated vertical offset it springs back to 0. */
class LazyListState {
    val y: Animatable<Float, AnimationVector1D> = Animatable(0f)
}
