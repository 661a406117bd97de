package backup

import android.content.Context
import android.content.SharedPreferences
import app.lorritec.keyboard.SettingsActivity
import app.settings.backup.ImportOutcomeResult
import app.settings.backup.SettingsJobs
import app.settings.backup.gifRemoveAllStarted

/** The GIF pack jobs of the settings, one at a time: the same runner that installs a pack. */
internal object GifPackOperations {
    @JvmField
    val runner = SettingsJobs.gifPackJob
}

/** The job that removes every GIF pack and turns the GIF panel off (see gifRemoveAllStarted). */
class GifPackRemoval(
    private val context: Context,
    private val prefs: SharedPreferences,
    @Suppress("UNUSED_PARAMETER") continuation: kotlin.coroutines.Continuation<*>?,
) : suspend () -> ImportOutcomeResult<SettingsActivity.() -> Unit> {
    override suspend fun invoke() = gifRemoveAllStarted(context, prefs)
}
