/*
 * Result callback whose kind picks the handling. Kinds 0 and 1 take a Uri, do nothing on null, and
 * otherwise build an ExportBackupCoroutine or a ZipClipboardExportTask for it. Any other kind
 * takes the microphone grant, stores whether the permission is blocked and reports the outcome to
 * VoiceSettingsHandlers.
 */
package app.lorritec.keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import callbacks.ExactAddCallback;
import core.MicPermissionState;
import settings.ExportBackupCoroutine;
import app.settings.backup.ImportStep;
import app.settings.backup.VoiceSettingsHandlers;
import app.settings.backup.ZipClipboardExportTask;

import java.util.Set;

public final class PermissionResultCallback implements e.b_2 {
    public final int kind;
    public final SettingsActivity activity;

    /**
     * Arguments come as activity, kind. The kind must match the result type, Uri for 0 and 1 and
     * Boolean otherwise, or the cast throws.
     */
    public PermissionResultCallback(SettingsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void b(Object result) {
        SettingsActivity activity = this.activity;
        switch (kind) {
            case 0:
                Uri data = (Uri) result;
                Set<String> set = SettingsActivity.vietlishToggleKeys;
                if (data != null) {
                    P.Q0_2 state = activity.plaintextOptOut;
                    boolean plaintextOptOut = (Boolean) state.getValue();
                    // The opt-out is used by this export alone: the state is read and set back to
                    // FALSE before the policy is chosen. A null state value would throw on
                    // unboxing.
                    state.setValue(Boolean.FALSE);
                    BackupRestoreManager manager = activity.backupManager();
                    // True picks UI_PLAINTEXT_OPTOUT and false picks UI_DEFAULT; the policy is set
                    // on the manager before the export coroutine is built.
                    BackupRestoreManager.EncryptionPolicy policy = plaintextOptOut
                            ? BackupRestoreManager.EncryptionPolicy.UI_PLAINTEXT_OPTOUT
                            : BackupRestoreManager.EncryptionPolicy.UI_DEFAULT;
                    manager.setEncryptionPolicy(policy);
                    Context applicationContext = activity.getApplicationContext();
                    i4.C_2.v(new ExportBackupCoroutine(activity.backupManager(), data, applicationContext, null), new ExactAddCallback(5));
                }
                return;
            case 1:
                Uri data2 = (Uri) result;
                Set<String> set2 = SettingsActivity.vietlishToggleKeys;
                if (data2 != null) {
                    p0.c_2.O(C3.b_2.n(activity), null, new ZipClipboardExportTask(activity, data2, activity, null), 3);
                }
                return;
            default:
                boolean isGranted = ((Boolean) result).booleanValue();
                Set<String> set3 = SettingsActivity.vietlishToggleKeys;
                // The pending step is taken and cleared up front, so a later result never sees it
                // again; only the granted path checks it.
                ImportStep pendingStep = VoiceSettingsHandlers.pendingStep;
                VoiceSettingsHandlers.pendingStep = null;
                SharedPreferences preferences = DirectBootAwarePreferences.get_shared_preferences(activity);
                // After a denial, false here means Android will not show the request again, which
                // maps to BLOCKED; true maps to DENIED.
                boolean canAskAgain = activity.shouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO");
                MicPermissionState permissionState;
                if (isGranted) {
                    permissionState = MicPermissionState.GRANTED;
                } else if (canAskAgain) {
                    permissionState = MicPermissionState.DENIED;
                } else {
                    permissionState = MicPermissionState.BLOCKED;
                }
                SharedPreferences.Editor edit = preferences.edit();
                boolean blocked = permissionState.blocked;
                // apply writes asynchronously; the state below takes the same flag at once.
                edit.putBoolean("voice_mic_permission_blocked", blocked).apply();
                activity.micPermissionBlocked.setValue(Boolean.valueOf(blocked));
                // A grant without a pending step only updates the flag. Both non-granted paths
                // report false, then either show the rationale state or a long toast.
                if (permissionState.granted) {
                    if (pendingStep != null) {
                        VoiceSettingsHandlers.onPermissionResult(activity, true);
                    }
                } else if (permissionState.showRationale) {
                    VoiceSettingsHandlers.onPermissionResult(activity, false);
                    activity.micRationaleVisible.setValue(Boolean.TRUE);
                } else {
                    VoiceSettingsHandlers.onPermissionResult(activity, false);
                    Toast.makeText(activity, 2131823567, Toast.LENGTH_LONG).show();
                }
                return;
        }
    }
}
