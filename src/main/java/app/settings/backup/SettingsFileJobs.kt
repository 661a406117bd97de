package app.settings.backup

import android.content.Intent
import android.net.Uri
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.lorritec.keyboard.DirectBootAwarePreferences
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import j2.ImportPlan
import tasks.runBackupImport
import util.UriTextReader

/** Writes the settings as JSON to [uri] and tells how many it wrote. */
fun SettingsActivity.exportConfig(uri: Uri) {
    val manager = backupRestoreManager()
    val prefs = sharedPreferences()
    runBackupImport({
        val count = manager.exportConfig(uri, prefs)
        val name = UriTextReader.displayName(applicationContext, uri)
        val report = { activity: SettingsActivity -> ImportSummaryAction(count, name).invoke(activity); Unit }
        report
    }, { activity: SettingsActivity, e: Throwable -> activity.showImportFailure(R.string.backup_restore_configuration_title, R.string.settings_import_failed, e) })
}

/** Reads a settings file into a plan of what it would change, which waits for [applyPendingConfigImport]. */
fun SettingsActivity.importConfig(uri: Uri) {
    resetBackupPolicy()
    val manager = backupRestoreManager()
    val prefs = sharedPreferences()
    runBackupImport({
        val plan = manager.buildSettingsImportPlan(uri, prefs)
        val report = { activity: SettingsActivity ->
            activity.settingsViewModel().pendingImport.value = plan
            activity.showErrorDialog(
                activity.getString(R.string.backup_restore_configuration_title),
                joinLines(*plan.changes.map { (key, value) -> "$key: $value" }.toTypedArray()),
            )
        }
        report
    }, { activity: SettingsActivity, e: Throwable -> activity.showImportFailure(R.string.backup_restore_configuration_title, R.string.settings_import_failed, e) })
}

/** Applies the pending settings plan but [excludedKeys], then tells what it applied. */
fun SettingsActivity.applyPendingConfigImport(excludedKeys: Set<String>) {
    val plan = settingsViewModel().pendingImport.value as? ImportPlan ?: return
    settingsViewModel().pendingImport.value = null
    val manager = backupRestoreManager()
    val prefs = sharedPreferences()
    val context = applicationContext
    runBackupImport({
        val result = manager.applySettingsImportPlan(plan, excludedKeys, prefs)
        DirectBootAwarePreferences.copy_preferences_to_protected_storage(context, prefs)
        if (result.dictionaryChanged) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("app.lorritec.keyboard.ACTION_DICTIONARY_IMPORTED"))
        }
        val report = { activity: SettingsActivity ->
            activity.reloadPreferences()
            ImportSummaryAction(result.importedCount, result.sourceVersion).invoke(activity)
            Unit
        }
        report
    }, { activity: SettingsActivity, e: Throwable -> activity.showImportFailure(R.string.backup_restore_configuration_title, R.string.settings_import_failed, e) })
}

/** Writes the custom and disabled words to [uri]. */
fun SettingsActivity.exportDictionaries(uri: Uri) {
    val manager = backupRestoreManager()
    runBackupImport({
        val summary = manager.exportDictionaries(uri)
        val report = { activity: SettingsActivity ->
            activity.showErrorDialog(
                activity.getString(R.string.backup_restore_dictionary_title),
                activity.getString(R.string.backup_restore_import_dictionary_count, summary.customWordsCount + summary.disabledWordsCount),
            )
        }
        report
    }, { activity: SettingsActivity, e: Throwable -> activity.showImportFailure(R.string.backup_restore_dictionary_title, R.string.settings_import_failed, e) })
}

/** Merges the words of [uri] into the dictionaries; the keyboard reloads them on ACTION_DICTIONARY_IMPORTED. */
fun SettingsActivity.importDictionaries(uri: Uri) {
    val manager = backupRestoreManager()
    val context = applicationContext
    runBackupImport({
        val result = manager.importDictionaries(uri)
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("app.lorritec.keyboard.ACTION_DICTIONARY_IMPORTED"))
        val report = { activity: SettingsActivity ->
            activity.showErrorDialog(
                activity.getString(R.string.backup_restore_dictionary_title),
                activity.getString(R.string.backup_restore_import_dictionary_count, result.userWordsImported + result.disabledWordsImported),
            )
        }
        report
    }, { activity: SettingsActivity, e: Throwable -> activity.showImportFailure(R.string.backup_restore_dictionary_title, R.string.settings_dictionaries_import_failed_message, e) })
}

/** Writes the clipboard history to [uri], as JSON or as a ZIP. */
fun SettingsActivity.exportClipboard(uri: Uri, zip: Boolean) {
    val manager = backupRestoreManager()
    runBackupImport({
        val result = if (zip) manager.exportClipboardHistoryZip(uri) else manager.exportClipboardHistory(uri)
        val report = { activity: SettingsActivity ->
            activity.showErrorDialog(
                activity.getString(R.string.backup_restore_clipboard_title),
                activity.getString(R.string.backup_restore_import_clipboard_count, result.exportedCount),
            )
        }
        report
    }, { activity: SettingsActivity, e: Throwable -> activity.showImportFailure(R.string.backup_restore_clipboard_title, R.string.settings_import_failed, e) })
}

/** Adds the entries of a clipboard export that the history lacks. */
fun SettingsActivity.importClipboard(uri: Uri, zip: Boolean) {
    val manager = backupRestoreManager()
    runBackupImport({
        val result = if (zip) manager.importClipboardHistoryZip(uri) else manager.importClipboardHistory(uri)
        val report = { activity: SettingsActivity ->
            activity.showErrorDialog(
                activity.getString(R.string.backup_restore_clipboard_title),
                activity.getString(R.string.backup_restore_import_clipboard_count, result.importedCount),
            )
        }
        report
    }, { activity: SettingsActivity, e: Throwable -> activity.showImportFailure(R.string.backup_restore_clipboard_title, R.string.settings_import_failed, e) })
}
