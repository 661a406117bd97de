package app.lorritec.keyboard

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import dict.DictRestorePlan
import j2.CustomThemeDiff
import j2.DictImportPlan
import j2.LangChanges
import j2.LangWord
import j2.LegacyWordExclusions
import j2.SettingsSnapshot
import popover.subkeyassign.ComposedCallbackAction

/** The import reviews that ComposeSwitchWrapper draws: a dictionary import's plan and a settings import's plan. */
object ActionSheetKt {
    /**
     * A dictionary import's plan before anything is written: the first commit's review (KeyboardScaffold: its top
     * bar's Cancel and Confirm, the version that wrote the file, and SettingsCallback2's list of the learned data, each
     * language's new custom and disabled words with a check box each, and the swipe priorities). Every word is kept
     * until the user leaves it out; Confirm hands the kept words to [onApply] (DictionaryPlanApply). The plan under
     * review is the page's selected item, which Cancel (SettingsToggleAction's default kind) and Confirm clear: the
     * review then goes, as on a dismissal ([onClose]).
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun DiffScaffold(plan: DictImportPlan, onClose: ImportConfirmAction, onApply: ComposedCallbackAction, composer: Composer?, changed: Int) {
        val activity = onApply.first as SettingsActivity
        val changes = plan.perLanguage.mapValues { it.value as LangChanges }
        val customWords = remember(plan) {
            mutableStateOf(changes.flatMap { (lang, c) -> c.newCustomWords.keys.map { LangWord(lang, it) } }.toSet()) as P.c0_2<Set<LangWord>>
        }
        val disabledWords = remember(plan) {
            mutableStateOf(changes.flatMap { (lang, c) -> c.newDisabledWords.map { LangWord(lang, it) } }.toSet()) as P.c0_2<Set<LangWord>>
        }
        val selection = activity.uiState().selectedItem
        remember(plan) { selection.value = plan; plan }
        if (selection.value == null) {
            onClose()
            return
        }
        BasicAlertDialog(onDismissRequest = { onClose() }) {
            KeyboardScaffold(plan, SettingsToggleAction(activity, -1), onApply, customWords, disabledWords, R.string.confirm)
                .invoke(currentComposer, 0)
        }
    }

    /** The dictionary review's line under its top bar (KeyboardContent): the version that wrote the plan's file. */
    @JvmStatic
    fun ActionSheet(message: String?, modifier: androidx.compose.ui.e_2?, composer: Composer?, changed: Int, defaults: Int) {
        if (message != null) {
            Text(stringResource(R.string.backup_import_source_version, message), modifier = (modifier as Modifier?) ?: Modifier)
        }
    }

    /**
     * A settings import's plan before it is applied: the version that wrote it, then the first commit's review
     * (SettingsContent: the count of changes, Cancel and Apply, the changed preferences with their keep check boxes).
     * Apply hands the keys left out to [onApply] (BackupRestoreLauncher, which closes the review); Cancel
     * (SettingsResetAction's default kind) drops the plan, as a dismissal does ([onClose]).
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun RestoreScaffold(plan: DictRestorePlan, onClose: SettingsSetup, onApply: BackupRestoreLauncher, composer: Composer?, changed: Int) {
        val excludedKeys = remember { mutableStateOf(emptySet<String>()) }
        val shortSwipeMode = remember { mutableStateOf(SettingsSnapshot.REPLACE) }
        val customThemeMode = remember { mutableStateOf(SettingsSnapshot.REPLACE) }
        val excludedCustom = remember { mutableStateOf(emptySet<LangWord>()) }
        val excludedDisabled = remember { mutableStateOf(emptySet<LangWord>()) }
        val expanded = remember { mutableStateOf(true) }
        val importPlan = plan as j2.ImportPlan
        // The plan under review is the page's selection, which the review's Cancel (SettingsResetAction's default
        // kind) clears: the plan then goes as on a dismissal.
        val selection = onApply.activity.getViewModel().selection
        remember(importPlan) { selection.value = importPlan; importPlan }
        if (selection.value == null) {
            onClose()
            return
        }
        BasicAlertDialog(onDismissRequest = { onClose() }) {
            Text(stringResource(R.string.backup_import_source_version, plan.sourceVersion))
            SettingsContent(
                LegacyWordExclusions(excludedCustom.value, excludedDisabled.value), excludedKeys,
                SettingsResetAction(onApply.activity, -1), importPlan, onApply, shortSwipeMode, customThemeMode,
                CustomThemeDiff(emptyList(), emptyList(), emptyList(), importPlan.themesCount), excludedCustom, excludedDisabled, expanded,
            ).invoke(currentComposer, 0)
            for (skip in importPlan.skipped) Text("${skip.key}: ${skip.reason}")
        }
    }
}
