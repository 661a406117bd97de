/*
 * Wraps one process-wide SQLite store of GIF metadata, whose FTS4 table gifs_fts is keyed by docid
 * equal to gif_id. The recent, all and category-count queries run on Dispatchers.IO through
 * coroutine block objects. Search and count delegate to the lambda classes, which call back into
 * buildSearchQuery, searchFts and countFtsMatches on the calling thread. deletePack removes a pack
 * and the GIFs only it holds in one transaction.
 */
package app.lorritec.keyboard.gif

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import app.gif.Gif
import app.gif.GetAllGifsContinuation
import app.gif.GetCategoryCountContinuation
import app.gif.GetRecentlyUsedGifsContinuation
import app.gif.RecordGifUsageAction
import app.gif.RemovePackResult
import app.gif.gifsByCategory
import kotlinx.coroutines.CoroutineScope
import app.gif.GifDatabaseHelper
import app.gif.InstalledPackInfo
import app.gif.SaveGifLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * SQLite database for GIF metadata and search.
 */
class GifDatabase(val appContext: Context) {
    companion object {
        /**
         * Volatile lets the unsynchronized first read in getInstance see a fully built instance.
         */
        @Volatile
        var instance: GifDatabase? = null

        @JvmStatic
        fun get(context: Context): GifDatabase = getInstance(context)

        fun getInstance(context: Context): GifDatabase {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance. The application context is stored rather than the caller's
            // context.
            return instance ?: synchronized(this) {
                instance ?: GifDatabase(context.applicationContext).also { instance = it }
            }
        }

        /**
         * Builds an FTS4 query from raw user text: lowercases it, turns every
         * character outside `[a-z0-9 ]` into a separator, drops the "gid" token
         * and joins the remaining words with spaces.
         */
        fun buildSearchQuery(input: String): String {
            // Flatten everything to [a-z0-9 ] so no characters with FTS4
            // query-syntax meaning remain.
            val cleaned = input.lowercase()
                .replace(Regex("[^a-z0-9 ]"), " ")
                .trim()
            // Tokens that are never searched for.
            val skipWords = setOf("gid")
            // Example: "Cat-gif!" becomes "cat gif", then "cat* gif*". Repeated spaces give blank
            // tokens, which are filtered out, and input with no letters or digits yields an empty
            // query.
            return cleaned
                .split(" ")
                .filter { it.isNotBlank() && it !in skipWords }
                .joinToString(" ") { "$it*" }
        }

        /**
         * Columns are looked up by name, so the cursor must select all of them; a missing one
         * throws. isAvailable is always true and categories always empty here.
         */
        @JvmStatic
        fun readGif(cursor: Cursor): Gif = Gif(
            id = cursor.getLong(cursor.getColumnIndexOrThrow("gif_id")),
            width = cursor.getInt(cursor.getColumnIndexOrThrow("width")),
            height = cursor.getInt(cursor.getColumnIndexOrThrow("height")),
            durationMs = cursor.getInt(cursor.getColumnIndexOrThrow("duration_ms")),
            fileSize = cursor.getInt(cursor.getColumnIndexOrThrow("file_size")),
            packId = cursor.getInt(cursor.getColumnIndexOrThrow("pack_id")),
            isAvailable = true,
            searchText = cursor.getString(cursor.getColumnIndexOrThrow("search_text")) ?: "",
            categories = emptyList(),
        )
    }

    @JvmField
    val dbHelper = GifDatabaseHelper(appContext, "gifs_v5.db", null, 5)
    val helper: GifDatabaseHelper get() = dbHelper

    suspend fun queryRecentlyUsed(offset: Int): List<Gif> =
        withContext(Dispatchers.IO, GetRecentlyUsedGifsContinuation(this, offset, null).asBlock())

    suspend fun queryAll(offset: Int): List<Gif> =
        withContext(Dispatchers.IO, GetAllGifsContinuation(this, offset, null).asBlock())

    /**
     * Unlike its neighbours, this call does not switch dispatcher here; gifsByCategory receives
     * the offset unchanged.
     */
    suspend fun getByCategory(category: GifCategory, offset: Int): List<Gif> = gifsByCategory(category, this, offset)

    suspend fun countByCategory(category: GifCategory): Int =
        withContext(Dispatchers.IO, GetCategoryCountContinuation(this, category, null).asBlock())

    /**
     * search is an alias of searchGifs. Both do blocking database work on the caller's thread.
     */
    fun searchGifs(query: String, pageOffset: Int): List<Gif> = SearchGifsLambda(query, this, pageOffset)()

    fun search(query: String, offset: Int): List<Gif> = searchGifs(query, offset)

    fun countSearchResults(query: String): Int = CountSearchResultsLambda(query, this)()

    suspend fun recordUsage(gifId: Long) {
        // The block's result is discarded.
        withContext(Dispatchers.IO, RecordGifUsageAction(this, gifId, null).asBlock<Any?>())
    }

