// Stand-in for Jetpack Compose's InfiniteRepeatableSpec and RepeatMode (androidx.compose.animation.core) under their
// shortened compiled-form names x.X_2 and x.W_2: the animation repeated without end, restarting or reversing; the
// start offset is kept packed. No frames run here, so an animation lands on its target at once.
package x

import androidx.compose.animation.core.AnimationSpec

enum class W_2 { Restart, Reverse }

class X_2(val animation: Any?, val repeatMode: W_2, val initialStartOffset: Long) : AnimationSpec<Any?>
