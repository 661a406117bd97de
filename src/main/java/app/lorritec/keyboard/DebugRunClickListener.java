/*
 * Dialog button handler for SwipeDebugActivity that ignores which button was pressed. It builds a
 * ClearSwipeDataTask with false and hands it to the activity's executor rather than running it
 * inside onClick.
 */
package app.lorritec.keyboard;

import android.content.DialogInterface;

public final class DebugRunClickListener implements DialogInterface.OnClickListener {
    public final SwipeDebugActivity activity;

    public DebugRunClickListener(SwipeDebugActivity swipeDebugActivity) {
        this.activity = swipeDebugActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int requestCode = SwipeDebugActivity.requestCode;
        SwipeDebugActivity swipeDebugActivity = this.activity;
        ClearSwipeDataTask clearSwipeDataTask = new ClearSwipeDataTask(swipeDebugActivity, false);
        swipeDebugActivity.executor.execute(clearSwipeDataTask);
    }
}
