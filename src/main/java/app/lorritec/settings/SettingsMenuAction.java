/*
 * A no-argument callback bound to one SettingsActivity whose kind picks the menu action. The
 * actions are: stepping the collected-data page back, opening ExtraKeysConfigActivity, launching
 * the config or clipboard archive export pickers, clearing the pending dialog, confirming a reset,
 * or launching the archive import picker. Each picker launch is wrapped so that a failure is
 * reported rather than thrown.
 */
package app.lorritec.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Toast;

import app.lorritec.keyboard.ExtraKeysConfigActivity;
import app.lorritec.keyboard.SettingsActivity;

import app.settings.backup.PrivacyDataHandlersKt;
import app.settings.backup.SettingsBackupHandlersKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Settings screen menu actions: paging, exports, imports and the reset dialog.
 */
public final class SettingsMenuAction implements Function0 {
    public final int kind;
    public final SettingsActivity activity;

    public SettingsMenuAction(SettingsActivity settingsActivity, int kind) {
        this.kind = kind;
        this.activity = settingsActivity;
    }

    @Override
    public final Object invoke() {
        final SettingsActivity settingsActivity = this.activity;
        switch (this.kind) {
            case 0:
                // The page moves back only while it is above 0, so at page 0 nothing changes and
                // no reload runs.
                if (settingsActivity.getCollectedDataPage() > 0) {
                    settingsActivity.setCollectedDataPage(settingsActivity.getCollectedDataPage() - 1);
                    PrivacyDataHandlersKt.loadCollectedDataPage(settingsActivity);
                }
                return Unit.INSTANCE;
            case 1:
                settingsActivity.startActivity(new Intent(settingsActivity, ExtraKeysConfigActivity.class));
                return Unit.INSTANCE;
            case 2:
                try {
                    // A failing launch goes to showFilePickerError; the suggested file is
                    // lorritec-config.json of type application/json.
                    settingsActivity.configExportLauncher.launch(SettingsBackupHandlersKt.backupFileSpec(settingsActivity, "lorritec-config.json", "application/json"));
                } catch (Exception e10) {
                    SettingsBackupHandlersKt.showFilePickerError(settingsActivity, e10);
                }
                return Unit.INSTANCE;
            case 3:
                try {
                    // Same handling for the full clipboard archive, offered as
                    // lorritec-clipboard-full.zip of type application/zip.
                    settingsActivity.clipboardArchiveExportLauncher.launch(SettingsBackupHandlersKt.backupFileSpec(settingsActivity, "lorritec-clipboard-full.zip", "application/zip"));
                } catch (Exception e11) {
                    SettingsBackupHandlersKt.showFilePickerError(settingsActivity, e11);
                }
                return Unit.INSTANCE;
            case 4:
                // Setting pendingDialog to null dismisses whichever dialog was pending.
                settingsActivity.getStateViewModel().pendingDialog.setValue(null);
                return Unit.INSTANCE;
            case 5:
                // Only the positive button acts, through ResetSettingsListener, which receives the
                // activity twice; the cancel button has no listener and only closes the dialog.
                new AlertDialog.Builder(settingsActivity).setTitle(settingsActivity.getString(2131823028)).setMessage(settingsActivity.getString(2131823027)).setPositiveButton(settingsActivity.getString(2131823026), new ResetSettingsListener(settingsActivity, settingsActivity)).setNegativeButton(android.R.string.cancel, null).show();
                return Unit.INSTANCE;
            default:
                try {
                    settingsActivity.archiveImportLauncher.launch(new String[]{"application/zip", "application/x-zip-compressed", "*/*"});
                } catch (Exception e12) {
                    // Here a failure shows a short toast (0 is Toast.LENGTH_SHORT) rather than
                    // calling showFilePickerError.
                    Toast.makeText(settingsActivity, settingsActivity.getString(2131822196), 0).show();
                }
                return Unit.INSTANCE;
        }
    }
}
