/*
 * Runnable with two outcomes chosen by kind. Kind 0 adds one to a counter through its h and t
 * calls. Then, only when showToast is false, it shows a formatted message for resource 2131822881
 * carrying the text from SettingsBackupHandlersKt.errorMessage. Any other kind hands the flag and
 * a ResultCallback to notifyIfNotSaved, then shows a short toast when the flag is true.
 */
package settings;

import android.widget.Toast;

import app.lorritec.keyboard.SettingsActivity;

import callbacks.ResultCallback;
import app.settings.backup.SettingsBackupHandlersKt;
import messages.BoolHashMixer;

public final class SettingsToastRunnable implements Runnable {

    public final int kind;

    public final SettingsActivity activity;

    public final boolean showToast;

    public final Object state;

    public SettingsToastRunnable(SettingsActivity activity, boolean showToast, Object state, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.showToast = showToast;
        this.state = state;
    }

    @Override
    public final void run() {
        boolean showToast = this.showToast;
        Object state = this.state;
        SettingsActivity activity = this.activity;
        switch (kind) {
            case 0: {
                P.a0_2 store = (P.a0_2) state;
                // Unlike the floorMod step in AiModelsActionLambda, no wrap-around is applied to
                // this increment.
                store.t(store.h() + 1);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                if (!showToast) {
                    // errorMessage receives null as its second argument, and the activity is
                    // passed to showFormatted twice.
                    BoolHashMixer.showFormatted(activity, 2131822881, new Object[]{SettingsBackupHandlersKt.errorMessage(activity, null)}, activity, 0);
                }

                return;
            }
            default:
                // notifyIfNotSaved always runs first, whatever the flag. The toast that follows
                // uses duration 0, Toast.LENGTH_SHORT.
                LearningDataSectionKt.notifyIfNotSaved(activity, showToast, (ResultCallback) state);
                if (showToast) {
                    Toast.makeText(activity, activity.getString(2131822873), 0).show();
                }

                return;
        }
    }
}
