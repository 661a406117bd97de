package app.lorritec.keyboard

import android.content.SharedPreferences
import backup.DefaultSets
import j2.ImportPlan
import j2.LegacyWordExclusions
import j2.SettingsSnapshot

/**
 * Applies the parsed plan with REPLACE for both modes, no excluded keys and the default
 * legacy-word handling.
 */
internal suspend fun BackupRestoreManager.importFullBackupResult(plan: ImportPlan, prefs: SharedPreferences): BackupRestoreManager.ImportResult {
    // Unlike applySettingsImportPlan, this path returns the result without reconciling the
    // private-copy toolbar.
    val result = DefaultSets.apply(
        plan, emptySet(), SettingsSnapshot.REPLACE, prefs,
        shortSwipeImporter, SettingsSnapshot.REPLACE,
        customThemeStore, LegacyWordExclusions.DEFAULT,
    )

    return result
}
