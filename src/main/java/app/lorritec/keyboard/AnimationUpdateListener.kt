/*
 * Updates one of two targets on each animation frame, with kind choosing which. Kind 0 sends the
 * Float value to the progress of CandidateView's indicator, and does nothing when indicator is
 * null. Any other kind stores the value in IndicatorDrawable.animatedDot and invalidates the
 * drawable so it redraws.
 */
package app.lorritec.keyboard

import android.animation.ValueAnimator

class AnimationUpdateListener(
    private val kind: Int,
    private val target: Any
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> (target as CandidateView).indicator?.setProgress(animator.animatedValue as Float)
            else -> {
                (target as IndicatorDrawable).animatedDot = animator.animatedValue as Float
                target.invalidateSelf()
            }
        }
    }
}
