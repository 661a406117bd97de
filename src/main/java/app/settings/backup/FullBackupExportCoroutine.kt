/*
 * Runs a full-backup export as a suspend function: the backup manager writes the backup to the
 * Uri, the Uri's display name is read afterwards, and both are returned in a SwitchLambda.
 */
package app.settings.backup

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import app.entity.SwitchLambda
import app.lorritec.keyboard.BackupRestoreManager
import util.UriTextReader

class FullBackupExportCoroutine(
    private val manager: BackupRestoreManager,
    private val uri: Uri,
    private val preferences: SharedPreferences,
    private val context: Context,
    /** The compiled form's completion (UriPickerCallback passes null); the export runs as its own suspend function. */
    completion: kotlin.coroutines.Continuation<*>?,
) : suspend () -> SwitchLambda {
    /**
     * Lets an instance be called wherever a no-argument suspend lambda is expected; it just
     * delegates to run.
     */
    override suspend fun invoke(): SwitchLambda = run()

    suspend fun run(): SwitchLambda {
        val result = manager.exportFullBackup(uri, preferences)
        val displayName = UriTextReader.displayName(context, uri)
        return SwitchLambda(displayName, 1, result)
    }
}
