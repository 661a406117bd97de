package app.lorritec.keyboard;

import android.view.MotionEvent;
import android.view.View;

import kotlin.Pair;

/**
 * Forwards touches to the candidate view together with its current label and action,
 * then to the shared press-scale listener. Never consumes the event.
 */
public final class KeyTouchListener implements View.OnTouchListener {
    public final CandidateView candidateView;

    public KeyTouchListener(CandidateView candidateView) {
      this.candidateView = candidateView;
    }

    @Override // android.view.View$OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
      // Label and action are read at each event, so the candidate view always gets the values
      // current at that touch.
      candidateView.dispatchTouch(view, event, new Pair<>(candidateView.activeLabel, candidateView.activeAction));
      PressScaleTouchListener.INSTANCE.onTouch(view, event);
      // Returning false leaves the event unconsumed, so the view's own handling still runs.
      return false;
    }
}
