/*
 * Dialog button handler that opens the system settings page for this app, addressed by a package:
 * URI built from the activity's own package name.
 */
package voice;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.lorritec.keyboard.stt.MicPermissionActivity;

/** Opens this app's App info screen in the system settings. */
public final class OpenSettingsListener implements DialogInterface.OnClickListener {
    public final MicPermissionActivity activity;
    @Override public final void onClick(DialogInterface dialog, int which) {
        Context context = this.activity;
        int i = MicPermissionActivity.NONE;
        try {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", context.getPackageName(), null));
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(268435456);
            context.startActivity(intent);
        } catch (Exception error) {
            Log.w("MicPermission", "No App info screen", error);
        }
    }
    public OpenSettingsListener(MicPermissionActivity activity) {
        this.activity = activity;
    }
}
