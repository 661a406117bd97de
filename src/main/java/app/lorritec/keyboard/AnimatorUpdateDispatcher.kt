/*
 * Routes one animator's float value to one of three targets chosen by an integer kind, storing the
 * value on the target and, for the two drawables, asking it to redraw.
 */
package app.lorritec.keyboard

import android.animation.ValueAnimator

class AnimatorUpdateDispatcher(
    private val kind: Int,
    private val target: Any,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                val progress = animation.animatedValue as Float
                val target = target as TapIndicatorDrawable
                // The value is clamped to 0..1, so an interpolator that overshoots cannot push the
                // indicator out of range. The toggle in kind 1 gets the raw value.
                target.showProgress = progress.coerceIn(0f, 1f)
                target.invalidateSelf()
            }
            1 -> {
                val progress = animation.animatedValue as Float
                val target = target as ToggleDrawable
                target.progress = progress
                target.invalidateSelf()
            }
            else -> {
                // Any kind other than 0 or 1 is cast to CandidateView.
                val animation = animation.animatedValue as Float
                (target as CandidateView).updateAnimation(animation)
            }
        }
    }
}
