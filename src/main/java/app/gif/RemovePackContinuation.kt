/*
 * Deletes a GIF pack from the database off the main thread. It then removes the cached files that
 * the deletion reports as orphaned and logs how many there were.
 */
package app.gif

import android.util.Log
import app.lorritec.keyboard.gif.GifFileCache
import app.lorritec.keyboard.gif.GifPackManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun removePack(
    manager: GifPackManager,
    packId: String
) = run {
    val database = manager.database.value
    // File cleanup below waits for deletePack's result from the IO dispatcher.
    val cleanup: RemovePackResult = withContext(Dispatchers.IO) {
        database.deletePack(packId)
    }
    val result: RemovePackResult = cleanup
    val assets: GifFileCache = manager.assets.value
    assets.removeThumbnails(result.orphanedThumbIds)
    // Full GIF removal is skipped when the list is empty; thumbnails are passed on regardless.
    if (result.orphanedFullIds.isNotEmpty()) {
        assets.removeGifs(result.orphanedFullIds)
    }
    // Example: three orphaned thumbnails and none full log "3 thumbs, 0 full GIFs cleaned".
    Log.i(
        "GifPackManager",
        "Removed pack '$packId': ${result.orphanedThumbIds.size} thumbs, ${result.orphanedFullIds.size} full GIFs cleaned"
     )
}

/** The removal of the pack [packId] as a job that gifRemovePackStarted starts. */
class RemovePackContinuation(private val manager: GifPackManager, private val packId: String) {
    /**
     * start suspends until deletion, cleanup and logging finish.
     */
    suspend fun start() = removePack(manager, packId)
}
