/*
 * Four-argument callback that starts applying a planned settings import. It clears the import
 * preview in the settings view model, then launches ApplyPlannedSettingsCoroutine in the
 * background. The coroutine receives the activity's backup manager, preferences and application
 * context, the stored ImportPlan and the four arguments.
 */
package app.lorritec.keyboard;

import android.content.Context;
import android.content.SharedPreferences;

import j2.ImportPlan;
import j2.LegacyWordExclusions;
import j2.SettingsSnapshot;
import coroutines.BackgroundTasks;
import app.settings.backup.ApplyPlannedSettingsCoroutine;
import voice.ResultCallback;

import java.util.Set;
import kotlin.jvm.functions.Function4;

public final class BackupRestoreLauncher implements Function4 {
    public final SettingsActivity activity;
    public final ImportPlan backupState;

    public BackupRestoreLauncher(SettingsActivity settingsActivity, ImportPlan importPlan) {
        this.activity = settingsActivity;
        this.backupState = importPlan;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        // Argument order is fixed: selected section names, the scanned snapshot, a second
        // snapshot, then legacy word exclusions. Any other type fails the cast.
        Set<String> selectedSections = (Set) obj;
        SettingsSnapshot scannedPreferences = (SettingsSnapshot) obj2;
        SettingsSnapshot settingsSnapshot = (SettingsSnapshot) obj3;
        LegacyWordExclusions legacyWordExclusions = (LegacyWordExclusions) obj4;
        SettingsActivity settingsActivity = this.activity;
        // The preview is cleared before the background work starts.
        settingsActivity.settingsViewModel().importPreview.setValue(null);
        Context applicationContext = settingsActivity.getApplicationContext();
        BackupRestoreManager manager = settingsActivity.backupRestoreManager();
        SharedPreferences preferences = settingsActivity.preferences();
        BackgroundTasks.launch(new ApplyPlannedSettingsCoroutine(manager, this.backupState, selectedSections, scannedPreferences, preferences, settingsSnapshot, legacyWordExclusions, applicationContext, null), new ResultCallback(3));
        return kotlin.Unit.INSTANCE;
    }
}
