package backup

import android.content.Context
import android.content.SharedPreferences
import app.lorritec.keyboard.SettingsActivity
import app.settings.backup.ImportOutcomeResult
import app.settings.backup.SettingsJobs
import app.settings.backup.gifRemoveAllStarted
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** The GIF pack jobs of the settings, one at a time: the same runner that installs a pack. */
internal object GifPackOperations {
    @JvmField
    val runner = SettingsJobs.gifPackJob
}

/**
 * The job that removes every GIF pack and turns the GIF panel off (see gifRemoveAllStarted), as the
 * compiled form passes a suspend block: a function of its continuation.
 */
class GifPackRemoval(
    private val context: Context,
    private val prefs: SharedPreferences,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(continuation: Any?): Any? {
        val block: suspend () -> ImportOutcomeResult<SettingsActivity.() -> Unit> = { gifRemoveAllStarted(context, prefs) }
        return block.startCoroutineUninterceptedOrReturn(continuation as Continuation<ImportOutcomeResult<SettingsActivity.() -> Unit>>)
    }
}
