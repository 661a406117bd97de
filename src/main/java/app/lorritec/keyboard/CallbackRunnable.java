/*
 * Runnable whose kind picks one of two deferred calls, casting target and payload at run time to
 * the types that call needs.
 */
package app.lorritec.keyboard;

import android.view.View;

public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public CallbackRunnable(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Kind 0 needs a WordPredictorLoadListener target and a String payload; every other kind
        // needs a ClipboardHistoryView and a View, and a mismatch throws ClassCastException.
        switch (this.kind) {
            case 0:
                ((WordPredictorLoadListener) this.target).onLoadStarted((String) this.payload);
                return;
            default:
                ClipboardHistoryView.showEntryView((ClipboardHistoryView) this.target, (View) this.payload);
                return;
        }
    }
}
