/*
 * Decodes one GIF file's thumbnail off the main thread and binds it to a grid cell. The cache key
 * and bitmap are built together on the IO dispatcher. A decoded bitmap goes into the grid
 * manager's thumbnail cache. The view holder is updated only if the owning scope is still active
 * and the holder still carries the GIF id it was bound with.
 */
package app.lorritec.keyboard.gif

import android.graphics.ImageDecoder
import android.os.Build
import app.gif.GifTargetSizeListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import java.io.File

class GifThumbnailBindJob(
    private val gifGridManager: GifGridManager,
    private val viewHolder: GifGridManager.GifViewHolder,
    private val gifId: String,
    private val file: File
) {
    suspend fun run(owner: CoroutineScope) {
        val initial = kotlinx.coroutines.withContext(Dispatchers.IO) {
            val cacheKey = GifGridManager.GifGridUtils.cacheKey(file)
            val bmp =
                if (file.isFile) {
                    try {
                        // API 28 and up decode through ImageDecoder with the sizing listener, and
                        // older releases use the grid utilities' decoder.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            ImageDecoder.decodeBitmap(
                                ImageDecoder.createSource(file),
                                GifTargetSizeListener()
                            )
                        } else {
                            GifGridManager.GifGridUtils.decodeThumbnail(file)
                        }
                    } catch (ignored: kotlinx.coroutines.CancellationException) {
                        // Cancellation is rethrown so the coroutine still stops, while other
                        // decode errors just leave the bitmap null.
                        throw ignored
                    } catch (t: Throwable) {
                        android.util.Log.w("GifGridManager", "Failed to decode GIF thumbnail: ${file.name}", t)
                        null
                    }
                } else null
            cacheKey to bmp
        }
        val cacheKey = initial.first
        val bmp = initial.second
        if (bmp != null) {
             gifGridManager.thumbCache.put(cacheKey, bmp)
        }
        if (!owner.isActive) return
        val holder = viewHolder
        // Only update the holder if it is still bound to the same GIF
        if (holder.cachedKey == gifId) {
            holder.cachedKey = cacheKey
            // A null bitmap clears the image, so a missing or undecodable file shows nothing
            // instead of a stale thumbnail.
            holder.imageView.setImageBitmap(bmp)
        }
    }
}
