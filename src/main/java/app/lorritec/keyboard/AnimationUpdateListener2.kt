/*
 * Routes each frame of one animator to one of three targets, chosen by kind. Kind 0 sets a clamped
 * progress on a TapIndicatorDrawable, kind 1 hands the animator to an EmojiGroupButtonsBar, and
 * any other kind sets a reversed progress on a PressedHighlightDrawable.
 */
package app.lorritec.keyboard

import android.animation.ValueAnimator

// Shared update listener; [kind] selects what [target] is and how it is updated.
class AnimationUpdateListener2(
    private val kind: Int,
    private val target: Any,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> {
                // Clamped so that a value past either end, such as 1.2, is stored as 1.
                val progress = (animator.getAnimatedValue() as Float).coerceIn(0f, 1f)
                target as TapIndicatorDrawable
                target.animatedProgress = progress
                target.invalidateSelf()
            }
            1 -> {
                target as EmojiGroupButtonsBar
                target.onIndicatorAnimatorUpdate(animator)
            }
            else -> {
                // Counts down from 1 to 0 as the animation runs; at fraction 0.25 the progress is
                // 0.75.
                val progress = 1f - animator.animatedFraction
                target as PressedHighlightDrawable
                target.progress = progress
                target.invalidateSelf()
            }
        }
    }
}
