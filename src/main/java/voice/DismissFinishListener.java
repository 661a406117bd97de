/*
 * A dialog dismiss listener bound to one MicPermissionActivity; the dialog passed to it is
 * ignored.
 */
package voice;

import android.app.Activity;
import android.content.DialogInterface;

import app.lorritec.keyboard.stt.MicPermissionActivity;

/** Finishes the activity without a transition once the dialog is dismissed. */
public final class DismissFinishListener implements DialogInterface.OnDismissListener {
    public final MicPermissionActivity activity;
    @Override public final void onDismiss(DialogInterface unused) {
        int i = MicPermissionActivity.NONE;
        Activity activity = this.activity;
        activity.finish();
        // Called after finish, with 0 and 0 meaning no enter or exit animation resource.
        activity.overridePendingTransition(0, 0);
    }
    public DismissFinishListener(MicPermissionActivity activity) {
        this.activity = activity;
    }
}
