/*
 * Watches a content source and, on each change notification, recomputes one value into a Compose
 * MutableState. The constructor's argument order picks the kind: Context first gives kind 0,
 * MutableState first gives kind 1. The Handler passed to the superclass decides where onChange
 * runs.
 */
package app.lorritec.keyboard;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import androidx.compose.runtime.MutableState;

/**
 * Content observer that refreshes {@link #state} on change: kind 0 stores whether animations
 * are disabled, kind 1 stores the current IME setup status.
 */
public final class SettingsObserver extends ContentObserver {

    public final int kind;
    public final MutableState state;
    public final Context context;

    public SettingsObserver(Context context, MutableState state, Handler handler) {
      super(handler);
      this.kind = 0;
      this.context = context;
      this.state = state;
    }

    public SettingsObserver(MutableState state, Context context, Handler handler) {
      super(handler);
      this.kind = 1;
      this.state = state;
      this.context = context;
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean selfChange) {
      int kind = this.kind;
      Context context = this.context;
      MutableState state = this.state;
      // Only kind 0 reads the animation setting; every other kind falls to the IME setup status
      // branch.
      switch (kind) {
        case 0:
        Boolean animationsDisabled = GestureLabKt.areAnimationsDisabled(context);
        state.setValue(animationsDisabled);
        return;
        default:
        StateHolder imeSetupStatus = ImeSetupStatus.getImeSetupStatus(context);
        state.setValue(imeSetupStatus);
        return;
        }
    }
}
