/*
 * Animator listener that copies each frame's animated fraction into the shared
 * CandidateRefresher's progress field and then invalidates the KeyboardView.
 */
package app.lorritec.keyboard;

import android.animation.ValueAnimator;

public final class FractionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CandidateRefresher animState;
    public final KeyboardView view;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        CandidateRefresher animationState = this.animState;
        KeyboardView view = this.view;
        float animatedFraction = valueAnimator.getAnimatedFraction();
        // The fraction is stored before invalidate, so the redraw it schedules reads the new
        // value; getAnimatedFraction runs from 0 to 1 across the animation.
        animationState.progress = animatedFraction;
        view.invalidate();
    }

    public FractionUpdateListener(CandidateRefresher candidateRefresher, KeyboardView keyboardView) {
        this.animState = candidateRefresher;
        this.view = keyboardView;
    }
}