    /** The compiled coroutine bodies beside this class, as the blocks withContext runs. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> Any.asBlock() = this as suspend CoroutineScope.() -> T

    /**
     * Removes the pack's GIFs that no other pack holds, with their categories, usage and search
     * rows; returns the ids whose thumbnail and full files are to be deleted.
     */
    fun deletePack(packId: String): RemovePackResult {
        val db = dbHelper.writableDatabase
        val thumbs = ArrayList<Long>()
        val full = ArrayList<Long>()
        // Every delete below commits together. If an exception skips setTransactionSuccessful,
        // endTransaction in finally rolls all of them back.
        db.beginTransaction()
        try {
            // Selects only the pack's GIFs that have no membership in another pack. GIFs shared
            // with other packs keep their rows and files.
            db.rawQuery(
                "SELECT m.gif_id, m.has_full_gif, g.search_text FROM gif_pack_membership m JOIN gifs g ON g.gif_id = m.gif_id " +
                    "WHERE m.pack_id = ? AND NOT EXISTS (SELECT 1 FROM gif_pack_membership o WHERE o.gif_id = m.gif_id AND o.pack_id <> ?)",
                arrayOf(packId, packId),
            ).use { c ->
                while (c.moveToNext()) {
                    // Every exclusive GIF is listed for thumbnail deletion; only those with
                    // has_full_gif nonzero are also listed for full-file deletion.
                    val id = c.getLong(0)
                    thumbs.add(id)
                    if (c.getInt(1) != 0) full.add(id)
                    // The FTS4 'delete' insert removes this docid's index entries, using the
                    // stored search_text that the query read.
                    db.execSQL("INSERT INTO gifs_fts (gifs_fts, docid, search_text) VALUES ('delete', ?, ?)", arrayOf<Any?>(id, c.getString(2)))
                    for (table in listOf("gif_category_map", "gif_usage", "gifs")) db.execSQL("DELETE FROM $table WHERE gif_id = ?", arrayOf<Any?>(id))
                }
            }
            // Removes every membership row of the pack, shared GIFs included, so those GIFs remain
            // only under their other packs.
            db.execSQL("DELETE FROM gif_pack_membership WHERE pack_id = ?", arrayOf<Any?>(packId))
            db.execSQL("DELETE FROM installed_packs WHERE pack_id = ?", arrayOf<Any?>(packId))
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        return RemovePackResult(thumbs, full)
    }

    /**
     * Counts the FTS matches for [query]; returns 0 when the query fails.
     */
    fun countFtsMatches(db: SQLiteDatabase, query: String): Int {
        // A failing MATCH, for example one with an empty query, is logged and counts as 0. This
        // lets the split-word fallback simply try its next split.
        try {
            db.rawQuery(
                "SELECT COUNT(*) FROM gifs_fts WHERE search_text MATCH ?",
                arrayOf(query),
            ).use { c -> if (c.moveToFirst()) return c.getInt(0) }
        } catch (e: Exception) {
            Log.w("GifDatabase", "FTS count failed (query len=${query.length}): ${e.message}")
        }
        return 0
    }

    fun searchFts(db: SQLiteDatabase, query: String, offset: Int): List<Gif> {
        val results = mutableListOf<Gif>()
        try {
            // Returns at most 100 rows per call; offset counts rows, not pages. The limit and
            // offset are bound as strings.
            db.rawQuery(
                """
                SELECT g.gif_id, g.width, g.height, g.duration_ms, g.file_size,
                       g.pack_id, g.search_text
                FROM gifs_fts fts
                JOIN gifs g ON g.gif_id = fts.docid
                WHERE fts.search_text MATCH ?
                LIMIT ? OFFSET ?
                """.trimIndent(),
                arrayOf(query, 100.toString(), offset.toString()),
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    // readGif looks columns up by name, so this SELECT must keep all seven gif
                    // columns.
                    results.add(readGif(cursor))
                }
            }
        } catch (e: Exception) {
            // On failure, whatever rows were already read are returned, possibly none.
            Log.w("GifDatabase", "FTS search failed (query len=${query.length}): ${e.message}")
        }

        return results
    }

    /**
     * List all installed packs.
     */
    fun listInstalledPacks(): List<InstalledPackInfo> {
        val db = helper.readableDatabase
        val packs = mutableListOf<InstalledPackInfo>()
        // Newest installs come first; the columns are read by position in SELECT order.
        db.rawQuery("SELECT pack_id, name, gif_count, installed_at, size_bytes FROM installed_packs ORDER BY installed_at DESC", null).use { cursor ->
            while (cursor.moveToNext()) {
                packs.add(
                    InstalledPackInfo(
                        packId = cursor.getString(0),
                        name = cursor.getString(1),
                        gifCount = cursor.getInt(2),
                        installedAt = cursor.getLong(3),
                        sizeBytes = cursor.getLong(4),
                    ),
                )
            }
        }
        return packs
    }

    /**
     * Saves a GIF file.
     */
    suspend fun saveGifFile(fileToGifMappings: File, gifId: String, packId: String, width: Int, size: Long, overwrite: Boolean) =
        withContext(Dispatchers.IO, SaveGifLambda(this, fileToGifMappings, gifId, width, overwrite, packId, size, null).asBlock<Boolean>())
}
