package app.lorritec.keyboard

/**
 * The last rows read successfully from the system user dictionary, per language, so a failed
 * provider query can keep showing them. A snapshot counts only for the provider scope it was read
 * in; a new scope (the provider's content was reset) leaves older reads out.
 */
class ProviderSnapshotStore {
    val lock = Any()

    /** One language's rows, as read in [scope]. */
    class Snapshot(val scope: Long, val rows: List<Pair<String, Int>>)

    /** Language to its last successful read. Guarded by [lock]. */
    val snapshots: MutableMap<String, Snapshot> = HashMap()

    val entries: Map<String, Snapshot> get() = snapshots

    /** Bumped when the provider's content changes; guarded by [lock]. */
    var generation: Long = 0L

    /** The generation a read began in. */
    val providerScope: Long get() = generation

    /** Keeps [rows] as [language]'s snapshot unless the scope moved on since the read began. */
    fun put(scope: Long, language: String, rows: List<Pair<String, Int>>) {
        synchronized(lock) {
            if (scope == generation) snapshots[language] = Snapshot(scope, rows)
        }
    }

    fun store(generation: Long, locale: String, words: List<Pair<String, Int>>) = put(generation, locale, words)
}

/** The observer's cache of provider reads is the same store. */
typealias UserDictionaryCache = ProviderSnapshotStore
