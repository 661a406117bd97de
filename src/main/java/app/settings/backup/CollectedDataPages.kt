package app.settings.backup

import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.ml.SwipeMLDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the collected-data viewer's page again from the swipe store (after a trace was deleted): the
 * traces of the page shown that hold the search text, how many hold it, and the store's statistics.
 */
suspend fun loadCollectedDataPage(activity: SettingsActivity) {
    val query = activity.collectedDataQuery.trim()
    val size = activity.dataPageSize
    val offset = activity.collectedDataPage * size
    val store = SwipeMLDataStore.getInstance(activity)
    val entries = withContext(Dispatchers.IO) {
        if (query.isEmpty()) store.loadPaginatedData(size, offset) else store.searchByWord(query, size, offset)
    }
    val count = withContext(Dispatchers.IO) { if (query.isEmpty()) store.loadAll().size else store.countSearchResults(query) }
    val statistics = withContext(Dispatchers.IO) { store.getStatistics() }
    val data = activity.privacyData()
    data.entries.value = entries
    data.resultCount.intValue = count
    data.statistics.value = statistics
}
