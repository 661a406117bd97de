/*
 * A no-argument callback bound to one SettingsActivity that runs a single screen action. The
 * action is one of: clearing the collected-data search, hiding a dialog, starting the clipboard
 * export picker, opening ExtraKeysConfigActivity, or opening app settings for voice.
 */
package app.lorritec.settings;

import android.content.Intent;

import app.lorritec.keyboard.ExtraKeysConfigActivity;
import app.lorritec.keyboard.SettingsActivity;

import app.settings.backup.PrivacyDataHandlersKt;
import app.settings.backup.SettingsBackupHandlersKt;
import app.settings.backup.VoiceSettingsHandlers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Parameterless actions of the settings screen; {@code kind} selects which one runs.
 */
public final class SettingsAction implements Function0 {
    public final int kind;
    public final SettingsActivity activity;

    public SettingsAction(SettingsActivity settingsActivity, int kind) {
        this.kind = kind;
        this.activity = settingsActivity;
    }

    @Override
    public final Object invoke() {
        SettingsActivity settingsActivity = this.activity;
        switch (this.kind) {
            case 0:
                // An empty query resets to page 0 and reloads, just as a new query does.
                settingsActivity.setCollectedDataQuery("");
                settingsActivity.setCollectedDataPage(0);
                PrivacyDataHandlersKt.loadCollectedDataPage(settingsActivity);
                return Unit.INSTANCE;
            case 1:
                settingsActivity.getStateViewModel().confirmDialogVisible.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 2:
                try {
                    // A failing picker launch is reported through showFilePickerError instead of
                    // propagating; the suggested file is lorritec-clipboard.json of type
                    // application/json.
                    settingsActivity.clipboardExportLauncher.launch(SettingsBackupHandlersKt.backupFileSpec(settingsActivity, "lorritec-clipboard.json", "application/json"));
                } catch (Exception e10) {
                    SettingsBackupHandlersKt.showFilePickerError(settingsActivity, e10);
                }
                return Unit.INSTANCE;
            case 3:
                // Kinds 3 and 4 behave the same: both close the dialog.
                settingsActivity.setDialogOpen(false);
                return Unit.INSTANCE;
            case 4:
                settingsActivity.setDialogOpen(false);
                return Unit.INSTANCE;
            case 5:
                settingsActivity.startActivity(new Intent(settingsActivity, ExtraKeysConfigActivity.class));
                return Unit.INSTANCE;
            case 6:
                settingsActivity.getStateViewModel().infoDialogVisible.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                // Passes the inverse of voiceSettingEnabled, so an enabled setting yields false; a
                // null value would throw on unboxing.
                VoiceSettingsHandlers.openAppSettings(settingsActivity, !((Boolean) settingsActivity.voiceSettingEnabled.getValue()).booleanValue());
                return Unit.INSTANCE;
        }
    }
}
