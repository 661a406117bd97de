package app.bigram

import java.text.Normalizer
import java.util.Locale

/**
 * Immutable representation of a single N-gram record from the n-gram cache.
 *
 * @property firstWord the first context word of the sequence.
 * @property secondWord the second context word.
 * @property nextWord the candidate word that may follow the given context.
 * @property frequency number of observations of this `next` word following the context.
 * @property probability probability of the `next` word following the context.
 * @property flags storage specific flags.
 * @property timestamp timestamp of the record.
 */
data class NgramEntry(
    val firstWord: String,
    val secondWord: String,
    @JvmField val nextWord: String,
    val frequency: Int,
    @JvmField val probability: Float,
    @JvmField val flags: Int,
    @JvmField val timestamp: Long
) {
    /** The entry's weight as the comparators sort by it: its probability. */
    @JvmField val weight: Float = probability

    override fun toString(): String {
        // Truncates toward zero: a probability of 0.876 prints as 87%.
        val percent = (probability * 100).toInt()
        return "$firstWord $secondWord \u2192 $nextWord (freq: $frequency, prob: $percent%)"
    }

    val word: String get() = nextWord

    // The names the settings' triple recorder (app.lorritec.settings.BackgroundTask) reads: the follower, its count,
    // the context total kept in flags, the bucket sequence kept in timestamp; copy under those names.
    val next: String get() = nextWord
    val count: Int get() = frequency
    val contextTotal: Int get() = flags
    val lastSeen: Long get() = timestamp
    fun copy(count: Int = frequency, contextTotal: Int = flags, lastSeen: Long = timestamp, probability: Float = this.probability): NgramEntry =
        NgramEntry(firstWord, secondWord, nextWord, count, probability, contextTotal, lastSeen)

    companion object {
        fun normalizeWord(word: String): String = WordNormalizer.normalizeWord(word)
        fun normalize(word: String): String = WordNormalizer.normalizeWord(word)

        /** The copy that the fillers ask for: a field whose bit (3 to 6) is set in [mask] keeps the entry's value. */
        @JvmStatic fun `copy$default`(e: NgramEntry, frequency: Int, probability: Float, flags: Int, timestamp: Long, mask: Int) =
            e.copy(frequency = if (mask and 8 != 0) e.frequency else frequency, probability = if (mask and 16 != 0) e.probability else probability,
                flags = if (mask and 32 != 0) e.flags else flags, timestamp = if (mask and 64 != 0) e.timestamp else timestamp)
    }

    internal object WordNormalizer {
        fun normalizeWord(word: String): String {
            val trimmed = word.trim()
            // Whitespace-only input normalizes to an empty string.
            if (trimmed.isEmpty()) return ""
            val lower = trimmed.lowercase(Locale.ROOT)
            var requiresNormalization = false
            for (ch in lower) {
                // ASCII-only words skip NFC normalization, which would leave them unchanged.
                if (ch.code >= 0x80) {
                    requiresNormalization = true
                    break
                }
            }
            return if (!requiresNormalization) lower else Normalizer.normalize(lower, Normalizer.Form.NFC)
        }
    }
}
