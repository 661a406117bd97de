package app.lorritec.keyboard.gif

import android.content.Context
import android.util.Log
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The GIF files' cache under its other name (RemovePackContinuation). */
typealias GifFileCache = GifAssetManager

/**
 * Where installed GIFs live on the device: a WebP thumbnail and the full animated WebP per gif id, under
 * files/gifs. The database (GifDatabase) holds what they show; this class only holds the files.
 */
class GifAssetManager(@JvmField val context: Context) {
    companion object {
        /** The app's one manager; GifPackRemoveAllJob drops it after clearing everything. */
        @Volatile
        @JvmField
        var instance: GifAssetManager? = null

        @JvmStatic
        fun getInstance(context: Context): GifAssetManager =
            instance ?: synchronized(this) {
                instance ?: GifAssetManager(context.applicationContext ?: context).also { instance = it }
            }

        /** Deletes the thumbnails (or the full GIFs) of these ids; a missing file is skipped. */
        @JvmStatic
        fun removeFiles(manager: GifAssetManager, gifIds: List<Long>, thumbnails: Boolean) {
            var removed = 0
            for (id in gifIds) {
                val file = if (thumbnails) manager.thumbnailFile(id) else manager.fullGifFile(id)
                if (file.delete()) removed++
            }
            Log.i("GifAssetManager", "Removed $removed ${if (thumbnails) "thumbnails" else "full GIFs"}")
        }
    }

    /** files/gifs, made on first use. */
    @JvmField
    val lazyDirectory: Lazy<File> = lazy { File(context.filesDir, "gifs").also { it.mkdirs() } }

    /** gifs/thumbs/012/012345.webp for id 12345: buckets of 1000 ids, as the grid reads them. */
    fun thumbnailFile(gifId: Long): File = bucketFile("thumbs", gifId)

    /** gifs/full/012/012345.webp, the file the keyboard commits. */
    fun fullGifFile(gifId: Long): File = bucketFile("full", gifId)

    private fun bucketFile(kind: String, gifId: Long) =
        File(lazyDirectory.value, "$kind/${"%03d".format(gifId / 1000)}/${"%06d.webp".format(gifId)}")

    suspend fun removeThumbnails(gifIds: List<*>) =
        withContext(Dispatchers.IO) { removeFiles(this@GifAssetManager, gifIds.map { (it as Number).toLong() }, true) }

    suspend fun removeGifs(gifIds: List<*>) =
        withContext(Dispatchers.IO) { removeFiles(this@GifAssetManager, gifIds.map { (it as Number).toLong() }, false) }

    /** Deletes every stored GIF file and the unpacked packs. */
    suspend fun clearAll(): Int =
        withContext(Dispatchers.IO) {
            lazyDirectory.value.deleteRecursively()
            val packs = File(context.filesDir, "gif_packs")
            if (packs.exists()) packs.deleteRecursively()
            Log.i("GifAssetManager", "Cleared all GIF storage")
        }

    /** Bytes taken by the stored GIF files. */
    fun totalBytes(): Long = lazyDirectory.value.walkTopDown().filter { it.isFile }.sumOf { it.length() }
}
