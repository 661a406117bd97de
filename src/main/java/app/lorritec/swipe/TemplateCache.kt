/*
 * Turns a candidate word list into a compact per-layout Codebook and keeps built results in LRU
 * caches. buildTemplate maps each word to a key chain through WordKeyMapper, asks TemplateBuilder
 * for its path lengths, and quantizes those lengths and a padded bounding box into per-word
 * arrays. Eligible words are then grouped by their (first key, last key) pair into a CSR index.
 * The Codebook is wrapped with its layout, candidates and builder in a CachedTemplate that carries
 * its own LRU of Template objects. store first removes entries with the same fingerprint and
 * language but another version, then inserts.
 */
package app.lorritec.swipe

/** Builds the per-layout `Codebook` of candidate words together with the `TemplateBuilder` used for it.
 *  Built indexes are held in a bounded LRU cache keyed by {layout fingerprint, language, version}. */
class TemplateCache(val config: GeometricEngineConfig) {
    /**
     * Access-ordered LRU of built templates; holds at most config.indexCacheCapacity entries.
     */
    val keyCache = KeyLruCache()
    val lock = Any()

    /** Build the byte/CSR `Codebook` from `candidate` + `layout`, storing each word's path lengths
     *  (totalLength, variantCount) into the parallel arrays + the key-range bounds and the compiled
     *  key-pair CSR index. Words that fail `WordKeyMapper` (or whose path length exceeds 128) are skipped
     *  (keyCount 0). */
    fun buildTemplate(layout: KeyboardLayout, candidate: WordCandidate): CachedTemplate {
        // The builder is kept inside the returned CachedTemplate, so later work on this index uses
        // the same config.
        val scorer = TemplateBuilder(config)
        val slotCount = candidate.wordCount()
        val keyCount = layout.keys.size
        // Chain values index layout.keys and are stored in single bytes and read back with and
        // 0xFF, so 256 keys (indexes 0..255) is the limit.
        require(keyCount in 1..256) {
            "TemplateIndex supports 1..256 keys; layout has $keyCount"
        }
        // Parallel per-word arrays indexed by slot; a keyCount of 0 marks a word that was skipped.
        val firstKeys = ByteArray(slotCount)
        val lastKeys = ByteArray(slotCount)
        val keyCounts = ByteArray(slotCount)
        val xLengths = ShortArray(slotCount)
        val yLengths = ShortArray(slotCount)
        // Four bytes per word, in the order minX, minY, maxX, maxY.
        val byteRange = ByteArray(slotCount * 4)
        // The vertical margin is multiplied by aspect because normalizedDistance divides dy by
        // aspect, so both margins come to half a key in normalized units.
        val inflate = layout.meanKeyWidth * 0.5f
        val inflatedY = inflate * layout.aspect
        // One bucket for each ordered (first key, last key) pair; a 30-key layout has 900 buckets.
        val pairs = keyCount * keyCount
        val pairSize = IntArray(pairs)
        var eligible = 0
        for (i in 0 until slotCount) {
            val chain = WordKeyMapper.toKeyIndices(candidate.wordAt(i), layout)
            if (chain == null) {
                keyCounts[i] = 0
                continue
            }
            // Bounding box over the chain's keys, skipping consecutive repeats.
            var minX = Float.POSITIVE_INFINITY
            var maxX = Float.NEGATIVE_INFINITY
            var minY = Float.POSITIVE_INFINITY
            var maxY = Float.NEGATIVE_INFINITY
            var distinct = 0
            var last = -1
            for (c in chain) {
                // Consecutive repeats add no new point, so "hello" (h,e,l,l,o) counts 4 distinct
                // keys.
                if (distinct != 0 && last == c) continue
                distinct++
                val key = layout.keys[c]
                if (key.cx < minX) minX = key.cx
                if (key.cx > maxX) maxX = key.cx
                if (key.cy < minY) minY = key.cy
                if (key.cy > maxY) maxY = key.cy
                last = c
            }
            // Path lengths above 128 cannot be quantized; such words are skipped.
            val template = scorer.buildTemplate(chain, layout)
            val draftLengths = template.pathLengths
            val totalLength = draftLengths[0]
            if (totalLength > 128f) {
                keyCounts[i] = 0
                continue
            }
            // Maps 0..128 onto 0..65535 with rounding; 64 gives 32768, which as a signed Short
            // reads as -32768, so the unsigned value comes back with and 0xFFFF.
            xLengths[i] = (((if (totalLength < 0f) 0f else if (totalLength > 128f) 128f else totalLength) /
                128f) * 65535f + 0.5f).toInt().toShort()
            // The second length is stored only for two-variant templates and only if it is within
            // 128; otherwise yLengths stays 0.
            if (template.variantCount == 2) {
                val y = draftLengths[1]
                if (y <= 128f) yLengths[i] =
                    (((if (y < 0f) 0f else if (y > 128f) 128f else y) / 128f) * 65535f + 0.5f).toInt().toShort()
            }
            val f = chain[0]
            firstKeys[i] = f.toByte()
            // The last distinct key is also the chain's final key, because skipped repeats have
            // the same index.
            lastKeys[i] = last.toByte()
            // The mapper never returns an empty chain, so distinct is at least 1 and the stored
            // count is nonzero for every kept word; it is capped at 255 to fit in a byte.
            keyCounts[i] = (if (distinct > 255) 255 else distinct).toByte()
            // Key-range bounds inflated by half a key, quantized to bytes.
            val o = i * 4
            byteRange[o] = Codebook.ByteQuantizer.quantize(minX - inflate)
            byteRange[o + 1] = Codebook.ByteQuantizer.quantize(minY - inflatedY)
            byteRange[o + 2] = Codebook.ByteQuantizer.quantize(maxX + inflate)
            byteRange[o + 3] = Codebook.ByteQuantizer.quantize(maxY + inflatedY)
            pairSize[f * keyCount + last]++
            eligible++
        }
        // Compile the grouped key-pair CSR over eligible words (word order ascending within each pair bucket).
        val offsets = IntArray(pairs + 1)
        // Prefix sum of bucket sizes: sizes [2,0,1] give offsets [0,2,2,3], and offsets[pairs]
        // equals eligible.
        var acc = 0
        for (p in 0 until pairs) {
            offsets[p] = acc
            acc += pairSize[p]
        }
        offsets[pairs] = acc
        val ordered = IntArray(eligible)
        // Each bucket has its own write cursor starting at its offset; the pass runs over slots in
        // ascending order, so words inside a bucket stay in slot order.
        val cursor = offsets.copyOf(pairs)
        for (i in 0 until slotCount) {
            if ((keyCounts[i].toInt() and 0xFF) == 0) continue
            val p = (firstKeys[i].toInt() and 0xFF) * keyCount + (lastKeys[i].toInt() and 0xFF)
            ordered[cursor[p]++] = i
        }
        // Marks the layout dead when too few words could be mapped; an empty candidate list gives
        // coverage 0.
        val deadLayout = (if (slotCount > 0) eligible.toFloat() / slotCount else 0f) <
            config.deadLayoutCoverageThreshold
        val index = Codebook(slotCount, keyCount, eligible, deadLayout,
            xLengths, yLengths, byteRange, offsets, ordered)
        return CachedTemplate(index, layout, candidate, scorer, config.templateMemoCapacity)
    }

