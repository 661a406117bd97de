/*
 * Keeps access-ordered memories of recent text: an LRU set of hashes of normalized, lowercased
 * before/after pairs, capped at 128, and a map of sentence keys tagged by field epoch. TextKeys is
 * the shared pipeline of NFC normalization, whitespace collapsing and 64-bit hashing. Calling
 * remember records a pair, then drops every sentence key of that epoch.
 */
package app.vietnamese

import java.text.Normalizer

class SentenceCache {
    data class SentenceKey(
        @JvmField val fieldEpoch: Long,
        val sentenceHash: Long,
        val caretBoundary: Int,
    )

    object TextKeys {
        /** 64-bit FNV-style hash that mixes the low and the high byte of each char. */
        fun hash64(text: String): Long {
            // An empty string returns this starting value unchanged.
            var hash = -3750763034362895579L
            for (ch in text) {
                val code = ch.code
                // Each char is folded in two steps, low byte then high byte, each an xor followed
                // by a multiply that wraps on Long overflow.
                hash = ((hash xor (code and 0xff).toLong()) * 1099511628211L xor (code ushr 8).toLong()) * 1099511628211L
            }
            return hash
        }

        /** NFC-normalizes the text, drops leading and trailing whitespace and collapses inner runs to one space. */
        fun normalizeText(text: String): String {
            val normalized = Normalizer.normalize(text, Normalizer.Form.NFC)
            val builder = StringBuilder(normalized.length)
            var pendingSpace = false
            for (ch in normalized) {
                // Whitespace before any output is dropped; later whitespace only marks a pending
                // space, so "  a  b " becomes "a b" with no trailing space.
                if (ch.isWhitespace()) {
                    if (builder.isNotEmpty()) {
                        pendingSpace = true
                        continue
                    }
                } else {
                    if (pendingSpace) {
                        builder.append(' ')
                    }
                    builder.append(ch)
                }
                pendingSpace = false
            }
            return builder.toString()
        }
    }

    /**
     * The true flag makes iteration follow access order, least recently used first.
     */
    val recentSentences = LinkedHashMap<SentenceKey, Boolean>(16, 0.75f, true)
    private val recentHashes = LinkedHashMap<Long, Boolean>(16, 0.75f, true)
    /**
     * Returns the same map object, so callers see and change its contents.
     */
    val recentWordHashes: LinkedHashMap<Long, Boolean> get() = recentHashes

    companion object {
        fun pairHash(left: String, right: String): Long {
            val normalizedLeft = TextKeys.normalizeText(left).lowercase()
            val normalizedRight = TextKeys.normalizeText(right).lowercase()
            // The NUL separator keeps ("ab","c") and ("a","bc") from producing the same string.
            return TextKeys.hash64("$normalizedLeft\u0000$normalizedRight")
        }

        fun queryHash(left: String, right: String): Long = pairHash(left, right)

        fun textHash(text: String): Long = TextKeys.hash64(text)

        fun normalize(text: String): String = TextKeys.normalizeText(text)
    }

    @Synchronized
    fun remember(fieldEpoch: Long, beforePrefix: String, afterSuffix: String) {
        val hash = pairHash(beforePrefix, afterSuffix)
        recentHashes[hash] = true
        // Since reads and writes move keys to the end, first() is the least recently used hash;
        // trimming keeps at most 128.
        while (recentHashes.size > 128) {
            val eldestKey = recentHashes.keys.first()
            recentHashes.remove(eldestKey)
        }
        // Clears every cached sentence key for this epoch, whatever pair was given.
        recentSentences.keys.removeAll { key -> key.fieldEpoch == fieldEpoch }
    }

    /**
     * Goes through remember, so it takes the same lock.
     */
    fun learn(fieldEpoch: Long, beforePrefix: String, afterSuffix: String) = remember(fieldEpoch, beforePrefix, afterSuffix)
}
