package gifpacks

import android.content.Context
import app.gif.removePack
import app.lorritec.keyboard.SettingsActivity
import app.settings.backup.BigramCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Removes the installed GIF pack [packName]; its outcome lists the packs on the settings screen again. */
class RemoveGifPackTask(
    private val context: Context,
    private val packName: String,
    @Suppress("UNUSED_PARAMETER") continuation: kotlin.coroutines.Continuation<*>?,
) : suspend () -> BigramCache.ImportOutcomeResult<Any?, (SettingsActivity) -> Any?> {
    override suspend fun invoke(): BigramCache.ImportOutcomeResult<Any?, (SettingsActivity) -> Any?> {
        val manager = app.lorritec.keyboard.gif.GifPackManager.getInstance(context)
        removePack(manager, packName)
        val packs = withContext(Dispatchers.IO) { manager.database.value.listInstalledPacks() }
        return BigramCache.ImportOutcomeResult(null) { activity: SettingsActivity ->
            activity.installedGifPacks.value = packs
        }
    }
}
