/*
 * Loads one page of GIFs for a category, running every database read on the IO dispatcher. The
 * recently used and all categories go to the database's own paged queries. Any other category
 * joins the gif table with the category map and builds each Gif from the row. Each branch's result
 * becomes the function's return value.
 */
package app.gif

import app.lorritec.keyboard.gif.GifCategory
import app.lorritec.keyboard.gif.GifDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun gifsByCategory(
    category: GifCategory,
    database: GifDatabase,
    offset: Int
) = run {
    // The special categories are matched by equality before the generic join, so they never reach
    // the category-map query.
    if (category == GifCategory.RECENTLY_USED) {
        withContext(Dispatchers.IO) {
            database.queryRecentlyUsed(offset)
        }
    } else if (category == GifCategory.ALL) {
        withContext(Dispatchers.IO) {
            database.queryAll(offset)
        }
    } else {
        withContext(Dispatchers.IO) {
            val gifs = ArrayList<Gif>()
            // Page size is fixed at 100, so offset 200 returns joined rows 201–300. All arguments
            // are bound as strings.
            database.helper.readableDatabase.rawQuery(
                """SELECT g.gif_id, g.width, g.height, g.duration_ms, g.file_size,
       g.pack_id, g.search_text
FROM gifs g
JOIN gif_category_map gcm ON g.gif_id = gcm.gif_id
WHERE gcm.category_id = ?
LIMIT ? OFFSET ?""", arrayOf(
                    category.id.toString(),
                    100.toString(),
                    offset.toString()
                 )
             ).use {
                    // Reads until the cursor runs out, so an offset past the last row yields an
                    // empty list rather than an error.
                    while (true) {
                        val cursor = it
                        if (!cursor.moveToNext()) {
                            break
                        }
                        // readGif supplies the column values; only the category list is set here
                        // rather than read from the row.
                        val row = GifDatabase.readGif(cursor)
                        val categories = listOf(category)

                        // Rows found through the category map are tagged with that category only
                        gifs.add(
                            Gif(
                                row.id,
                                row.width,
                                row.height,
                                row.durationMs,
                                row.fileSize,
                                row.packId,
                                true,
                                row.searchText,
                                categories
                             )
                        )
                    }
                }
            // The list is the last expression of the IO block, so it is what this branch returns.
            gifs
        }
    }
}
