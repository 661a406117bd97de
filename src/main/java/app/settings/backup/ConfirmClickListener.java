/*
 * A dialog listener that, on any button click, starts a DeleteCollectedDataJob for the held
 * activity and privacy callback.
 */
package app.settings.backup;

import android.content.DialogInterface;

import app.lorritec.keyboard.SettingsActivity;
import voice.PrivacyDataCallback;

/**
 * Launches the deletion of the collected data once the dialog is confirmed.
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public final PrivacyDataCallback callback;

    public ConfirmClickListener(SettingsActivity settingsActivity, PrivacyDataCallback privacyDataCallback) {
        this.activity = settingsActivity;
        this.callback = privacyDataCallback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SettingsActivity settingsActivity = this.activity;
        // The clicked button index and the dialog are ignored. The job is built with a null
        // continuation and passed to p0.c_2.O together with C3.b_2.n of the activity.
        p0.c_2.O(C3.b_2.n(settingsActivity), null, new DeleteCollectedDataJob(settingsActivity, callback, null), 3);
    }
}
