package app.lorritec.keyboard

import android.content.SharedPreferences
import backup.DefaultSets
import j2.ImportPlan
import j2.LegacyWordExclusions
import j2.SettingsSnapshot

/**
 * Applies an already-parsed import plan to [prefs], then reconciles the private-copy toolbar
 * from the resulting preferences.
 */
internal suspend fun BackupRestoreManager.applySettingsImportPlan(
    plan: ImportPlan,
    excludedKeys: Set<String>,
    shortSwipeMode: SettingsSnapshot,
    prefs: SharedPreferences,
    customThemeMode: SettingsSnapshot,
    legacyWords: LegacyWordExclusions,
): BackupRestoreManager.ImportResult {
    val result = DefaultSets.apply(
        plan, excludedKeys, shortSwipeMode, prefs, shortSwipeImporter,
        customThemeMode, customThemeStore, legacyWords,
    )

    // Runs after the plan is applied, so the private-copy toolbar reflects the imported
    // preferences rather than those from before the import.
    reconcilePrivateCopyToolbarFromPrefs(prefs)
    return result
}
