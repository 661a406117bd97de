/*
 * When a SurfaceControl transaction reports it has committed, passes the QueuedFree fixed at
 * construction to SceneOverlay.releaseQueuedFree.
 */
package app.lorritec.keyboard.theme;

import android.view.SurfaceControl;

public final class TransactionCommitListener implements SurfaceControl.TransactionCommittedListener {
    public final QueuedFree queue;

    public TransactionCommitListener(QueuedFree queuedFree) {
        this.queue = queuedFree;
    }

    @Override
    public final void onTransactionCommitted() {
        SceneOverlay.releaseQueuedFree(this.queue);
    }
}
