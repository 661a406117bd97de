/*
 * Forwards each primary-clip change reported by Android's ClipboardManager to a DispatchingThunk
 * by calling its invoke, with no filtering and no state of its own.
 */
package app.lorritec.keyboard;

import android.content.ClipboardManager;

import voice.DispatchingThunk;

public final class ClipboardChangeListener implements ClipboardManager.OnPrimaryClipChangedListener {
    public final DispatchingThunk onChanged;

    public ClipboardChangeListener(DispatchingThunk dispatchingThunk) {
        this.onChanged = dispatchingThunk;
    }

    @Override
    public final void onPrimaryClipChanged() {
        onChanged.invoke();
    }
}
