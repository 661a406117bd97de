/*
 * Calls reset on a Resettable every time Android's ClipboardManager reports a primary-clip change,
 * and holds no other state.
 */
package app.lorritec.keyboard;

import android.content.ClipboardManager;

import app.listeners.Resettable;

public final class ClipboardHistoryListener implements ClipboardManager.OnPrimaryClipChangedListener {
    public final Resettable history;

    public ClipboardHistoryListener(Resettable resettable) {
        this.history = resettable;
    }

    @Override
    public final void onPrimaryClipChanged() {
        history.reset();
    }
}
