package app.lorritec.keyboard.gif

import app.gif.Gif
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Records that [gif] was used, on the IO dispatcher.
 */
internal suspend fun ThumbnailTask(manager: GifGridManager, gif: Gif) {
    // The usage write runs on IO so callers on the main thread do not block.
    withContext(Dispatchers.IO) { manager.dataSource.recordUsage(gif.id) }
}
