package app.lorritec.keyboard.ml

import android.content.Context
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.io.OutputStream

/**
 * The captured swipe traces, one JSON record a line in the app's files (swipe_ml_data.ndjson):
 * kept until they age past the retention days or are deleted, and exported as JSON or NDJSON.
 */
class SwipeMLDataStore(private val dir: File) {
    /** How many traces are kept, and the time of the oldest, against the retention period. */
    data class AuditSummary(val traceCount: Int, val oldestTimestamp: Long?, val retentionDays: Int)

    /** How many traces are kept, and how many different words they were committed as. */
    data class DataStatistics(@JvmField val totalCount: Int, @JvmField val uniqueWords: Int = 0)

    private val file = File(dir, "swipe_ml_data.ndjson")

    @Synchronized
    fun loadAll(): List<SwipeMLData> =
        if (!file.isFile) emptyList() else file.readLines().filter { it.isNotBlank() }.map { SwipeMLData.fromJson(JSONObject(it)) }

    @Synchronized
    private fun saveAll(traces: List<SwipeMLData>) {
        file.writeText(traces.joinToString("") { it.toJson().toString() + "\n" })
    }

    /** Keeps [data] when [allow] still holds at the time of writing. */
    @Synchronized
    fun storeSwipeData(data: SwipeMLData, allow: () -> Boolean) {
        if (!allow()) return
        file.appendText(data.toJson().toString() + "\n")
    }

    /** Sets the committed word and its source of the trace [traceId], when [allowCapture] holds. */
    @Synchronized
    fun relabelSwipe(traceId: String, selectedSurface: String, commitSource: String, allowCapture: () -> Boolean) {
        val traces = loadAll()
        val at = traces.indexOfFirst { it.traceId == traceId }
        if (at < 0 || !allowCapture()) return
        val relabelled = traces[at].copyWith(selectedSurface = selectedSurface).also { it.setCommitSource(commitSource) }
        saveAll(traces.toMutableList().also { it[at] = relabelled })
    }

    @Synchronized
    fun deleteByTraceId(traceId: String): Boolean {
        val traces = loadAll()
        val kept = traces.filter { it.traceId != traceId }
        if (kept.size == traces.size) return false
        saveAll(kept)
        return true
    }

    /** Drops the traces older than [retentionDays]. */
    @Synchronized
    fun pruneOlderThan(retentionDays: Int, now: Long = System.currentTimeMillis()) {
        val traces = loadAll()
        val kept = traces.filter { now - it.timestamp <= retentionDays * 86_400_000L }
        if (kept.size != traces.size) saveAll(kept)
    }

    /** Drops the traces recorded from [source] (their data_source); returns how many. */
    @Synchronized
    fun deleteBySource(source: String): Int {
        val traces = loadAll()
        val kept = traces.filter { it.dataSource != source }
        if (kept.size != traces.size) saveAll(kept)
        return traces.size - kept.size
    }

    /** The traces committed as a word containing [query] (any case); every trace for an empty query. */
    private fun matching(query: String): List<SwipeMLData> = loadAll().filter { it.selectedSurface.contains(query, ignoreCase = true) }

    fun countSearchResults(query: String): Int = matching(query).size

    /** [limit] traces from [offset] on, newest last as stored. */
    fun loadPaginatedData(limit: Int, offset: Int): List<SwipeMLData> = loadAll().drop(offset).take(limit)

    fun searchByWord(query: String, limit: Int, offset: Int): List<SwipeMLData> = matching(query).drop(offset).take(limit)

    fun countBySource(source: String): Int = loadAll().count { it.dataSource == source }

    fun getStatistics(): DataStatistics = loadAll().let { t -> DataStatistics(t.size, t.map { it.selectedSurface }.distinct().size) }

    @Synchronized
    fun clearAllData() {
        file.delete()
    }

    @Synchronized
    fun getAuditSummary(retentionDays: Int): AuditSummary {
        val traces = loadAll()
        return AuditSummary(traces.size, traces.minOfOrNull { it.timestamp }, retentionDays)
    }

    /** Writes the traces as one JSON array; returns how many. */
    @Throws(IOException::class)
    fun exportToJSON(out: OutputStream): Int {
        val traces = loadAll()
        out.write(traces.joinToString(",\n", "[\n", "\n]\n") { it.toJson().toString() }.toByteArray())
        return traces.size
    }

    /** Writes the traces as one JSON array to swipe_ml_export.json in the app's files, to share. */
    @Throws(IOException::class)
    fun exportToJSON(): File = File(dir, "swipe_ml_export.json").also { f -> f.outputStream().use { exportToJSON(it) } }

    /** Writes the traces one JSON record a line; returns how many. */
    @Throws(IOException::class)
    fun exportToNDJSON(out: OutputStream): Int {
        val traces = loadAll()
        for (t in traces) out.write((t.toJson().toString() + "\n").toByteArray())
        return traces.size
    }

    companion object {
        /** A remembered state's start (popover.subkeyassign.DeferredValueProvider kind 12): off, as IntentEditorDialogKt.createDefault. */
        @JvmStatic
        fun createDefault(): androidx.compose.runtime.MutableState<Boolean> = androidx.compose.runtime.mutableStateOf(false)

        private var instance: SwipeMLDataStore? = null

        /** The statistics shown before the store is read (decode.ResourceSupplier kind 19): no traces. */
        fun create(): DataStatistics = DataStatistics(0)

        /** A worker thread for the store's reads and writes; a daemon, so it never keeps the process alive. */
        @JvmStatic
        fun newWorkerThread(runnable: Runnable): Thread = Thread(runnable, "SwipeMLDataStore").apply { isDaemon = true }

        /** The kept trace [traceId] of the store in use, or null when there is none or no store is open yet. */
        @JvmStatic
        fun lookup(traceId: String): SwipeMLData? = instance?.let { load(it, traceId) }

        /** The kept trace [traceId] of [store], or null when there is none (the store's load task). */
        @JvmStatic
        fun load(store: SwipeMLDataStore, traceId: String): SwipeMLData? = store.loadAll().firstOrNull { it.traceId == traceId }

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): SwipeMLDataStore {
            val dir = (context.applicationContext ?: context).filesDir
            return instance?.takeIf { it.dir == dir } ?: SwipeMLDataStore(dir).also { instance = it }
        }
    }
}
