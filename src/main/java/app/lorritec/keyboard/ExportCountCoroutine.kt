package app.lorritec.keyboard

import android.net.Uri

/**
 * The IO body of [ExportCoroutine]: exports the preferences to [uri] and
 * returns the count written.
 */
internal class ExportCountCoroutine(
    private val activity: BackupRestoreActivity,
    private val uri: Uri,
) {
    /**
     * This runs on the caller's dispatcher, which is IO when called from ExportCoroutine.
     */
    suspend fun run(): Int =
        activity.backupRestoreManager.exportConfig(uri, activity.prefs)
}
