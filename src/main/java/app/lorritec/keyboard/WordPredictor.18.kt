package app.lorritec.keyboard

import java.util.Collections
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

internal class WordPredictor : Predictor {
    // Sorted, de-duplicated base words plus a per-prefix overlay of added words and a set of
    // removed base words, so words can be added or removed without copying the base array.
    class CompactPrefixIndex private constructor(
        @Volatile private var sortedBaseWords: Array<String>,
        @Volatile private var dynamicPrefixOverlay: ConcurrentHashMap<String, MutableSet<String>>?
    ) : AbstractMutableMap<String, MutableSet<String>>() {

        @Volatile private var removedBaseWords: MutableSet<String>? = null
        @Volatile private var mutationVersionCounter: Int = 0

        /**
         * Read-only view of words[fromIndex, toIndex) without copying. It has no removal set or
         * overlay.
         */
        class PrefixSliceView(
            private val words: Array<String>,
            private val fromIndex: Int,
            private val toIndex: Int,
        ) : AbstractSet<String>() {
            override val size: Int get() = toIndex - fromIndex
            override fun isEmpty(): Boolean = fromIndex >= toIndex

            /**
             * binarySearch within [fromIndex, toIndex) is correct only because words is sorted in
             * natural String order.
             */
            override fun contains(element: String): Boolean =
                words.binarySearch(element, fromIndex, toIndex) >= 0

            override fun iterator(): Iterator<String> = object : Iterator<String> {
                private var index = fromIndex

                override fun hasNext(): Boolean = index < toIndex

                override fun next(): String {
                    if (index >= toIndex) throw NoSuchElementException()
                    return words[index++]
                }
            }
        }

        /**
         * Read-only union of a base range minus removed words, a dynamic bucket and an extra-long
         * bucket. Each word is counted and iterated once.
         */
        class CompositePrefixView(
            private val prefix: String,
            private val base: Array<String>,
            private val fromIndex: Int,
            private val toIndex: Int,
            private val removed: Set<String>?,
            private val dynBucket: Set<String>?,
            private val extraLongBucket: Set<String>?,
            private val filterDynByPrefix: Boolean,
        ) : AbstractSet<String>() {

            private fun isLiveBaseMember(word: String): Boolean {
                if (fromIndex >= toIndex) return false
                if (base.binarySearch(word, fromIndex, toIndex) < 0) return false
                return removed == null || !removed.contains(word)
            }

            override fun contains(element: String): Boolean {
                if (isLiveBaseMember(element)) return true
                if (dynBucket != null && dynBucket.contains(element)) {
                    // With filterDynByPrefix false, dynamic words match without a prefix check.
                    if (!filterDynByPrefix || element.startsWith(prefix)) return true
                }
                return extraLongBucket != null && extraLongBucket.contains(element) && element.startsWith(prefix)
            }

            override val size: Int
                get() {
                    var n = (toIndex - fromIndex)
                    if (n > 0 && removed != null && removed.isNotEmpty()) {
                        // With few removals, look each one up; otherwise recount the whole range.
                        if (removed.size * 16 < n) {
                            // For example, 6 removals against 100 words in range gives 96 < 100,
                            // so six binary searches replace a 100-step scan. This relies on
                            // removed holding each word once.
                            for (word in removed) {
                                if (base.binarySearch(word, fromIndex, toIndex) >= 0) n--
                            }
                        } else {
                            n = 0
                            for (i in fromIndex until toIndex) {
                                if (!removed.contains(base[i])) n++
                            }
                        }
                    }
                    if (dynBucket != null) {
                        for (word in dynBucket) {
                            if (filterDynByPrefix && !word.startsWith(prefix)) continue
                            // Overlay words that are live base members were already counted above,
                            // so they are skipped to avoid counting them twice.
                            if (!isLiveBaseMember(word)) n++
                        }
                    }
                    // Extra-long words are also skipped when the dynamic bucket already counted
                    // them.
                    if (extraLongBucket != null) {
                        for (word in extraLongBucket) {
                            if (!word.startsWith(prefix)) continue
                            if (isLiveBaseMember(word)) continue
                            if (dynBucket != null && dynBucket.contains(word)) continue
                            n++
                        }
                    }
                    return n
                }

            override fun isEmpty(): Boolean {
                if (fromIndex < toIndex && (removed == null || removed.isEmpty())) return false
                // A base range with removals is empty only if every word in it is removed.
                if (fromIndex < toIndex && removed != null) {
                    for (i in fromIndex until toIndex) {
                        if (!removed.contains(base[i])) return false
                    }
                }
                if (dynBucket != null) {
                    if (!filterDynByPrefix) {
                        if (dynBucket.isNotEmpty()) return false
                    } else {
                        for (word in dynBucket) if (word.startsWith(prefix)) return false
                    }
                }
                if (extraLongBucket != null) {
                    for (word in extraLongBucket) if (word.startsWith(prefix)) return false
                }
                return true
            }

            override fun iterator(): Iterator<String> = object : Iterator<String> {
                private var phase = 0
                private var baseIdx = fromIndex
                private var dynIter: Iterator<String>? = null
                private var extraIter: Iterator<String>? = null
                private var nextValue: String? = null
                // hasPrepared stops repeated hasNext calls from skipping elements. next clears it
                // so that the following call advances.
                private var hasPrepared = false

                // Phases: 0 = base range, 1 = dynamic bucket, 2 = extra-long bucket, 3 = done.
                private fun prepare() {
                    if (hasPrepared) return
                    hasPrepared = true
                    while (phase < 3) {
                        when (phase) {
                            0 -> {
                                if (removed == null || removed.isEmpty()) {
                                    if (baseIdx < toIndex) {
                                        nextValue = base[baseIdx++]
                                        return
                                    }
                                } else {
                                    while (baseIdx < toIndex) {
                                        val word = base[baseIdx++]
                                        if (!removed.contains(word)) {
                                            nextValue = word
                                            return
                                        }
                                    }
                                }
                                phase = 1
                                dynIter = dynBucket?.iterator()
                            }
                            1 -> {
                                val it = dynIter
                                if (it != null) {
                                    while (it.hasNext()) {
                                        val word = it.next()
                                        // Applies the same prefix and duplicate rules as size, so
                                        // a full iteration yields size elements.
                                        if (filterDynByPrefix && !word.startsWith(prefix)) continue
                                        if (isLiveBaseMember(word)) continue
                                        nextValue = word
                                        return
                                    }
                                }
                                phase = 2
                                extraIter = extraLongBucket?.iterator()
                            }
                            2 -> {
                                val it = extraIter
                                if (it != null) {
                                    while (it.hasNext()) {
                                        val word = it.next()
                                        if (!word.startsWith(prefix)) continue
                                        if (isLiveBaseMember(word)) continue
                                        if (dynBucket?.contains(word) == true) continue
                                        nextValue = word
                                        return
                                    }
                                }
                                phase = 3
                            }
                            else -> return
                        }
                    }
                    // A null nextValue is how hasNext and next detect the end.
                    nextValue = null
                }

                override fun hasNext(): Boolean {
                    prepare()
                    return nextValue != null
                }

                override fun next(): String {
                    prepare()
                    val value = nextValue ?: throw NoSuchElementException()
                    nextValue = null
                    hasPrepared = false
                    return value
                }
            }
        }

        /**
         * Writable live view of one prefix. Every call reads the index's current removed set and
         * overlay, and the base range counts only while the base array is unchanged.
         */
        inner class PrefixBucketView(
            private val prefix: String,
            private val baseSnapshot: Array<String>,
            private val fromIndex: Int,
            private val toIndex: Int,
        ) : AbstractMutableSet<String>() {
            // The base range is only valid while the index still uses the same base array.
            private fun activeBase(): Array<String>? =
                baseSnapshot.takeIf { sortedBaseWords === it && fromIndex < toIndex }

            /**
             * Reads the current removed set on each call, while an iterator keeps the set it saw
             * when it was created.
             */
            private fun isLiveBaseMember(word: String): Boolean {
                val base = activeBase() ?: return false
                if (base.binarySearch(word, fromIndex, toIndex) < 0) return false
                return removedBaseWords?.contains(word) != true
            }

            override val size: Int
                get() {
                    val base = activeBase()
                    val removedWords = removedBaseWords
                    // Counts range words not marked removed. A replaced base array contributes
                    // zero.
                    var n = base?.let {
                        if (removedWords.isNullOrEmpty()) {
                            toIndex - fromIndex
                        } else {
                            var count = 0
                            for (i in fromIndex until toIndex) {
                                if (!removedWords.contains(it[i])) count++
                            }
                            count
                        }
                    } ?: 0
                    val dynamic = dynamicPrefixOverlay?.get(prefix) ?: return n
                    // Overlay words that are also live base members were already counted.
                    for (word in dynamic) if (!isLiveBaseMember(word)) n++
                    return n
                }

            override fun isEmpty(): Boolean {
                val base = activeBase()
                if (base != null) {
                    val removedWords = removedBaseWords
                    if (removedWords.isNullOrEmpty()) return false
                    for (i in fromIndex until toIndex) {
                        if (!removedWords.contains(base[i])) return false
                    }
                }
                val dynamic = dynamicPrefixOverlay?.get(prefix)
                // Once base words are all removed or absent, emptiness depends only on the overlay
                // bucket for this exact prefix key.
                return dynamic.isNullOrEmpty()
            }

            override fun contains(element: String): Boolean =
                isLiveBaseMember(element) || dynamicPrefixOverlay?.get(prefix)?.contains(element) == true

            /**
             * The base array, removed set and overlay iterator are captured once here, so a base
             * array or removed set assigned later is not seen by this iteration.
             */
            override fun iterator(): MutableIterator<String> {
                val base = activeBase()
                val removedBase = removedBaseWords
                val dynamic = dynamicPrefixOverlay?.get(prefix)?.iterator()
                return object : MutableIterator<String> {
                    private var index = fromIndex
                    private var nextValue: String? = null

                    // Live base words first, then overlay words not already in the base.
                    private fun advance(): String? {
                        if (base != null) {
                            while (index < toIndex) {
                                val word = base[index++]
                                if (removedBase == null || !removedBase.contains(word)) return word
                            }
                        }
                        if (dynamic != null) {
                            while (dynamic.hasNext()) {
                                val word = dynamic.next()
                                if (!isLiveBaseMember(word)) return word
                            }
                        }
                        return null
                    }

                    override fun hasNext(): Boolean {
                        if (nextValue == null) nextValue = advance()
                        return nextValue != null
                    }

                    override fun next(): String {
                        if (nextValue == null) nextValue = advance()
                        val value = nextValue ?: throw NoSuchElementException()
                        nextValue = null
                        return value
                    }

                    override fun remove() {
                        throw UnsupportedOperationException()
                    }
                }
            }

            /**
             * Every bucket view locks the owning index, so adds and removes on different prefixes
             * never interleave.
             */
            override fun add(element: String): Boolean = synchronized(this@CompactPrefixIndex) {
                // A word already present, either as a live base word or in the overlay, returns
                // false and leaves the counter unchanged.
                if (contains(element)) return false
                val base = activeBase()
                // A removed base word is restored by clearing its removal mark, not by adding it
                // to the overlay.
                if (base != null && base.binarySearch(element, fromIndex, toIndex) >= 0) {
                    removedBaseWords?.remove(element)
                    mutationVersionCounter++
                    return true
                }
                val added = overlayBucket(ensureOverlay(), prefix).add(element)
                if (added) mutationVersionCounter++
                return added
            }

            override fun remove(element: String): Boolean = synchronized(this@CompactPrefixIndex) {
                var removed = false
                val base = activeBase()
                if (base != null && base.binarySearch(element, fromIndex, toIndex) >= 0) {
                    // A base word is marked removed rather than taken out of the shared sorted
                    // array. One call can both mark it and drop it from the overlay.
                    removed = ensureRemoved().add(element) || removed
                }
                val map = dynamicPrefixOverlay
                val overlay = map?.get(prefix)
                if (overlay != null && overlay.remove(element)) {
                    removed = true
                    // Drops the emptied bucket so later lookups of this prefix get null.
                    if (overlay.isEmpty()) map?.remove(prefix)
                }
                // The version changes only when the contents actually changed.
                if (removed) mutationVersionCounter++
                return removed
            }
        }

        companion object {
            private val EMPTY_ARRAY: Array<String> = emptyArray()

            fun empty(): CompactPrefixIndex = CompactPrefixIndex(EMPTY_ARRAY, null)

            fun fromWords(words: Collection<String>): CompactPrefixIndex {
                if (words.isEmpty()) return empty()
                val raw = ArrayList<String>(words.size)
                var extraOverlay: ConcurrentHashMap<String, MutableSet<String>>? = null
                for (word in words) {
                    // Empty strings are dropped and get no bucket.
                    if (word.isEmpty()) continue
                    // Words with uppercase in their first letters go to the overlay, keyed by
                    // each lowercased prefix of length 1..3.
                    if (hasUppercaseInPrefix(word)) {
                        if (extraOverlay == null) extraOverlay = ConcurrentHashMap()
                        val sliceLimit = minOf(3, word.length)
                        for (prefixLen in 1..sliceLimit) {
                            val prefixKey = word.substring(0, prefixLen).lowercase(Locale.ROOT)
                            val bucket =
                                extraOverlay.getOrPut(prefixKey) { newConcurrentSet() }
                            bucket.add(word)
                        }
                        continue
                    }
                    raw.add(word)
                }
                // Every non-empty word went to the overlay, so the base stays empty.
                if (raw.isEmpty()) return CompactPrefixIndex(EMPTY_ARRAY, extraOverlay)
                val sorted = raw.toTypedArray().also { it.sort() }
                // Drops adjacent duplicates in place. write is the next free slot and sorted[write
                // - 1] is the last word kept. For [a, a, b] write ends at 2, so a two-element copy
                // is made.
                var write = 1
                for (i in 1 until sorted.size) {
                    if (sorted[i] != sorted[write - 1]) {
                        if (write != i) sorted[write] = sorted[i]
                        write++
                    }
                }
                // Keeps the sorted array as is when no duplicate was dropped.
                val deduped = if (write == sorted.size) sorted else Array(write) { sorted[it] }
                return CompactPrefixIndex(deduped, extraOverlay)
            }

            /**
             * Checks at most the first three characters. A character counts as uppercase when
             * lowercaseChar changes it, so digits and punctuation never do.
             */
            private fun hasUppercaseInPrefix(word: String): Boolean {
                val limit = minOf(3, word.length)
                for (i in 0 until limit) {
                    val c = word[i]
                    if (c != c.lowercaseChar()) return true
                }
                return false
            }

            /**
             * Index of the first word not less than prefix, using String's UTF-16 ordering, the
             * same ordering sort() and binarySearch use. Every word with the prefix sorts at or
             * after this point.
             */
            private fun lowerBound(words: Array<String>, prefix: String): Int {
                var lo = 0
                var hi = words.size
                while (lo < hi) {
                    val mid = (lo + hi) ushr 1
                    if (words[mid] < prefix) lo = mid + 1 else hi = mid
                }
                return lo
            }

            /**
             * Only valid when from is lowerBound for the same prefix. Sorted words sharing a
             * prefix are contiguous, so startsWith is true for a leading run and false after it.
             * For ["ab", "abc", "ac"] and prefix "ab" the range is [0, 2).
             */
            private fun upperBoundPrefix(words: Array<String>, prefix: String, from: Int): Int {
                var lo = from
                var hi = words.size
                while (lo < hi) {
                    val mid = (lo + hi) ushr 1
                    if (words[mid].startsWith(prefix)) lo = mid + 1 else hi = mid
                }
                return lo
            }

            private fun newConcurrentSet(): MutableSet<String> =
                Collections.newSetFromMap(ConcurrentHashMap())
        }
    }
}
