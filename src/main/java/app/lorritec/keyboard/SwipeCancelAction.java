/*
 * Cancels a pending swipe prediction, but only if the PredictionController is not released and its
 * pendingSequence still equals the token captured at creation. On a match it cancels and clears
 * the pending task, drops the provisional preview, increments latestSequence and retires the
 * active swipe gesture on the view.
 */
package app.lorritec.keyboard;

import java.util.concurrent.Future;
import kotlin.jvm.functions.Function0;

public final class SwipeCancelAction implements Function0 {
    public final PredictionController controller;
    public final Keyboard2View keyboardView;
    public final int expectedToken;

    public SwipeCancelAction(PredictionController controller, Keyboard2View keyboardView, int expectedToken) {
        this.controller = controller;
        this.keyboardView = keyboardView;
        this.expectedToken = expectedToken;
    }

    @Override
    public final Object invoke() {
        PredictionController currentSwipe = controller;
        int token = expectedToken;
        if (!currentSwipe.released) {
            Integer currentPendingToken = currentSwipe.pendingSequence;
            // A null or different pendingSequence leaves the controller and view untouched, so an
            // action created for one token cannot cancel another token's work.
            if (currentPendingToken != null && currentPendingToken.intValue() == token) {
                currentSwipe.pendingSequence = null;
                Future task = currentSwipe.pendingTask;
                if (task != null) {
                    // cancel(true) allows the task's thread to be interrupted if the task is
                    // already running.
                    task.cancel(true);
                }
                currentSwipe.pendingTask = null;
                app.wave.ui.SwipePreviewRenderer.ProvisionalPreview state = currentSwipe.provisionalPreview;
                Keyboard2View swipeView = keyboardView;
                if (state != null) {
                    swipeView.dropSwipeProvisionalPreview(state);
                }
                currentSwipe.provisionalPreview = null;
                // The sequence advances by one, so 7 becomes 8.
                currentSwipe.latestSequence += 1L;
                swipeView.retireActiveSwipeGesture();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
