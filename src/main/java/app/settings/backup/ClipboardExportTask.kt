package app.settings.backup

import android.content.Context
import android.net.Uri
import app.lorritec.keyboard.BackupRestoreManager
import decode.SettingsActionFunction
import util.UriTextReader

object ClipboardExportTask {
    suspend fun run(
        manager: BackupRestoreManager,
        uri: Uri,
        context: Context
    ): SettingsActionFunction {
        // The export finishes before the uri is read, so the read always follows the write.
        val summary = manager.exportClipboardHistory(uri)
        val fileName = UriTextReader.readText(context, uri)
        return SettingsActionFunction(summary, 1, fileName)
    }
}
