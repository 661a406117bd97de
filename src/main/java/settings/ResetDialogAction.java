/*
 * Captures an activity, a P.a0_2 and a kind. invoke either reports a reset through D1.p_2.g or
 * builds and shows a confirmation AlertDialog, and returns kotlin.Unit in both cases.
 */
package settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.lorritec.keyboard.R;
import app.lorritec.keyboard.SettingsActivity;
import app.settings.backup.ConfirmClickListener;
import app.settings.backup.SettingsBackupHandlersKt;
import voice.PrivacyDataCallback;
import kotlin.jvm.functions.Function0;

/** Cached actions for the reset and backup/restore AlertDialogs. */
public final class ResetDialogAction implements Function0 {
    public final int kind;
    public final SettingsActivity activity;
    public final P.a0_2 preferences;

    public ResetDialogAction(final SettingsActivity activity, final P.a0_2 preferences, final int kind) {
        this.kind = kind;
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: {
                // Kind 0 passes one more than preferences.h() to preferences.t. It then calls
                // D1.p_2.g with the activity, the settings_reset_success string and a one-element
                // array holding errorMessage(activity, null).
                preferences.t(preferences.h() + 1);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                D1.p_2.g(activity, R.string.settings_reset_success, new Object[]{SettingsBackupHandlersKt.errorMessage(activity, null)}, activity, 0);
                break;
            }
            // Every kind except 0 takes this branch.
            default: {
                // The PrivacyDataCallback over preferences is created here but only handed to the
                // positive button's ConfirmClickListener.
                final PrivacyDataCallback onRestored = new PrivacyDataCallback(3, preferences);
                // The negative button gets a null listener, so clicking it only dismisses the
                // dialog. show() builds the dialog and displays it in one call.
                new AlertDialog.Builder((Context)activity).setTitle((CharSequence)activity.getString(R.string.settings_restore_success)).setMessage((CharSequence)activity.getString(2131822879)).setPositiveButton((CharSequence)activity.getString(R.string.settings_button_reset), (DialogInterface.OnClickListener)new ConfirmClickListener(activity, onRestored)).setNegativeButton(17039360, (DialogInterface.OnClickListener)null).show();
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
