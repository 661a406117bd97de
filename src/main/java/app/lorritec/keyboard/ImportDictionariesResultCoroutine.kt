/*
 * Wraps the manager's dictionary import for one Uri, so that the caller can run it inside an IO
 * context.
 */
package app.lorritec.keyboard

import android.net.Uri

class ImportDictionariesResultCoroutine(
    private val activity: BackupRestoreActivity,
    private val uri: Uri,
) {

    suspend fun invokeSuspend(): BackupRestoreManager.DictionaryImportResult =
        activity.backupRestoreManager.importDictionaries(uri)
}
