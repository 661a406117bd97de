/*
 * Clears recorded swipe traces away from the UI thread: either every trace, or only those whose
 * source is "playground", counting how many are removed. The count and the mode are then posted to
 * the UI thread through ClearTraceTask, and a DeferredActionRunnable of kind 6 is queued on the
 * activity's executor.
 */
package app.lorritec.keyboard;

import app.lorritec.keyboard.ml.SwipeMLDataStore;

public final class ClearSwipeDataTask implements Runnable {
    public final SwipeDebugActivity activity;
    public final boolean clearAll;

    public ClearSwipeDataTask(SwipeDebugActivity activity, boolean clearAll) {
        this.activity = activity;
        this.clearAll = clearAll;
    }

    @Override
    public final void run() {
        SwipeDebugActivity activity = this.activity;
        try {
            SwipeMLDataStore datastore = SwipeMLDataStore.Companion.getInstance(activity.getApplicationContext());
            boolean clearAllTraces = this.clearAll;
            int count;
            if (clearAllTraces) {
                // Read before clearAllData runs, so the count covers the traces about to be
                // removed.
                count = datastore.getStatistics().totalCount;
                datastore.clearAllData();
            } else {
                // Only remove traces recorded in the playground
                count = datastore.deleteBySource("playground");
            }

            activity.runOnUiThread(new ClearTraceTask(activity, count, clearAllTraces));
            activity.executor.execute(new DeferredActionRunnable(6, activity));
        } catch (Exception e) {
            // Any Exception from looking up the store, clearing or posting lands here, and the
            // follow-up on the executor is then not queued.
            activity.runOnUiThread(new KeyboardTask(activity, e, 2));
        }
    }
}
