/*
 * Holds one word pairing with its frequency, probability, position and timestamp, plus a helper
 * that trims and lowercases words.
 */
package app.bigram

import java.text.Normalizer
import java.util.Locale

data class BigramEntry(
	val from: String, val to: String, val freq: Int, val prob: Float, val position: Int, val timestamp: Long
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
	val secondWord: String get() = to
	val frequency: Int get() = freq
	val probability: Float get() = prob

	object WordNormalizer {
		fun normalizeWord(s: String): String = TextNormalizer.normalize(s)
	}

	companion object {
		/** Trimmed, lowercased and composed, as pairs are stored. */
		fun normalize(s: String): String = TextNormalizer.normalize(s)
		fun normalizeWord(s: String): String = TextNormalizer.normalize(s)
	}

	override fun toString(): String {
		// prob is shown as a truncated percentage: 0.256 prints as 25%.
		return "${from.toString()} \u2192 ${to.toString()} (freq: $freq, prob: ${(prob * 100).toInt()}%)"
	}
}
