/*
 * Caches word lists by key, storing each with the epoch it was loaded under, so moving the epoch
 * makes every older entry miss. Caching applies only while activeCount is positive; otherwise
 * getOrLoad calls the loader every time. The lock guards the map, but loading runs outside it, so
 * a result is stored only if the epoch stayed the same.
 */
package app.lorritec.keyboard

class EpochCache {
    var epoch: Long = 0
    var activeCount: Int = 0
    val cache: HashMap<String, Entry> = HashMap()

    /** The epoch under the name the observer tracker uses. */
    var generation: Long
        get() = epoch
        set(value) { epoch = value }

    /** Drops every cached list. */
    fun clear() = synchronized(this) { cache.clear() }

    fun getOrLoad(loader: Function1<String, decode.WordList?>, key: String): decode.WordList? {
        val epochAtStart: Long
        synchronized(this) {
            if (activeCount <= 0) {
                // -1 marks a load whose result must not be cached.
                epochAtStart = -1L
            } else {
                val entry = cache[key]
                if (entry != null && entry.epoch == epoch) {
                    // A hit counts only when its epoch matches the current one; an older entry is
                    // reloaded and overwritten.
                    return entry.snapshot
                }
                epochAtStart = epoch
            }
        }

        // A null load returns null and caches nothing.
        val loaded = loader.invoke(key) ?: return null

        // Store the result only if the epoch did not move while loading
        if (epochAtStart != -1L) {
            synchronized(this) {
                if (activeCount > 0 && epoch == epochAtStart) {
                    cache[key] = Entry(epoch, loaded)
                }
            }
        }

        return loaded
    }

    class Entry(val epoch: Long, val snapshot: decode.WordList) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Entry) return false

            return epoch == other.epoch && snapshot == other.snapshot
        }

        override fun hashCode(): Int {
            var result = epoch.hashCode()
            result = 31 * result + snapshot.hashCode()
            return result
        }

        override fun toString(): String {
            return "Entry(epoch=$epoch, snapshot=$snapshot)"
        }
    }
}
