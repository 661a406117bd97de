package gifpacks

import android.content.Context
import app.lorritec.keyboard.SettingsActivity
import app.settings.backup.BigramCache
import app.settings.backup.gifRemovePackStarted

/** Removes the installed GIF pack [packName] (gifRemovePackStarted); its outcome lists the packs on the settings screen again. */
class RemoveGifPackTask(
    private val context: Context,
    private val packName: String,
    @Suppress("UNUSED_PARAMETER") continuation: kotlin.coroutines.Continuation<*>?,
) : suspend () -> BigramCache.ImportOutcomeResult<Any?, (SettingsActivity) -> Any?> {
    override suspend fun invoke(): BigramCache.ImportOutcomeResult<Any?, (SettingsActivity) -> Any?> =
        gifRemovePackStarted(context, packName)
}
