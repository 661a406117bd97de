/*
 * Imports GIF packs from shared or opened content and reports the installed packs and their
 * storage use to the settings activity. An import is handed to the shared gifPackJob, whose block
 * installs the pack on the IO dispatcher and yields an outcome carrying either the install result
 * or the exception, each tagged with 3. If tryStart refuses because an operation is already
 * running, the user gets a toast instead of the progress status.
 */
package app.settings.backup

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.gif.GifPackManager
import app.lorritec.keyboard.gif.installGifPack
import decode.CallbackFunction
import app.entity.SettingsActionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

object SettingsGifHandlers {
    fun handleIncomingIntent(activity: SettingsActivity, intent: Intent?) {
        val intent = intent ?: return
        // SEND takes the stream extra and VIEW the intent data; any other action, or no URI,
        // imports nothing.
        val contentUri = when (intent.action) {
            "android.intent.action.SEND" -> intent.getParcelableExtra<Uri>("android.intent.extra.STREAM")
            "android.intent.action.VIEW" -> intent.data
            else -> null
        }
        if (contentUri != null) {
            performGifPackImport(activity, contentUri, false)
        }
    }

    @JvmStatic
    fun performGifPackImport(activity: SettingsActivity, uri: Uri, force: Boolean) {
        val context = activity.applicationContext
        // The job block uses only the application context, not the activity.
        val started = SettingsJobs.gifPackJob.tryStart({
            try {
                val manager = GifPackManager.from(context)
                val result = withContext(Dispatchers.IO) {
                    installGifPack(uri, manager, force)
                }
                BigramCache.ImportOutcomeResult(
                    null,
                    SettingsActionHandler(uri, 3, result)
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e("SettingsActivity", "GIF pack import failed", e)
                BigramCache.ImportOutcomeResult(null, CallbackFunction(3, e))
            }
        }, null)
        if (started) {
            activity.showImportStatus(ImportResult.Ok(activity.getString(R.string.gif_pack_progress), null))
        } else {
            Log.w("SettingsActivity", "GIF pack operation already running; $uri not imported")
            Toast.makeText(activity, R.string.gif_pack_busy, Toast.LENGTH_LONG).show()
        }
    }

    fun loadInstalledPacks(activity: SettingsActivity) {
        val noPacks = emptyList<Nothing>()
        try {
            val manager = GifPackManager.from(activity)
            // A failed database read still lets the storage size be reported, with an empty list;
            // a failure anywhere else resets both to empty and zero.
            val packs = try {
                manager.database.value.listInstalledPacks()
            } catch (e: Exception) {
                Log.w("GifPackManager", "Cannot read installed packs: " + e.message)
                noPacks
            }
            activity.installedGifPacks.value = packs
            activity.gifPackStorageBytes.longValue = manager.totalBytes()
        } catch (e: Exception) {
            activity.installedGifPacks.value = noPacks
            activity.gifPackStorageBytes.longValue = 0L
        }
    }
}
