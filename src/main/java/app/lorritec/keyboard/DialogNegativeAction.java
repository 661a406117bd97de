/*
 * Handles the dialog's negative button by submitting a new ClearSwipeDataTask for the activity to
 * its executor. Both onClick arguments are ignored, and each click submits another task.
 */
package app.lorritec.keyboard;

import android.content.DialogInterface;

/**
 * This negative button builds a ClearSwipeDataTask with true, unlike the other buttons.
 */
public final class DialogNegativeAction implements DialogInterface.OnClickListener {
    public final SwipeDebugActivity activity;

    public DialogNegativeAction(SwipeDebugActivity swipeDebugActivity) {
        this.activity = swipeDebugActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int stable = SwipeDebugActivity.$stable;
        SwipeDebugActivity swipeDebugActivity = this.activity;
        ClearSwipeDataTask task = new ClearSwipeDataTask(swipeDebugActivity, true);
        swipeDebugActivity.executor.execute(task);
    }
}
