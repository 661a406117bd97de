package app.settings.backup

import android.content.Context
import android.net.Uri
import app.lorritec.keyboard.BackupRestoreManager
import decode.SettingsActionResult
import app.lorritec.keyboard.SettingsActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import util.UriTextReader

/**
 * The clipboard's ZIP export. [run] writes it; launched as a coroutine block (the archive export launcher's result,
 * PermissionResultCallback kind 1) it goes through [activity]'s export job (exportClipboard), which runs [run].
 */
class ZipClipboardExportTask(
    private val activity: SettingsActivity,
    private val uri: Uri,
    @Suppress("unused") private val context: Context,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        activity.exportClipboard(uri, zip = true)
        return Unit
    }

    companion object {
        suspend fun run(manager: BackupRestoreManager, uri: Uri, context: Context): SettingsActionResult {
            // The export finishes before the uri is read, so the read follows the write.
            val summary = manager.exportClipboardHistoryZip(uri)
            val fileName = UriTextReader.readText(context, uri)
            return SettingsActionResult(fileName, 3, summary)
        }
    }
}
