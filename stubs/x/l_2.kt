// Stand-in for Jetpack Compose's AnimationSpecKt (androidx.compose.animation.core.tween, spring) under its shortened
// compiled-form name x.l_2: c(durationMillis, mask, easing) is tween, b(dampingRatio, mask, stiffness) spring; a set
// mask bit (2 delay, 4 easing) keeps the default.
package x

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween

object l_2 {
    @JvmStatic
    fun c(durationMillis: Int, mask: Int, easing: Easing?): TweenSpec<Any?> =
        tween(durationMillis, 0, if (mask and 4 == 0 && easing != null) easing else FastOutSlowInEasing)

    @JvmStatic
    fun b(dampingRatio: Float, mask: Int, stiffness: Float): SpringSpec<Any?> = spring(dampingRatio, stiffness)
}
