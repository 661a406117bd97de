/*
 * Builds a log line stating how many traces were cleared and whether all of them or only the
 * playground ones were cleared. It appends that line to the activity's log, then shows a toast
 * with the same count. It is a Runnable, so the caller can post it to run later.
 */
package app.lorritec.keyboard;

import android.content.res.Resources;
import android.widget.Toast;

import strings.StringBuilderUtil;

/**
 * Reports the number of cleared traces in the log and as a toast.
 */
public final class ClearTraceTask implements Runnable {

    public final SwipeDebugActivity activity;
    public final int count;

    public final boolean allTraces;

    public ClearTraceTask(SwipeDebugActivity activity, int count, boolean allTraces) {
        this.activity = activity;
        this.count = count;
        this.allTraces = allTraces;
    }

    @Override
    public final void run() {
        int i = SwipeDebugActivity.flags;
        String scope = this.allTraces ? "all" : "playground";
        String str = StringBuilderUtil.appendAll(new StringBuilder("── CLEARED "), this.count, " trace(s) (", scope, ") ──\n\n");
        this.activity.appendLog(str);
        SwipeDebugActivity activity = this.activity;
        Resources resources = activity.getResources();
        // The count both selects the plural form of the quantity string and fills its placeholder.
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(activity, resources.getQuantityString(2131689554, this.count, new Object[]{Integer.valueOf(this.count)}), 0).show();
    }
}
