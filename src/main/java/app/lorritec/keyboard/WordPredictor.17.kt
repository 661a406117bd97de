package app.lorritec.keyboard

import java.util.AbstractMap
import java.util.Arrays
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

class WordPredictor : WordPredictor2 {

    /**
     * Two-layer index for prefix→words lookups.
     *
     * Base layer: a sorted array of words, searched with a binary-search lower bound.
     * Base words can be marked as removed in a separate removal set.
     *
     * Dynamic overlay: a ConcurrentHashMap from prefix keys (the lowercase 1-3 char
     * prefixes of added words, or keys written through put()) to word sets.
     *
     * Writes are synchronized on the index; reads take snapshots of the volatile fields.
     */
    class CompactPrefixIndex private constructor(
        @Volatile private var sortedBaseWords: Array<String>,
        @Volatile private var dynamicPrefixOverlay: ConcurrentHashMap<String, MutableSet<String>>?,
    ) : AbstractMutableMap<String, MutableSet<String>>() {
        @Volatile
        private var removedBaseWords: MutableSet<String>? = null
        @Volatile
        private var cachedPrefixCount: Int = -1
        @Volatile
        private var cachedPrefixCountVersion: Int = -1
        @Volatile
        private var cachedAlphabet: CharArray? = null
        @Volatile
        private var cachedAlphabetVersion: Int = -1
        @Volatile
        private var mutationVersionCounter: Int = 0

        /**
         * Number of prefix keys: 1-3 char prefixes of live base words plus non-empty overlay keys.
         * Cached per mutation version only while there is no overlay.
         */
        override val size: Int get() {
            // The version is read before computing. If a write lands mid-computation, the stored
            // version is already stale and the next call recomputes.
            val version = mutationVersionCounter
            // The overlay is mutable. put() stores the caller's set, so a bucket can become empty
            // or non-empty without a version bump. The cache is therefore trusted only while there
            // is no overlay.
            if (cachedPrefixCount >= 0 && cachedPrefixCountVersion == version && dynamicPrefixOverlay == null) {
                return cachedPrefixCount
            }
            val computed = computePrefixCount()
            if (dynamicPrefixOverlay == null) {
                cachedPrefixCount = computed
                cachedPrefixCountVersion = version
            }
            return computed
        }

        /**
         * Total number of prefix groups in the index: distinct 1-char, 2-char and 3-char prefixes
         * of the base words that are not removed, plus non-empty dynamic overlay keys that no live
         * base word already covers.
         */
        private fun computePrefixCount(): Int {
            var count = 0
            val base = sortedBaseWords
            val rm = removedBaseWords
            var lastP1: String? = null
            var lastP2: String? = null
            var lastP3: String? = null
            for (i in base.indices) {
                val w = base[i]
                if (rm != null && rm.contains(w)) continue
                val len = w.length
                if (len >= 1) {
                    // Sorting keeps words with equal prefixes adjacent, so comparing with the last
                    // counted word finds each new prefix once. For example, "cab","car","cat" give
                    // 1 + 1 + 3 = 5.
                    if (lastP1 == null || lastP1[0] != w[0]) {
                        count++; lastP1 = w
                    }
                }
                if (len >= 2) {
                    if (lastP2 == null || !lastP2.regionMatches(0, w, 0, 2, ignoreCase = false)) {
                        count++; lastP2 = w
                    }
                }
                if (len >= 3) {
                    if (lastP3 == null || !lastP3.regionMatches(0, w, 0, 3, ignoreCase = false)) {
                        count++; lastP3 = w
                    }
                }
            }
            dynamicPrefixOverlay?.let { dyn ->
                for ((prefix, bucket) in dyn) {
                    if (bucket.isEmpty()) continue
                    // An overlay key that a live base word also yields is skipped so it is not
                    // counted twice. Overlay keys are lowercased but base matching is
                    // case-sensitive.
                    if (!hasLiveBasePrefix(base, rm, prefix)) {
                        count++
                    }
                }
            }
            return count
        }

        /** Empty only when every base word is counted as removed and no overlay bucket holds words. */
        override fun isEmpty(): Boolean {
            // The removal set only ever receives words found in the base array, so equal sizes
            // mean every base word is removed.
            if (sortedBaseWords.size > (removedBaseWords?.size ?: 0)) return false
            val dyn = dynamicPrefixOverlay ?: return true
            for ((_, bucket) in dyn) {
                if (bucket.isNotEmpty()) return false
            }
            return true
        }

        override fun clear() {
            synchronized(this) {
                sortedBaseWords = EMPTY_ARRAY
                removedBaseWords = null
                dynamicPrefixOverlay = null
                cachedPrefixCount = -1
                cachedPrefixCountVersion = -1
                cachedAlphabet = null
                cachedAlphabetVersion = -1
                // The version bump invalidates any cached count or alphabet that a concurrent
                // reader is about to store.
                mutationVersionCounter++
            }
        }

        override fun containsKey(key: String): Boolean {
            if (key.isEmpty()) return false
            val dyn = dynamicPrefixOverlay
            when {
                // Base prefixes are at most three characters, so longer keys can only exist in the
                // overlay through put().
                key.length > 3 -> {
                    val bucket = dyn?.get(key)
                    return bucket != null && bucket.isNotEmpty()
                }
                hasLiveBasePrefix(sortedBaseWords, removedBaseWords, key) -> return true
                else -> {
                    val bucket = dyn?.get(key)
                    return bucket != null && bucket.isNotEmpty()
                }
            }
        }

        override fun containsValue(value: MutableSet<String>): Boolean =
            super.containsValue(value)

        /** Number of committed mutations; changes whenever the index contents change. */
        fun getMutationVersion(): Int = mutationVersionCounter

        /** Sum of the prefix entries (up to 3 per live base word) plus all words held in overlay buckets. */
        fun totalIndexedEntries(): Long {
            var total = 0L
            val base = sortedBaseWords
            val rm = removedBaseWords
            for (i in base.indices) {
                val w = base[i]
                if (rm != null && rm.contains(w)) continue
                // Each word adds up to three entries. For example, "a" adds 1 and "tree" adds 3.
                total += minOf(3, w.length).toLong()
            }
            dynamicPrefixOverlay?.let { dyn ->
                for ((_, bucket) in dyn) {
                    total += bucket.size
                }
            }
            return total
        }

        /** Number of prefix keys in the dynamic overlay. */
        fun getDynamicPrefixCount(): Int = dynamicPrefixOverlay?.size ?: 0

        /** Number of words in the sorted base array, including removed ones. */
        fun getBaseWordCount(): Int = sortedBaseWords.size

        /**
         * Adds a word. A removed base word is restored; any other word goes into the overlay
         * under its lowercase 1-3 char prefixes.
         */
        fun addWord(word: String) {
            if (word.isEmpty()) return
            synchronized(this) {
                // addWord and removeWord use the same routing test. A word sent to the overlay is
                // therefore never marked removed in the base, and the reverse also holds.
                if (hasUppercaseInPrefix(word) || !containsInSortedBase(word)) {
                    val dyn = ensureOverlay()
                    var changed = false
                    val max = minOf(3, word.length)
                    for (len in 1..max) {
                        // Keys are lowercased, so "Hello" is filed under "h", "he" and "hel".
                        val prefix = word.substring(0, len).lowercase(Locale.ROOT)
                        if (overlayBucket(dyn, prefix).add(word)) changed = true
                    }
                    // The version is bumped once per call, not once per bucket, and only when a
                    // bucket actually changed.
                    if (changed) mutationVersionCounter++
                } else {
                    // The word is a base word. Restoring it is the only change, so it is not
                    // duplicated in the overlay.
                    val rm = removedBaseWords
                    if (rm != null && rm.remove(word)) {
                        mutationVersionCounter++
                    }
                }
            }
        }

        /** Removes a word: base words are marked as removed and overlay entries are dropped. */
        fun removeWord(word: String) {
            if (word.isEmpty()) return
            synchronized(this) {
                var changed = false
                if (!hasUppercaseInPrefix(word) && containsInSortedBase(word)) {
                    if (ensureRemoved().add(word)) changed = true
                }
                val dyn = dynamicPrefixOverlay
                if (dyn != null) {
                    val max = minOf(3, word.length)
                    for (len in 1..max) {
                        val prefix = word.substring(0, len).lowercase(Locale.ROOT)
                        val bucket = dyn[prefix] ?: continue
                        if (bucket.remove(word)) {
                            changed = true
                            // Empty buckets are dropped so the overlay does not keep keys that
                            // have no words.
                            if (bucket.isEmpty()) {
                                dyn.remove(prefix)
                            }
                        }
                    }
                }
                if (changed) mutationVersionCounter++
            }
        }

        /**
         * Sorted characters from the first three characters of live base words and from
         * non-empty overlay keys. Cached per mutation version only while there is no overlay.
         */
        fun alphabet(): CharArray {
            val version = mutationVersionCounter
            val cached = cachedAlphabet
            if (cached != null && cachedAlphabetVersion == version && dynamicPrefixOverlay == null) {
                return cached
            }
            val chars = HashSet<Char>(64)
            val base = sortedBaseWords
            val rm = removedBaseWords
            for (i in base.indices) {
                val w = base[i]
                if (rm != null && rm.contains(w)) continue
                val limit = minOf(3, w.length)
                for (j in 0 until limit) chars += w[j]
            }
            dynamicPrefixOverlay?.let { dyn ->
                for ((prefix, bucket) in dyn) {
                    if (bucket.isNotEmpty()) {
                        // A put() key may be longer than three characters, and all of its
                        // characters are included.
                        for (c in prefix) chars += c
                    }
                }
            }
            val arr = chars.toCharArray().also { Arrays.sort(it) }
            if (dynamicPrefixOverlay == null) {
                cachedAlphabet = arr
                cachedAlphabetVersion = version
            }
            return arr
        }

        override fun get(key: String): MutableSet<String>? {
            if (key.isEmpty()) return null
            val dyn = dynamicPrefixOverlay
            if (key.length > 3) {
                val bucket = dyn?.get(key)
                return if (bucket == null || bucket.isEmpty()) null else bucket
            }
            val base = sortedBaseWords
            val lo = Companion.lowerBound(base, key)
            // The upper bound is searched only when the lower bound hits a match. Otherwise lo ==
            // hi marks an empty range.
            val hi = if (lo < base.size && base[lo].startsWith(key, ignoreCase = false)) {
                Companion.upperBoundPrefix(base, key, lo + 1)
            } else {
                lo
            }
            val rm = removedBaseWords
            var hasLive = lo < hi
            if (hasLive && rm != null && rm.isNotEmpty()) {
                hasLive = false
                for (i in lo until hi) {
                    if (!rm.contains(base[i])) {
                        hasLive = true
                        break
                    }
                }
            }
            val bucket = dyn?.get(key)
            // Returning null instead of an empty view keeps get consistent with containsKey.
            if (!hasLive && (bucket == null || bucket.isEmpty())) return null
            return PrefixBucketView(key, base, lo, hi)
        }

        override fun getOrDefault(key: String, default: MutableSet<String>): MutableSet<String> =
            super.getOrDefault(key, default)

        override fun put(key: String, value: MutableSet<String>): MutableSet<String>? =
            synchronized(this) {
                // The previous value is taken before the write, so it may be a view built from the
                // base array.
                val prev = get(key)
                ensureOverlay()[key] = value
                mutationVersionCounter++
                prev
            }

        override fun remove(key: String): MutableSet<String>? =
            synchronized(this) {
                // Only overlay keys are removed. Prefixes from base words stay visible through
                // get.
                val prev = dynamicPrefixOverlay?.remove(key)
                if (prev != null) mutationVersionCounter++
                prev
            }

        override fun remove(key: String, value: MutableSet<String>): Boolean =
            super.remove(key, value)

        /**
         * Returns the words that start with the full `prefix`, combining the base array range,
         * the removal set and the matching overlay buckets.
         */
        fun wordsWithFullPrefix(prefix: String): Set<String> {
            if (prefix.isEmpty()) return emptySet()
            val base = sortedBaseWords
            val lo = Companion.lowerBound(base, prefix)
            val hi = if (lo < base.size && base[lo].startsWith(prefix, ignoreCase = false)) {
                Companion.upperBoundPrefix(base, prefix, lo + 1)
            } else {
                lo
            }
            // The removal set is passed on only when it can affect the range. Above 8 entries the
            // scan is skipped and the set is passed anyway.
            val rm = removedBaseWords?.takeIf { set ->
                lo < hi && set.isNotEmpty() &&
                    (set.size > 8 || set.any { it.startsWith(prefix, ignoreCase = false) })
            }
            // Words added through addWord are filed under at most three characters, so a longer
            // prefix uses its first three. A bucket stored under the exact longer key is also
            // checked.
            val dynShort = dynamicPrefixOverlay?.get(if (prefix.length <= 3) prefix else prefix.substring(0, 3))?.takeIf { it.isNotEmpty() }
            val dynLong = if (prefix.length > 3) dynamicPrefixOverlay?.get(prefix)?.takeIf { it.isNotEmpty() } else null
            if (rm == null && dynShort == null && dynLong == null) {
                // Fast path: with nothing to filter out and no overlay words, the plain base slice
                // is returned.
                return if (lo >= hi) emptySet() else PrefixSliceView(base, lo, hi)
            }
            if (lo >= hi && dynShort == null && dynLong == null) return emptySet()
            return CompositePrefixView(prefix, base, lo, hi, rm, dynShort, dynLong, prefix.length > 3)
        }

        /** Snapshot of all prefix keys with their word sets. */
        override val entries: MutableSet<MutableMap.MutableEntry<String, MutableSet<String>>>
            get() {
                // Many words share the same prefixes, so the set removes duplicates. Base keys
                // come before overlay keys.
                val keys = LinkedHashSet<String>()
                val base = sortedBaseWords
                val rm = removedBaseWords
                for (i in base.indices) {
                    val w = base[i]
                    if (rm != null && rm.contains(w)) continue
                    val limit = minOf(3, w.length)
                    for (len in 1..limit) {
                        keys.add(w.substring(0, len))
                    }
                }
                dynamicPrefixOverlay?.let { dyn ->
                    for ((prefix, bucket) in dyn) {
                        if (bucket.isNotEmpty()) keys.add(prefix)
                    }
                }
                val out = LinkedHashSet<MutableMap.MutableEntry<String, MutableSet<String>>>(keys.size)
                for (key in keys) {
                    // get rereads the fields, so a key can disappear between collecting it and
                    // looking it up.
                    val bucket = get(key) ?: continue
                    out.add(AbstractMap.SimpleEntry(key, bucket))
                }
                return out
            }

        private fun containsInSortedBase(word: String): Boolean {
            val base = sortedBaseWords
            // Binary search assumes the base array is sorted in natural String order, the same
            // order the bound searches use.
            return base.isNotEmpty() && Arrays.binarySearch(base, word) >= 0
        }

        private fun overlayBucket(
            dynamicPrefixOverlay: ConcurrentHashMap<String, MutableSet<String>>,
            prefix: String,
        ): MutableSet<String> {
            val bucket = dynamicPrefixOverlay[prefix]
            if (bucket != null) return bucket
            val newBucket = newConcurrentSet()
            // If another thread inserted first, its bucket is used so no words are lost.
            return dynamicPrefixOverlay.putIfAbsent(prefix, newBucket) ?: newBucket
        }

        private fun ensureOverlay(): ConcurrentHashMap<String, MutableSet<String>> {
            val existing = dynamicPrefixOverlay
            if (existing != null) return existing
            // Double-checked creation. The volatile field publishes the new map, and the lock is
            // reentrant for callers that already hold it.
            return synchronized(this) {
                dynamicPrefixOverlay ?: ConcurrentHashMap<String, MutableSet<String>>().also {
                    dynamicPrefixOverlay = it
                }
            }
        }

        private fun ensureRemoved(): MutableSet<String> {
            val existing = removedBaseWords
            if (existing != null) return existing
            return synchronized(this) {
                removedBaseWords ?: newConcurrentSet().also { removedBaseWords = it }
            }
        }

        private fun hasLiveBasePrefix(base: Array<String>, rm: Set<String>?, prefix: String): Boolean {
            if (prefix.isEmpty() || prefix.length > 3 || base.isEmpty()) return false
            val lo = Companion.lowerBound(base, prefix)
            if (lo >= base.size || !base[lo].startsWith(prefix, ignoreCase = false)) return false
            if (rm.isNullOrEmpty()) return true
            var i = lo
            while (i < base.size && base[i].startsWith(prefix, ignoreCase = false)) {
                // Removed words at the start of the range are skipped until one live word is
                // found.
                if (!rm.contains(base[i])) return true
                i++
            }
            return false
        }
    }

}