    fun store(key: CacheKey, value: CachedTemplate) {
        // Invalidate same fingerprint + language, different version
        val iterator = keyCache.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.key.fingerprint == key.fingerprint &&
                entry.key.language == key.language &&
                entry.key.version != key.version
            ) {
                // Removing through the iterator avoids a ConcurrentModificationException during
                // the scan.
                iterator.remove()
            }
        }
        // This put can trigger removeEldestEntry and evict the least recently accessed entry.
        keyCache[key] = value
    }

    /**
     * accessOrder true moves an entry to the tail on each get; initial capacity of capacity+1 with
     * load factor 1 keeps the map from rehashing at its full size.
     */
    inner class KeyLruCache : LinkedHashMap<CacheKey, CachedTemplate>(
        config.indexCacheCapacity + 1, 1f, true
    ) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<CacheKey, CachedTemplate>?): Boolean {
            return size > config.indexCacheCapacity
        }
    }

    class CachedTemplate(
        val template: Codebook,
        val layout: KeyboardLayout,
        val source: WordCandidate,
        val scorer: TemplateBuilder,
        val capacity: Int,
    )  {
        /**
         * Per-index LRU of Template objects keyed by Int, with the same eviction rule as the outer
         * cache.
         */
        val scoreCache: TemplateLruCache = TemplateLruCache(capacity)
        inner class TemplateLruCache(private val capacity: Int) : LinkedHashMap<Int, Template>(
            capacity + 1, 1f, true
        ) {
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Int, Template>?): Boolean {
                return size > capacity
            }
        }
    }

    /**
     * Equality and hashCode both use all three fields, so keys that differ only in version are
     * separate entries.
     */
    class CacheKey(
        val version: Long,
        val fingerprint: String,
        val language: String,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CacheKey) return false
            return fingerprint == other.fingerprint && language == other.language && version == other.version
        }

        override fun hashCode(): Int {
            var result = fingerprint.hashCode()
            result = result * 31 + language.hashCode()
            return result * 31 + version.hashCode()
        }

        override fun toString(): String =
            "IndexKey(fingerprint=$fingerprint, language=$language, version=$version)"
    }
}
