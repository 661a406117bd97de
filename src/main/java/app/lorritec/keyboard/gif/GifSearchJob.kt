/*
 * Runs one GIF search against the grid. A blank query resets to page 0 and reloads the initial
 * GIFs. Any other query waits 150 ms, fetches the first page on the IO dispatcher, sets the total
 * count and swaps in the results. Either way, gridSpan, if set, gets the query and the number of
 * GIFs now held.
 */
package app.lorritec.keyboard.gif

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GifSearchJob(
    private val query: String,
    private val gridManager: GifGridManager,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Lets the job itself be passed as a coroutine block.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        if (query.isBlank()) {
            gridManager.page = 0
            gridManager.loadInitialGifs()
        } else {
            kotlinx.coroutines.delay(150)
            val source = gridManager.dataSource
            val results = kotlinx.coroutines.withContext(Dispatchers.IO) {
                source.searchGifs(query, pageOffset = 0)
            }
            // A full first page may have more matches, so ask for the total count
            gridManager.totalCount =
                if (results.size < 100) {
                    results.size
                } else {
                    withContext(Dispatchers.IO) {
                        gridManager.dataSource.countSearchResults(query)
                    }
                }
            gridManager.gifs = results
            gridManager.adapter.f()
            gridManager.recyclerView.g0(0)
            gridManager.notifyPageChanged()
        }
        gridManager.gridSpan?.invoke(query, gridManager.gifs.size)
    }
}
