/*
 * Exports the config to a Uri through the backup manager, then reads that Uri's display name and
 * returns both together as a ConfigExportResult.
 */
package app.settings.backup

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import app.lorritec.keyboard.BackupRestoreManager
import util.UriTextReader

/** Exports the config to [uri]. */
internal class ConfigExportCoroutine(
    private val manager: BackupRestoreManager,
    private val uri: Uri,
    private val preferences: SharedPreferences,
    private val context: Context,
) {

    /**
     * The export runs before the name lookup, so if exportConfig throws, no display name is read.
     */
    suspend fun run(): ConfigExportResult {
        val configured = manager.exportConfig(uri, preferences)
        val displayName = UriTextReader.displayName(context, uri)
        return ConfigExportResult(configured, displayName)
    }
}
