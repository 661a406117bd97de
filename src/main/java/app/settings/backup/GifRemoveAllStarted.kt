package app.settings.backup

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.core.content.edit
import app.lorritec.actions.ActivityActions
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.gif.GifPackManager
import app.lorritec.keyboard.gif.GifPackRemoveAllJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

// Removes all GIF packs and turns the result, or the failure, into the action for the settings screen.
internal suspend fun gifRemoveAllStarted(
    context: Context,
    prefs: SharedPreferences,
): ImportOutcomeResult<SettingsActivity.() -> Unit> = try {
    // Reaching the prefs edit below requires the removal job to return without throwing.
    val gifManager = GifPackManager.getInstance(context)
    withContext(Dispatchers.IO) {
        GifPackRemoveAllJob(gifManager).run()
    }
    // Disable GIF keyboard after removing all packs
    prefs.edit {
        // Reached only after a successful removal, so a failed removal leaves this flag as it was.
        putBoolean("gif_enabled", false)
    }
    ImportOutcomeResult(null, ActivityActions(7))
} catch (e: CancellationException) {
    // Rethrown so a cancelled removal ends the coroutine instead of producing the error action.
    throw e
} catch (e: Exception) {
    Log.e("SettingsActivity", "GIF pack removal failed", e)
    ImportOutcomeResult(null, Diagnostics(e, 2))
}
