/*
 * Wraps one config import from a URI into the activity's preferences as a suspendable call that
 * returns the import counts.
 */
package app.lorritec.keyboard

import android.net.Uri

class ImportConfigCoroutine(
    private val activity: BackupRestoreActivity,
    private val uri: Uri,
) {
    suspend fun run(): BackupRestoreManager.ImportResult {
        return activity.backupRestoreManager.importConfig(uri, activity.prefs)
    }
}
