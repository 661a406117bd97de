/*
 * Removes a named voice pack from the provider's store on the IO dispatcher, then clears the
 * tracked imported model unless a download is in progress, and finally calls PrefWriter.refresh
 * for the activity.
 */
package app.settings.backup

import app.lorritec.keyboard.SettingsActivity
import app.lorritec.settings.PrefWriter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import packs.VoicePackCodes
import voice.VoicePackProvider

/** Removes a voice pack in the background, then updates the import state and refreshes the activity. */
class RemoveVoicePackCoroutine(
    private val activity: SettingsActivity,
    private val packName: String,
) : suspend (CoroutineScope) -> Unit {
    /**
     * This constructor accepts a Continuation, discards it and delegates to the two-argument
     * constructor.
     */
    @Suppress("UNUSED_PARAMETER") constructor(activity: SettingsActivity, packName: String, completion: Continuation<*>?) : this(activity, packName)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val code = packName
        withContext(Dispatchers.IO) {
            val provider = VoicePackProvider.INSTANCE.get(activity)
            // A code that fails VoicePackCodes.isValid never reaches the store, so nothing is
            // removed.
            if (!VoicePackCodes.isValid(code)) {
                false
            } else {
                try {
                    // Holding provider.lock keeps this removal from overlapping other code that
                    // synchronizes on the same lock; the current time goes along with the removal.
                    synchronized(provider.lock) {
                        provider.store.removePack(code, System.currentTimeMillis())
                    }
                } finally {
                    // The finally block releases the provider even when removePack throws.
                    provider.release()
                }
            }
        }
        // Clears importedModel unless downloadProgress is set.
        SuffixFilter.tracker.state.update { if (!it.downloadProgress) it.copy(importedModel = null) else it }
        PrefWriter.refresh(activity)
    }
}
