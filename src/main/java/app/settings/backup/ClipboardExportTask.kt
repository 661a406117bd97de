/*
 * Exports the clipboard history through the manager to a URI and returns a SettingsActionFunction
 * of the export summary, the constant 1 and the text UriTextReader reads from that URI; invoke
 * only forwards the stored arguments to the companion run.
 */
package app.settings.backup

import android.content.Context
import android.net.Uri
import app.lorritec.keyboard.BackupRestoreManager
import decode.SettingsActionFunction
import util.UriTextReader

/** The clipboard history written to [uri] as JSON, as a background job of its own (SettingsResultHandler's export). */
class ClipboardExportTask(
    private val manager: BackupRestoreManager,
    private val uri: Uri,
    private val context: Context,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend () -> SettingsActionFunction {
    override suspend fun invoke(): SettingsActionFunction = run(manager, uri, context)

    companion object {
        suspend fun run(
            manager: BackupRestoreManager,
            uri: Uri,
            context: Context
        ): SettingsActionFunction {
            val summary = manager.exportClipboardHistory(uri)
            // Read only after the export call has returned.
            val fileName = UriTextReader.readText(context, uri)
            return SettingsActionFunction(summary, 1, fileName)
        }
    }
}
