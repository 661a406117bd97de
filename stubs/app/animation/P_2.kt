// Stand-in for Jetpack Compose's SingleValueAnimationKt (androidx.compose.animation.animateColorAsState) under its
// shortened compiled-form name app.animation.P_2: a(targetValue, animationSpec, composer, changed, defaults) gives the
// state of the colour, boxed as h0.s_2; nothing animates here, so it is the target at once.
package app.animation

object P_2 {
    @JvmStatic
    fun a(targetValue: Long, animationSpec: Any?, composer: androidx.compose.runtime.Composer, changed: Int,
          defaults: Int): P.b1_2<h0.s_2> = object : P.b1_2<h0.s_2> {
        override val value: h0.s_2 get() = h0.s_2(targetValue)
    }
}
