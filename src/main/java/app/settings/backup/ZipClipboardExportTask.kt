package app.settings.backup

import android.content.Context
import android.net.Uri
import app.lorritec.keyboard.BackupRestoreManager
import decode.SettingsActionResult
import util.UriTextReader

object ZipClipboardExportTask {
    suspend fun run(manager: BackupRestoreManager, uri: Uri, context: Context): SettingsActionResult {
        // The export finishes before the uri is read, so the read follows the write.
        val summary = manager.exportClipboardHistoryZip(uri)
        val fileName = UriTextReader.readText(context, uri)
        return SettingsActionResult(fileName, 3, summary)
    }
}
