package app.lorritec.keyboard

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.settings.backup.SettingsCallback2
import dict.DictRestorePlan
import j2.DictImportPlan
import j2.LangChanges
import j2.LangWord
import j2.LegacyWordExclusions
import j2.SettingsSnapshot
import popover.subkeyassign.ComposedCallbackAction

/** The import reviews that ComposeSwitchWrapper draws: a dictionary import's plan and a settings import's plan. */
object ActionSheetKt {
    /**
     * A dictionary import's plan before anything is written: the learned data, each language's new custom and disabled
     * words and the swipe priorities the file brings (SettingsCallback2's plan list). Confirm applies all the plan's
     * words ([onApply], DictionaryPlanApply); both buttons close the review ([onClose]).
     */
    @JvmStatic
    fun DiffScaffold(plan: DictImportPlan, onClose: ImportConfirmAction, onApply: ComposedCallbackAction, composer: Composer?, changed: Int) {
        val openNew = remember { mutableStateOf<Any?>(null) }
        val openDisabled = remember { mutableStateOf<Any?>(null) }
        AlertDialog(
            onDismissRequest = { onClose() },
            confirmButton = {
                TextButton({
                    val changes = plan.perLanguage.mapValues { it.value as LangChanges }
                    val words = changes.flatMap { (lang, c) -> c.newCustomWords.keys.map { LangWord(lang, it) } }.toSet()
                    val disabled = changes.flatMap { (lang, c) -> c.newDisabledWords.map { LangWord(lang, it) } }.toSet()
                    onApply.invoke(words, disabled)
                    onClose()
                }) { Text(stringResource(R.string.confirm)) }
            },
            dismissButton = { TextButton({ onClose() }) { Text(stringResource(R.string.cancel)) } },
            title = { Text(stringResource(R.string.backup_restore_import_dictionary)) },
            text = { LazyColumn { SettingsCallback2(plan, openNew, openDisabled, 1).invoke(this) } },
        )
    }

    /**
     * A settings import's plan before it is applied: the version that wrote it and what it changes. Confirm applies it as it is ([onApply],
     * BackupRestoreLauncher, which closes the review); Cancel closes it ([onClose]).
     */
    @JvmStatic
    fun RestoreScaffold(plan: DictRestorePlan, onClose: SettingsSetup, onApply: BackupRestoreLauncher, composer: Composer?, changed: Int) {
        AlertDialog(
            onDismissRequest = { onClose() },
            confirmButton = {
                TextButton({
                    onApply.invoke(emptySet<String>(), SettingsSnapshot.REPLACE, SettingsSnapshot.REPLACE, LegacyWordExclusions.DEFAULT)
                }) { Text(stringResource(R.string.confirm)) }
            },
            dismissButton = { TextButton({ onClose() }) { Text(stringResource(R.string.cancel)) } },
            title = { Text(stringResource(R.string.backup_restore_import_settings)) },
            // The version that wrote the file, then what a settings import's plan changes and what it skips, with why
            text = {
                val lines = (plan as? j2.ImportPlan)?.let { p ->
                    p.changes.entries.map { (key, value) -> "$key: $value" } + p.skipped.map { "${it.key}: ${it.reason}" }
                } ?: emptyList()
                Text((listOf(stringResource(R.string.backup_import_source_version, plan.sourceVersion)) + lines).joinToString("\n"))
            },
        )
    }
}
