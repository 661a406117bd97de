/*
 * Activity-result callback for document pickers in the settings screen. Kind 0 imports custom
 * rules, kind 1 exports, and any other kind imports a full backup. A null result, as returned when
 * the picker is cancelled, does nothing.
 */
package app.lorritec.keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import java.util.Set;
import androidx.compose.runtime.MutableState;

public final class SettingsResultHandler implements androidx.activity.result.ActivityResultCallback {
    public final int kind;
    public final SettingsActivity activity;

    public SettingsResultHandler(SettingsActivity settingsActivity, int i) {
        kind = i;
        activity = settingsActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        SettingsActivity settingsActivity = activity;
        int i = kind;
        Uri uri = (Uri) obj;
        // The reads of vietlishToggleKeys in each branch do not affect the result.
        switch (i) {
            case 0: {
                Set<String> set = SettingsActivity.vietlishToggleKeys;
                if (uri != null) {
                    Context applicationContext = settingsActivity.getApplicationContext();
                    SharedPreferences preferences = settingsActivity.getSettingsPreferences();
                    // The import runs as a task through a shared launcher. If tryLaunch refuses, a
                    // warning is logged and this URI is simply skipped rather than queued.
                    if (!backup.ImportLauncher.shared.tryLaunch(new app.settings.backup.CustomRulesImport(applicationContext, uri, settingsActivity, preferences, null), null)) {
                        Log.w("SettingsActivity", "Custom rules import already running; " + uri + " not imported");
                    }
                }
                break;
            }
            case 1: {
                Set<String> set2 = SettingsActivity.vietlishToggleKeys;
                if (uri != null) {
                    MutableState plaintextState = settingsActivity.plaintextOptOut;
                    // The opt-out flag is read and then reset to false, so it applies to this
                    // export only. The next export uses the default policy unless the flag is set
                    // again.
                    boolean z = (Boolean) plaintextState.getValue();
                    plaintextState.setValue(Boolean.FALSE);
                    // The encryption policy is set before the export task is launched, so the task
                    // sees the policy chosen here.
                    settingsActivity.backupManager().setEncryptionPolicy(
                            z ? BackupRestoreManager.EncryptionPolicy.UI_PLAINTEXT_OPTOUT : BackupRestoreManager.EncryptionPolicy.UI_DEFAULT);
                    Context applicationContext = settingsActivity.getApplicationContext();
                    BackupRestoreManager manager = settingsActivity.backupManager();
                    tasks.TaskLauncher.launch(new app.settings.backup.ClipboardExportTask(manager, uri, applicationContext, null), new app.entity.MappingCallback(2));
                }
                break;
            }
            default: {
                Set<String> set3 = SettingsActivity.vietlishToggleKeys;
                if (uri != null) {
                    // The full-backup import receives the activity and the URI directly. The third
                    // argument is null.
                    app.settings.backup.SettingsBackupHandlersKt.importFullBackup(settingsActivity, uri, null);
                }
                break;
            }
        }
    }
}
