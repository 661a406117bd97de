/*
 * Runnable that picks one of four jobs by kind and casts payload to the type that job needs. Kind
 * 0 runs a ClipboardHistoryService's pending work and kind 1 sends a string to
 * PredictionCoordinator. Kind 2 exports swipe data for a SwipeDebugActivity, and any other kind
 * loads the ranker model from a Context.
 */
package app.lorritec.keyboard;

import android.content.Context;

import app.lorritec.keyboard.ml.SwipeMLDataStore;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public final class BackgroundTask implements Runnable {

    public final int kind;
    public final Object payload;

    public BackgroundTask(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        Object obj = this.payload;
        switch (this.kind) {
            case 0:
                ((ClipboardHistoryService) obj).runPending();
                return;
            case 1:
                PredictionCoordinator.process((String) obj);
                return;
            case 2:
                SwipeDebugActivity activity = (SwipeDebugActivity) obj;
                // The export runs on the calling thread; only the share step, or the error report
                // built with kind 3 and the caught exception, is posted to the UI thread.
                try {
                    File exportFile =
                            SwipeMLDataStore.Companion
                                    .getInstance(activity.getApplicationContext())
                                    .exportToJSON();
                    activity.runOnUiThread(
                            new ShareExportTask(activity, exportFile));
                    return;
                } catch (Exception e) {
                    activity.runOnUiThread(
                            new DispatchRunnable(activity, 3, e));
                    return;
                }
            default:
                Context context = (Context) obj;
                AtomicBoolean atomicBoolean =
                        VietlishRankerStore.warmupScheduled;
                // The finally clears warmupScheduled whether loadModel returns normally or throws.
                try {
                    VietlishRankerStore
                            .loadModel(context);
                    return;
                } finally {
                    atomicBoolean.set(false);
                }
        }
    }
}
