package app.settings.backup

import android.net.Uri
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import j2.ImportPlan
import j2.LegacyWordExclusions
import j2.SettingsSnapshot
import tasks.runBackupImport

/**
 * Runs a file [job] off the main thread, then hands its result to [report] on the main thread; a failure is shown
 * under [title] with the [failure] message.
 */
private fun <T> SettingsActivity.runFileJob(
    title: Int,
    failure: Int,
    job: suspend () -> T,
    report: (SettingsActivity, T) -> Unit,
) = runBackupImport({
    val result = job()
    val show = { activity: SettingsActivity -> report(activity, result) }
    show
}, { activity: SettingsActivity, e: Throwable -> activity.showImportFailure(title, failure, e) })

/** Writes the settings as JSON to [uri] (ConfigExportCoroutine) and tells how many it wrote. */
fun SettingsActivity.exportConfig(uri: Uri) {
    val manager = backupRestoreManager()
    val prefs = sharedPreferences()
    val context = applicationContext
    runFileJob(R.string.backup_restore_configuration_title, R.string.settings_import_failed, {
        ConfigExportCoroutine(manager, uri, prefs, context).run()
    }) { activity, result -> ImportSummaryAction(result.count, result.displayName).invoke(activity) }
}

/** Reads a settings file into a plan of what it would change, which waits for [applyPendingConfigImport]. */
fun SettingsActivity.importConfig(uri: Uri) {
    resetBackupPolicy()
    val manager = backupRestoreManager()
    val prefs = sharedPreferences()
    // The backup section shows the plan (BuildImportPlanCoroutine's report) until the user applies or drops it.
    val job: Any = BuildImportPlanCoroutine(manager, uri, prefs, null)
    runFileJob(R.string.backup_restore_configuration_title, R.string.settings_import_failed, {
        @Suppress("UNCHECKED_CAST")
        (job as suspend () -> Any?)() as (Any?) -> Any?
    }) { activity, report -> report(activity) }
}

/**
 * Applies the pending settings plan but [excludedKeys] (ApplyPlannedSettingsCoroutine, the first commit's job), then
 * shows its summary (ValueHandler(2)).
 */
fun SettingsActivity.applyPendingConfigImport(excludedKeys: Set<String>) {
    val plan = settingsViewModel().pendingImport.value as? ImportPlan ?: return
    settingsViewModel().pendingImport.value = null
    val job: Any = ApplyPlannedSettingsCoroutine(backupRestoreManager(), plan, excludedKeys, SettingsSnapshot.REPLACE,
        sharedPreferences(), SettingsSnapshot.REPLACE, LegacyWordExclusions.DEFAULT, applicationContext, null)
    runFileJob(R.string.backup_restore_configuration_title, R.string.settings_import_failed, {
        @Suppress("UNCHECKED_CAST")
        (job as suspend () -> Any?)() as (Any?) -> Any?
    }) { activity, report -> report(activity) }
}

/** Writes the custom and disabled words to [uri] (DictionaryExportTask), then tells what it wrote where. */
fun SettingsActivity.exportDictionaries(uri: Uri) {
    val manager = backupRestoreManager()
    val context = applicationContext
    runFileJob(R.string.backup_restore_dictionary_title, R.string.settings_import_failed, {
        DictionaryExportTask.run(manager, uri, context)
    }) { activity, report -> report(activity) }
}

/**
 * Writes the clipboard history to [uri], as JSON (ClipboardExportTask) or as a ZIP (ZipClipboardExportTask); each
 * task's report tells what it wrote where.
 */
fun SettingsActivity.exportClipboard(uri: Uri, zip: Boolean) {
    val manager = backupRestoreManager()
    val context = applicationContext
    if (zip) {
        runFileJob(R.string.backup_restore_clipboard_title, R.string.settings_import_failed, {
            ZipClipboardExportTask.run(manager, uri, context)
        }) { activity, report -> report(activity) }
        return
    }
    runFileJob(R.string.backup_restore_clipboard_title, R.string.settings_import_failed, {
        ClipboardExportTask.run(manager, uri, context)
    }) { activity, report -> report(activity) }
}

/**
 * Adds the entries of a clipboard export that the history lacks (ClipboardImport, or ClipboardZipImport for a ZIP);
 * the job's report then tells what it added and skipped.
 */
fun SettingsActivity.importClipboard(uri: Uri, zip: Boolean) {
    val manager = backupRestoreManager()
    val job: Any = if (zip) ClipboardZipImport(manager, uri, null) else ClipboardImport(manager, uri, null)
    runFileJob(R.string.backup_restore_clipboard_title, R.string.settings_import_failed, {
        @Suppress("UNCHECKED_CAST")
        (job as suspend () -> Any?)() as (Any?) -> Any?
    }) { activity, report -> report(activity) }
}
