/*
 * Lowercases text for comparisons, applying NFC composition only when a non-ASCII character is
 * present, matches swipe records against an already normalized target, and keeps Dictionary's case
 * folding only when it yields plain a to z letters.
 */
package app.lorritec.keyboard

import java.text.Normalizer
import java.util.Locale

import app.lorritec.keyboard.Dictionary

object TextNormalizer {
    fun normalizeLower(value: String): String {
        var text = value
        // Pure ASCII skips normalization, since NFC leaves it unchanged.
        if (text.any { it.code >= 128 }) {
            text = Normalizer.normalize(text, Normalizer.Form.NFC)
        }
        return text.lowercase(Locale.ROOT)
    }

    fun containsNormalized(record: SwipeCorrectionTracker.SwipeRecord, target: String): Boolean =
        record.slate.any { normalizeLower(it) == target }

    fun lowerAsciiOrKeep(value: String): String {
        val lower = Dictionary.foldCase(value)
        // Any character outside a to z after folding, such as an accent or apostrophe, returns the
        // original input unfolded.
        val asciiLower = lower.all { it in 'a'..'z' }
        return if (asciiLower) {
            lower
        } else {
            value
        }
    }
}
