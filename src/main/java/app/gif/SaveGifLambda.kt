package app.gif

import app.lorritec.keyboard.gif.GifAssetManager
import app.lorritec.keyboard.gif.GifDatabase
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The body of GifDatabase.saveGifFile: copies [source] into the full file of GIF [gifId] (an
 * existing one stays unless [overwrite]) and marks the GIF's full file as held by [packId], with
 * its [size]. Answers whether the file was written.
 */
class SaveGifLambda(
    private val database: GifDatabase,
    private val source: File,
    private val gifId: String,
    private val width: Int,
    private val overwrite: Boolean,
    private val packId: String,
    private val size: Long,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : (CoroutineScope, Continuation<Boolean>) -> Any? {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Boolean>): Any? {
        val id = gifId.toLongOrNull() ?: return false
        val dest = GifAssetManager.getInstance(database.appContext).fullGifFile(id)
        if (dest.exists() && !overwrite) return false
        dest.parentFile?.mkdirs()
        source.copyTo(dest, overwrite = true)
        val db = database.dbHelper.writableDatabase
        db.execSQL("UPDATE gifs SET width = ?, file_size = ? WHERE gif_id = ?", arrayOf<Any?>(width, size, id))
        db.execSQL(
            "INSERT OR REPLACE INTO gif_pack_membership (gif_id, pack_id, has_full_gif) VALUES (?, ?, 1)",
            arrayOf<Any?>(id, packId),
        )
        return true
    }
}
