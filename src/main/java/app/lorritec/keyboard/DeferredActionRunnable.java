/*
 * A single Runnable type covering seven deferred tasks. The kind picks the task, and the target
 * object is cast to the type that task needs, so a kind paired with the wrong target fails with a
 * ClassCastException when run.
 */
package app.lorritec.keyboard;

import app.lorritec.keyboard.ml.SwipeMLDataStore;
import kotlin.jvm.functions.Function0;

public final class DeferredActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredActionRunnable(int i, Object obj) {
        kind = i;
        target = obj;
    }

    @Override
    public final void run() {
        Object obj = this.target;
        // Kinds 0 to 5 hand off to the target's own routine. Any other kind runs the swipe-debug
        // statistics refresh.
        switch (this.kind) {
            case 0:
                EmojiGridView.showHintPopup((HintPopup) obj);
                break;
            case 1:
                ((Function0) obj).invoke();
                break;
            case 2:
                LorriTecService.runPendingWork((LorriTecService) obj);
                break;
            case 3:
                Keyboard2View.redrawPending((Keyboard2View) obj);
                break;
            case 4:
                KeyboardTileService keyboardTileService = (KeyboardTileService) obj;
                // The tile is refreshed only while the tile service is listening, so a run queued
                // after listening stops does nothing.
                if (keyboardTileService.listening) {
                    keyboardTileService.updateTileState();
                }
                break;
            case 5:
                PredictionCoordinator.runPendingPrediction((PredictionCoordinator) obj);
                break;
            default:
                SwipeDebugActivity swipeDebugActivity = (SwipeDebugActivity) obj;
                int i = SwipeDebugActivity.sessionCount;
                // The store queries run on whatever thread calls run(). The results go back to the
                // UI thread as the total count followed by the playground-source count. Any
                // exception instead posts a SwipeDebugUpdater with 0.
                try {
                    SwipeMLDataStore instance = SwipeMLDataStore.Companion.getInstance(swipeDebugActivity.getApplicationContext());
                    int count = instance.countBySource("playground");
                    int totalCount = instance.getStatistics().totalCount;
                    swipeDebugActivity.runOnUiThread(new TraceCountUpdater(swipeDebugActivity, totalCount, count));
                } catch (Exception e) {
                    swipeDebugActivity.runOnUiThread(new SwipeDebugUpdater(swipeDebugActivity, 0));
                }
                break;
        }
    }
}
