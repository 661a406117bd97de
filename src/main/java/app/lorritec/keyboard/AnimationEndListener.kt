/*
 * When the animator ends, pins the refresher at full progress, drops its animator reference and
 * redraws the candidate view.
 */
package app.lorritec.keyboard

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

internal class AnimationEndListener(
    private val refresher: CandidateRefresher,
    private val candidateView: CandidateView,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        refresher.progress = 1.0f
        refresher.animator = null
        candidateView.invalidate()
    }
}
