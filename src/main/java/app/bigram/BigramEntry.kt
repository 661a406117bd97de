/*
 * Holds one word pairing with its frequency, probability, position and timestamp, plus a helper
 * that trims and lowercases words.
 */
package app.bigram

import java.text.Normalizer
import java.util.Locale

data class BigramEntry(
	val from: String, val to: String, val freq: Int, val prob: Float, val position: Int, @JvmField val timestamp: Long
) {
	object TextNormalizer {
		fun normalize(s: String): String {
			val t = s.trim()
			if (t.isEmpty()) return ""
			val lower = t.lowercase(Locale.ROOT)
			// Only NFC-normalize if non-ASCII
			// Fast check for ASCII
			for (c in lower) {
				// The first char at or above 128 triggers NFC; pure ASCII input skips
				// normalization.
				if (c.code >= 128) {
					return Normalizer.normalize(lower, Normalizer.Form.NFC)
				}
			}
			return lower
		}
	}

	/** The follower word, under the names the scorers read it by. */
	val word: String get() = to
	val nextWord: String get() = to
	@JvmField val secondWord: String = to
	@JvmField val frequency: Int = freq
	val probability: Float get() = prob
	@JvmField val count: Int = freq
	/** The first word, which the follower is kept under: the filters that drop one pair match it under this name. */
	val language: String get() = from
	/** The pair's two words, as the learned-phrases list reads them. */
	val word1: String get() = from
	val word2: String get() = to
	/** The pair's stored int in the slot NgramEntry keeps its flags in: its position. */
	val flags: Int get() = position

	// The names the settings' pair recorder (app.lorritec.settings.BackgroundTask) reads: the follower, the context
	// total kept in position, the bucket sequence kept in timestamp; copy under those names.
	val next: String get() = to
	val contextTotal: Int get() = position
	val lastSeen: Long get() = timestamp
	fun copy(count: Int = freq, contextTotal: Int = position, lastSeen: Long = timestamp, probability: Float = prob): BigramEntry =
		BigramEntry(from, to, count, probability, contextTotal, lastSeen)

	object WordNormalizer {
		fun normalizeWord(s: String): String = TextNormalizer.normalize(s)

		/** The copy that the fillers ask for: a field whose bit (2 to 5) is set in [mask] keeps the entry's value. */
		@JvmStatic fun `copy$default`(e: BigramEntry, freq: Int, prob: Float, position: Int, timestamp: Long, mask: Int) =
			e.copy(freq = if (mask and 4 != 0) e.freq else freq, prob = if (mask and 8 != 0) e.prob else prob,
				position = if (mask and 16 != 0) e.position else position, timestamp = if (mask and 32 != 0) e.timestamp else timestamp)
	}

	companion object {
		/** Trimmed, lowercased and composed, as pairs are stored. */
		fun normalize(s: String): String = TextNormalizer.normalize(s)
		fun normalizeWord(s: String): String = TextNormalizer.normalize(s)

		/** The copy that the fillers ask for: a field whose bit (2 to 5) is set in [mask] keeps the entry's value. */
		@JvmStatic fun `copy$default`(e: BigramEntry, freq: Int, prob: Float, position: Int, timestamp: Long, mask: Int) =
			e.copy(freq = if (mask and 4 != 0) e.freq else freq, prob = if (mask and 8 != 0) e.prob else prob,
				position = if (mask and 16 != 0) e.position else position, timestamp = if (mask and 32 != 0) e.timestamp else timestamp)
	}

	override fun toString(): String {
		// prob is shown as a truncated percentage: 0.256 prints as 25%.
		return "${from.toString()} \u2192 ${to.toString()} (freq: $freq, prob: ${(prob * 100).toInt()}%)"
	}
}
