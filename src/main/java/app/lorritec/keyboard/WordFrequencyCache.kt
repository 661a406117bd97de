package app.lorritec.keyboard

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * In-memory word frequency map backed by [ConcurrentHashMap].
 */
class WordFrequencyCache {

    private val freq = ConcurrentHashMap<String, Int>()
    internal val total = AtomicInteger(0)

    /** The live counts, word to selections, for the ranking boost and for a reset. */
    val counts: MutableMap<String, Int> get() = freq
    @Volatile var enabled: Boolean = true
    /**
     * Holds keys dropped by pruning or decay until the next snapshot, so the saved copy can delete
     * them too.
     */
    private val removed = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())

    /** Keys dropped since the last snapshot. */
    val removals: MutableSet<String> get() = removed

    fun snapshot(): PersistSnapshot {
        val r = HashSet(removed)
        // Removes only the keys that were copied, so a key added between the copy and this call
        // stays for the next snapshot.
        removed.removeAll(r) // remove what was snapshotted; concurrent adds survive
        return PersistSnapshot(HashMap(freq), r, total.get())
    }

    fun restore(snapshot: HashMap<String, Int>, savedTotal: Int) {
        freq.clear()
        removed.clear()
        for ((k, v) in snapshot) {
            // Counts of zero or less are skipped, and a negative saved total becomes 0.
            if (v > 0) freq[k] = v
        }
        total.set(savedTotal.coerceAtLeast(0))
    }

    /** Increments frequency for [wordText] (lowercased, trimmed). No-op when disabled or blank. */
    fun record(wordText: String?): Boolean {
        if (!enabled) return false
        val raw = wordText ?: return false
        if (raw.isBlank()) return false
        val word = raw.lowercase().trim()
        // Compare-and-set loop: if another thread changed the count between the read and the
        // write, it reads again and retries.
        while (true) {
            val prev = freq[word]
            if (prev == null) {
                if (freq.putIfAbsent(word, 1) == null) break
            } else {
                if (freq.replace(word, prev, prev + 1)) break
            }
        }
        total.incrementAndGet()
        if (freq.size > MAX_ENTRIES) {
            // With 1001 entries this is 1001 - 800 = 201 keys to remove.
            val dropTarget = freq.size - (MAX_ENTRIES * PRUNE_RETENTION_RATIO).toInt()
            freq.entries
                .sortedBy { it.value }
                .let { sorted ->
                    val tail = sorted.take(dropTarget.coerceAtLeast(0))
                    tail.map { it.key }
                }
                .forEach {
                    freq.remove(it)
                    removed.add(it)
                }
        }
        return true
    }

    /** Shifts all counts right by [months] (capped at 31) to decay stale data. */
    fun decay(months: Int): Boolean {
        if (months <= 0) return false
        // Int ushr uses only the low 5 bits of the shift, so 32 would shift by 0. The cap of 31
        // keeps it in range. Three months turns 40 into 5.
        val shift = months.coerceAtMost(31)
        var changed = false
        val keys = freq.keys.toList()
        for (key in keys) {
            while (true) {
                val old = freq[key] ?: break
                val new = old ushr shift
                if (new == 0) {
                    // Conditional remove: if a concurrent record changed the count, the loop
                    // retries with the new value.
                    if (freq.remove(key, old)) {
                        removed.add(key)
                        changed = true
                        break
                    }
                } else {
                    if (freq.replace(key, old, new)) {
                        if (new != old) changed = true
                        break
                    }
                }
            }
        }
        // Match counts or total so persist re-writes even when every key evaporated
        // (but only if the total wasn't already zero).
        while (true) {
            val t = total.get()
            val newT = t ushr shift
            // Reports a change when the total was non-zero, even if no key changed.
            if (total.compareAndSet(t, newT)) return changed || t != 0
        }
    }

    data class PersistSnapshot(
        val counts: HashMap<String, Int>,
        val removals: HashSet<String>,
        val total: Int,
    )

    /**
     * Returns months elapsed since [lastUpdatedMs], capped at 31 so any older gap saturates
     * rather than overflows the shift. `lastUpdatedMs >= nowMs` (clock skew) yields 0 months
     * of decay (no-op).
     */
    internal object DecayMath {
        fun monthsBetween(lastUpdatedMs: Long, nowMs: Long): Int {
            // Clock skew or an equal time gives 0 months.
            if (nowMs <= lastUpdatedMs) return 0
            return ((nowMs - lastUpdatedMs) / MS_PER_MONTH).coerceAtMost(31).toInt()
        }
    }

    companion object {
        private const val MAX_ENTRIES = 1000
        private const val PRUNE_RETENTION_RATIO = 0.8
        /**
         * 65 days gives 2 whole months, since the division truncates.
         */
        private const val MS_PER_MONTH = 30L * 24L * 60L * 60L * 1000L // ~30 days

        /** Whole 30-day decay periods from [last] to [now]. */
        fun periodsBetween(last: Long, now: Long): Int = DecayMath.monthsBetween(last, now)
    }
}
