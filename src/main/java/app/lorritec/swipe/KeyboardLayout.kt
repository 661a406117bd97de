package app.lorritec.swipe

import java.security.MessageDigest
import kotlin.math.sqrt

/**
 * Layout geometry for swipe matching. Key ids index into keys, and charToKeys and groupByKey map
 * lowercased code points to key ids.
 */
class KeyboardLayout(
    @JvmField val keys: ArrayList<SwipeKey>,
    val charToKeys: LinkedHashMap<Int, IntArray>,
    val groupByKey: HashMap<Int, Int>,
    @JvmField val aspect: Float,
    @JvmField val meanKeyWidth: Float,
) {
    /** Number of keys flagged as letter nodes. */
    val letterNodeCount: Int = keys.count { it.isLetterNode }

    init {
        // normalizedDistance divides by aspect, so zero, negative, NaN or infinite values would
        // make every distance infinite or NaN.
        require(aspect > 0f && aspect.isFinite()) {
            "aspect must be positive and finite, was $aspect"
        }
        // Every distance is divided by meanKeyWidth, so the same reasoning as aspect applies here.
        require(meanKeyWidth > 0f && meanKeyWidth.isFinite()) {
            "meanKeyWidth must be positive and finite, was $meanKeyWidth"
        }
    }

    /** Euclidean distance from (x, y) to (keyX, keyY) with the Y axis divided by aspect, in mean key widths. */
    fun normalizedDistance(x: Float, y: Float, keyX: Float, keyY: Float): Float {
        val normalizedDx = x - keyX
        // Example: dx 30, dy 20, aspect 2 gives dy 10, sqrt(900 + 100) ≈ 31.62; with meanKeyWidth
        // 10 the result is about 3.16.
        val normalizedDy = (y - keyY) / aspect
        val distance = sqrt(normalizedDx * normalizedDx + normalizedDy * normalizedDy)
        return distance / meanKeyWidth
    }

    /** Layout fingerprint used as part of template-index cache keys. Canonicalizes the key set
     *  (independent of the keys list order) so permuting keys does not invalidate the cache. */
    fun fingerprint(): String {
        // Sorting by row then col keeps the hash independent of the keys list order. sortedWith is
        // stable, so keys sharing a row and col keep their list order.
        val sortedKeys = keys.sortedWith(compareBy<SwipeKey>({ it.row }, { it.col }))
        val out = StringBuilder(sortedKeys.size * 24 + 32)
        out.append("geo-schema-v1\n")
        val labelsById = HashMap<Int, MutableList<Int>>()
        for ((ch, idx) in groupByKey) {
            labelsById.getOrPut(idx) { mutableListOf() }.add(ch)
        }
        for (k in sortedKeys) {
            out.append(k.row).append(':').append(k.col).append('|')
            var i = 0
            while (i < k.label.length) {
                // Code points are appended as decimal numbers, so a surrogate pair counts as a
                // single entry.
                val cp = k.label.codePointAt(i)
                out.append(cp).append(',')
                i += Character.charCount(cp)
            }
            out.append('|')
            val labels = labelsById[k.id]
            if (labels != null) {
                for (cp in labels.sorted()) {
                    out.append(cp).append(',')
                }
            }
            out.append('|')
            // Rounding to 1/256 means float noise below about 0.002 leaves the hash unchanged.
            out.append(FixedPoint.toFixed(k.cx)).append(',')
            out.append(FixedPoint.toFixed(k.cy)).append(',')
            out.append(FixedPoint.toFixed(k.w)).append(',')
            out.append(FixedPoint.toFixed(k.h)).append('\n')
        }
        out.append("aspect=").append(FixedPoint.toFixed(aspect)).append('\n')
        val digest = MessageDigest.getInstance("SHA-256")
            .digest(out.toString().toByteArray(Charsets.UTF_8))
        val hex = StringBuilder(digest.size * 2)
        for (b in digest) {
            // Masking makes the byte unsigned (0..255), then it is written as two lowercase hex
            // nibbles, giving 64 characters in total.
            val v = b.toInt() and 0xFF
            hex.append(HEX_DIGITS[v ushr 4])
            hex.append(HEX_DIGITS[v and 0xF])
        }
        return hex.toString()
    }

    /**
     * IDs of the [count] keys nearest to (x, y) by normalized Euclidean distance (ascending, ties by id).
     * Single-pass top-k insertion, no full sort.
     */
    fun nearestKeys(count: Int, x: Float, y: Float): IntArray {
        // count is clamped to keys.size, and a zero or negative count returns an empty array.
        val n = if (count >= keys.size) keys.size else count
        if (n <= 0) return IntArray(0)
        val ids = IntArray(n) { -1 }
        val dists = FloatArray(n) { Float.POSITIVE_INFINITY }
        for (k in keys) {
            val d = normalizedDistance(x, y, k.cx, k.cy)
            // strictly better than worst, or equal with lower id (deterministic tie-break)
            if (d > dists[n - 1]) continue
            // If d ties the current worst entry, that entry is kept when its id is already lower.
            // A slot holding -1 is still empty.
            if (d == dists[n - 1] && ids[n - 1] <= k.id && ids[n - 1] >= 0) continue
            var slot = n - 1
            // Insertion step: entries are shifted down while the new key is closer, or equally
            // close with a lower id.
            while (slot > 0 && (d < dists[slot - 1] || (d == dists[slot - 1] && k.id < ids[slot - 1]))) {
                dists[slot] = dists[slot - 1]
                ids[slot] = ids[slot - 1]
                slot--
            }
            dists[slot] = d
            ids[slot] = k.id
        }
        return ids
    }

    /** Fixed-point helper for a stable fingerprint: floats snapped to 1/256. */
    object FixedPoint {
        /**
         * Example: 1.5f * 256 = 384, and 10.3f gives round(2636.8) = 2637.
         */
        fun toFixed(value: Float): Int = Math.round(value * 256f)
    }

    companion object {
        val HEX_DIGITS = "0123456789abcdef".toCharArray()
    }
}
