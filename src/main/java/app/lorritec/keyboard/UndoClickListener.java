/*
 * Serves two callbacks through one stored host whose type each method assumes: a casts it to
 * KeyboardView on every call, and b casts it to SettingsActivity when the Uri is not null, so the
 * wrong host throws ClassCastException.
 */
package app.lorritec.keyboard;

import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.detect.UndoRopeTrack;
import app.settings.backup.SettingsCallback2;
import app.settings.backup.SettingsGifHandlers;

import java.util.Set;

public final class UndoClickListener implements e.b_2, p1.h_2 {
    public final KeyEvent.Callback host;

    public UndoClickListener(KeyEvent.Callback host) {
        this.host = host;
    }

    @Override public boolean a(View view) {
        KeyboardView keyboard = (KeyboardView) host;
        TextView bar = keyboard.undoBar;
        if (bar == null) {
            return false;
        }
        UndoRopeTrack mgr = keyboard.undoTrack;
        if (mgr == null || keyboard.undoTarget == null || keyboard.tapAction != KeyboardView.TapAction.UNDO_DELETE) {
            return false;
        }
        // Once undoStepIndex reaches lastStepIndex no further step exists, and the call returns
        // false without changing anything.
        if (keyboard.undoStepIndex >= mgr.lastStepIndex()) {
            return false;
        }
        // Pre-increment stores the new index before the lookup: from step 1 with lastStepIndex 3,
        // step becomes 2 and cumulativePrefixes.get(2) is reported.
        int step = ++keyboard.undoStepIndex;
        SettingsCallback2 callback = keyboard.onUndoStep;
        if (callback != null) {
            callback.invoke(mgr.cumulativePrefixes.get(step));
        }
        keyboard.refreshActionBar(bar, KeyboardView.TapAction.UNDO_DELETE);
        return true;
    }

    /**
     * A null Uri is ignored; otherwise the GIF pack import runs with false as its flag.
     */
    @Override public void b(Object result) {
        Uri uri = (Uri) result;
        Set<String> toggleKeys = SettingsActivity.vietlishToggleKeys;
        if (uri != null) {
            SettingsGifHandlers.performGifPackImport((SettingsActivity) host, uri, false);
        }
    }
}
