package settings

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.ComposeSwitchWrapper
import app.lorritec.keyboard.ImportConfirmAction
import app.lorritec.keyboard.BackupRestoreLauncher
import app.lorritec.keyboard.SettingsSetup
import j2.DictImportPlan
import j2.ImportPlan
import popover.subkeyassign.ComposedCallbackAction
import j2.FileSpec
import sections.BackupButton

/** The backup section's buttons that the settings package names. */
class ActivityCallbacks(activity: SettingsActivity, kind: Int) : BackupButton(activity, "config_import")

class ActivityListeners(activity: SettingsActivity, kind: Int) : BackupButton(activity, "dictionary_export")

class ActivityHooks(activity: SettingsActivity, kind: Int) : BackupButton(activity, "dictionary_import")

class ActivityRunners(activity: SettingsActivity, kind: Int) : BackupButton(activity, "full_import")

/** Opens or folds a settings section; kind 5 is the backup section. */
class SettingsToggles(private val activity: SettingsActivity, private val kind: Int) : Function0<Unit> {
    override fun invoke() {
        val expanded = activity.settingsViewModel().backupRestoreExpanded
        expanded.value = !expanded.value
    }
}

/** Composes a section again with its activity and change flags: kind 0 the accessibility section, else the backup section. */
class SectionRestarter(private val activity: SettingsActivity, private val changed: Int, private val kind: Int) : Function2<Any?, Any?, Unit> {
    override fun invoke(composer: Any?, force: Any?) =
        if (kind == 0) AccessibilitySectionKt.renderAccessibilitySection(activity, composer as runtime.Composer, changed or 1)
        else BackupRestoreScreen.Content(activity, composer as runtime.Composer, changed or 1)
}

/** Closes the dialog that [state] shows. */
class StateDismissActions(private val state: MutableState<Boolean>, private val kind: Int) : Function0<Unit> {
    override fun invoke() {
        state.value = false
    }
}

/**
 * The backup section's head: the passphrase that encrypts full backups; the passphrase prompt of an encrypted
 * backup being imported (with the refusal of a wrong one); the plan of a settings or dictionary import, to apply or
 * drop; and the outcome of the last file job.
 */
object BackupRestoreHeader {
    @JvmStatic
    fun Content(activity: SettingsActivity, composer: runtime.Composer, changed: Int) {
        BackupSection(activity)
        val ui = activity.uiState()
        // The passphrase prompt of an import that waits for it; OK resumes that import (BackupRestoreAction).
        SelectionMenu.showMenu(activity.passphraseModel, BackupRestoreAction(activity), composer as P.i_2, 0)
        // A settings import's plan (CallbackFunction kind 2): the first commit's review (ComposeSwitchWrapper kind 1,
        // RestoreScaffold), whose Confirm applies it (BackupRestoreLauncher) and whose Cancel drops it (SettingsSetup).
        val plan = activity.settingsViewModel().pendingImport.value as? ImportPlan
        if (plan != null) {
            ComposeSwitchWrapper(plan, SettingsSetup(activity), BackupRestoreLauncher(activity, plan), 0, 1).invoke(composer, 0)
        }
        // A dictionary import's plan (ActionCallback kind 4), to apply (DictionaryPlanApply) or drop.
        val dictionaryPlan = activity.backupViewModel().importPreview.value as? DictImportPlan
        if (dictionaryPlan != null) {
            ComposeSwitchWrapper(dictionaryPlan, ImportConfirmAction(activity), ComposedCallbackAction(activity, dictionaryPlan, 7), 0, 0)
                .invoke(composer, 0)
        }
        if (ui.showDialog.value) {
            AlertDialog(
                onDismissRequest = { ui.showDialog.value = false },
                confirmButton = { TextButton(onClick = { ui.showDialog.value = false }) { Text(stringResource(android.R.string.ok)) } },
                title = { Text(ui.searchQuery.value ?: "") },
                text = { Text(ui.errorMessage.value ?: "") },
            )
        }
    }
}

/** The label of the button that offers an unencrypted export. */
class PlaintextExportLabel(private val activity: SettingsActivity) : Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?) = Text(stringResource(R.string.backup_plaintext_export))
}

/** Confirms the unencrypted export: the next full backup leaves encryption off. */
class PlaintextExportConfirmButton(private val activity: SettingsActivity, private val visible: MutableState<Boolean>) :
    Function2<Any?, Any?, Unit> {
    override fun invoke(composer: Any?, changed: Any?) = TextButton(onClick = {
        visible.value = false
        activity.plaintextExportState.value = true
        activity.fullBackupExportLauncher.launch(FileSpec("lorritec_full_backup.zip", "application/zip"))
    }) { Text(stringResource(R.string.confirm)) }
}

class PlaintextExportDismissButton(private val visible: MutableState<Boolean>) : Function2<Any?, Any?, Unit> {
    override fun invoke(composer: Any?, changed: Any?) = TextButton(onClick = { visible.value = false }) { Text(stringResource(R.string.cancel)) }
}

/** The texts of the backup section's buttons and of its plaintext-export dialog. */
object BackupComposableSingletons {
    private fun label(id: Int): Function3<Any?, Any?, Any?, Unit> = object : Function3<Any?, Any?, Any?, Unit> {
        override fun invoke(scope: Any?, composer: Any?, changed: Any?) = Text(stringResource(id))
    }

    private fun text(id: Int): Function2<Any?, Any?, Unit> = object : Function2<Any?, Any?, Unit> {
        override fun invoke(composer: Any?, changed: Any?) = Text(stringResource(id))
    }

    @JvmField val configurationFirstButton = label(R.string.backup_restore_export_settings)
    @JvmField val configurationSecondButton = label(R.string.backup_restore_import_settings)
    @JvmField val dictionaryFirstButton = label(R.string.backup_restore_export_dictionary)
    @JvmField val dictionarySecondButton = label(R.string.backup_restore_import_dictionary)
    @JvmField val clipboardFirstButton = label(R.string.backup_restore_export_clipboard)
    @JvmField val clipboardSecondButton = label(R.string.backup_restore_import_clipboard)
    @JvmField val clipboardExtraFirstButton = label(R.string.backup_restore_export_clipboard_zip)
    @JvmField val clipboardExtraSecondButton = label(R.string.backup_restore_import_clipboard_zip)
    @JvmField val fullBackupFirstButton = label(R.string.backup_restore_export_backup)
    @JvmField val fullBackupSecondButton = label(R.string.backup_restore_import_backup)
    @JvmField val plaintextDialogTitle = text(R.string.backup_plaintext_export)
    @JvmField val plaintextDialogText = text(R.string.backup_plaintext_export_warning)
}

/** A restart scope's block as compiled-form screens set it: it is registered as the scope's update. */
@Suppress("UNCHECKED_CAST")
var androidx.compose.runtime.ScopeUpdateScope.block: Function2<*, *, *>?
    get() = null
    set(value) {
        if (value != null) updateScope { composer, changed -> (value as Function2<Any?, Any?, Any?>).invoke(composer, changed) }
    }
