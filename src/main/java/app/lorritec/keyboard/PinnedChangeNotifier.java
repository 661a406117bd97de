/*
 * Runs the static pinned-change listener of ClipboardHistoryService if one is set. An Exception it
 * throws is logged by class name only under ClipboardHistory and is not propagated.
 */
package app.lorritec.keyboard;

import logging.Log2;

public final class PinnedChangeNotifier implements Runnable {
    public PinnedChangeNotifier() {
    }

    @Override
    public final void run() {
        try {
            ActionDispatcher3 actionDispatcher3 = ClipboardHistoryService.pinnedChangeListener;
            if (actionDispatcher3 != null) {
                actionDispatcher3.invoke();
            }
        } catch (Exception e) {
            Log2.logParts("Pinned change listener failed (", e.getClass().getSimpleName(), ")", "ClipboardHistory");
        }
    }
}
