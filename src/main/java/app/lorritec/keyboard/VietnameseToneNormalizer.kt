/*
 * Moves the tone mark in a word ending in oa, oe or uy between the two vowels, following the
 * chosen tone style. The word is composed to NFC and its lowercased last two characters are looked
 * up in a swap table. A match replaces those characters and keeps each one's original case.
 */
package app.lorritec.keyboard

import java.text.Normalizer
import java.util.Locale

object VietnameseToneNormalizer {
    // Endings "oa", "oe" and "uy" with the tone mark on the second vowel,
    // mapped to the same ending with the tone mark on the first vowel.
    private val vowelToneSwaps =
        mapOf(
            "oà" to "òa",
            "oá" to "óa",
            "oả" to "ỏa",
            "oã" to "õa",
            "oạ" to "ọa",
            "oè" to "òe",
            "oé" to "óe",
            "oẻ" to "ỏe",
            "oẽ" to "õe",
            "oẹ" to "ọe",
            "uỳ" to "ùy",
            "uý" to "úy",
            "uỷ" to "ủy",
            "uỹ" to "ũy",
            "uỵ" to "ụy",
        )

    /**
     * Inverse table, mapping first-vowel placement back to second-vowel placement.
     */
    private val reverseVowelToneSwaps = vowelToneSwaps.entries.associate { (modern, classic) -> classic to modern }

    fun normalizeToneOrder(
        text: String,
        toneStyle: ToneStyle,
    ): String {
        if (toneStyle == ToneStyle.MODEL) return text
        // Pure-ASCII text cannot hold a precomposed tone letter, and one-character text cannot
        // hold a two-character ending; other text is composed so that decomposed marks still
        // match.
        val normalized =
            if (text.length < 2 ||
                    text.none { it.code >= 128 }
            ) {
                text
            } else {
                Normalizer.normalize(text, Normalizer.Form.NFC)
            }
        val word = normalized.lowercase(Locale.ROOT)
        val ending = word.takeLast(2)
        // After "q" the "u" is left as it is
        val isQuToneSequence = word.length >= 3 && word[word.length - 3] == 'q' && ending[0] in "uùúủũụ"
        if (isQuToneSequence) {
            return normalized
        }
        // For example, TRADITIONAL with "hoà" finds "oà" and gives "hòa", while MODERN with "hòa"
        // finds "òa" and gives "hoà".
        val replacement =
            when (toneStyle) {
                ToneStyle.MODEL -> null
                ToneStyle.MODERN -> reverseVowelToneSwaps[ending]
                ToneStyle.TRADITIONAL -> vowelToneSwaps[ending]
            } ?: return normalized
        // Case is copied position by position from the original, so "HOÀ" becomes "HÒA".
        return normalized.dropLast(2) +
            buildString(2) {
                replacement.forEachIndexed { index, char ->
                    append(
                        if (normalized[normalized.length - 2 + index].isUpperCase()) {
                            char.uppercaseChar()
                        } else {
                            char
                        },
                    )
                }
            }
    }
}
