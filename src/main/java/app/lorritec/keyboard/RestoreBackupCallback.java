/*
 * Result callback that ignores a null Uri. Otherwise it resets the backup policy, then hands
 * i4.C_2.v a BuildImportPlanCoroutine for the Uri, along with a FilterCallback that also holds the
 * Uri.
 */
package app.lorritec.keyboard;

import android.content.SharedPreferences;
import android.net.Uri;

import decode.FilterCallback;
import app.settings.backup.BuildImportPlanCoroutine;
import app.settings.backup.SettingsBackupHandlersKt;

import java.util.Set;

public final class RestoreBackupCallback implements e.b_2 {
    public final SettingsActivity activity;

    public RestoreBackupCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void b(Object result) {
        Uri data = (Uri) result;
        Set<String> set = SettingsActivity.vietlishToggleKeys;
        if (data != null) {
            SettingsActivity activity = this.activity;
            // Runs before backupManager() is read, so the import is built from a manager whose
            // policy has already been reset.
            SettingsBackupHandlersKt.resetBackupPolicy(activity);
            BackupRestoreManager manager = activity.backupManager();
            SharedPreferences preferences = activity.preferences();

            i4.C_2.v(new BuildImportPlanCoroutine(manager, data, preferences, null), new FilterCallback(null, 2, data));
        }
    }
}
