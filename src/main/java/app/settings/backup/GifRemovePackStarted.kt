package app.settings.backup

import android.content.Context
import android.util.Log
import app.lorritec.actions.ActivityNotices
import app.gif.RemovePackContinuation
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.gif.GifPackManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

// Removes a single GIF pack and turns the result, or the failure, into the action for the settings screen.
internal suspend fun gifRemovePackStarted(
    context: Context,
    packName: String,
): ImportOutcomeResult<SettingsActivity.() -> Unit> = try {
    val gifManager = GifPackManager.getInstance(context)
    withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher, keeping pack removal off the calling thread.
        RemovePackContinuation(gifManager, packName).start()
    }
    ImportOutcomeResult(null, ActivityNotices(3))
} catch (e: CancellationException) {
    // Rethrown so cancellation is not reported as a failed removal.
    throw e
} catch (e: Exception) {
    Log.e("SettingsActivity", "GIF pack removal failed", e)
    ImportOutcomeResult(null, Diagnostics(e, 2))
}
