package app.lorritec.keyboard

import java.text.Normalizer

/**
 * Checks words against [isWordCheck], also accepting apostrophe forms and hyphenated
 * compounds whose parts are all accepted.
 */
internal class WordValidator(
    private val isWordCheck: (String) -> Boolean,
) {
    /**
     * Example: "Well-Known" becomes "well-known". It is accepted whole, or when both "well" and
     * "known" are accepted. "--" gives no segments and returns false.
     */
    fun isValidInput(input: String): Boolean {
        val normalized = input.trim().let { raw ->
            // Fold typographic apostrophes to ASCII and lowercase before normalizing.
            raw.replace('\u2019', '\'').lowercase().let { folded ->
                // Only non-ASCII text needs the NFC check.
                val needsNfcCheck = folded.any { it.code >= 0x80 }
                when {
                    // Text that is all ASCII is already NFC, so it is not normalized.
                    !needsNfcCheck -> folded
                    Normalizer.isNormalized(folded, Normalizer.Form.NFC) -> folded
                    else -> Normalizer.normalize(folded, Normalizer.Form.NFC)
                }
            }
        }
        if (normalized.isEmpty()) return false
        if (isAcceptedWord(normalized)) return true
        if (!normalized.contains('-')) return false

        val segments = normalized.split('-').filter { it.isNotEmpty() }
        if (segments.isEmpty()) return false

        return segments.all(::isAcceptedWord)
    }

    /**
     * "dog's" is tried as is, then as "dogs", then as "dog". The length > 2 check keeps a bare
     * "'s" from testing an empty word.
     */
    /** A typed word fit to be learned, by the learnable-word policy over the same check. */
    fun isLearnable(word: String): Boolean = LearnableWordPolicy(isWordCheck).accepts(word)

    fun isAcceptedWord(word: String): Boolean {
        if (isWordCheck(word)) return true
        if (!word.contains('\'')) return false

        if (isWordCheck(word.replace("'", ""))) return true
        return word.endsWith("'s") && word.length > 2 && isWordCheck(word.dropLast(2))
    }
}
