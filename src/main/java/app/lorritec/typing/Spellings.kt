package app.lorritec.typing

import java.text.Normalizer

/**
 * Splits a typed word into its toneless base and its single tone mark; null when
 * the word is not a plain lowercase Vietnamese spelling with at most one tone on a vowel.
 */
internal object Spellings {

    /** A word's toneless base letters and its tone mark, if any. */
    internal data class Spelling(val base: String, val tone: Char?)

    internal data object Decline

    /** A replacement word, its alternatives, and where the caret lands inside it. */
    internal data class Retarget(
        val primary: String,
        val alternatives: List<String>,
        val caretInReplacement: Int,
    )

    fun parseSpelling(raw: String): Spelling? {
        /**
         * An empty word passes this check and yields Spelling("", null).
         */
        if (!raw.all { it.isLetter() }) return null
        var tone: Char? = null
        var lastLetter = ' '
        val base = StringBuilder()
        // NFD splits tone marks into combining accents; NFC recomposes the rest.
        for (ch in Normalizer.normalize(raw, Normalizer.Form.NFD)) {
            when (ch) {
                '\u0301', '\u0300', '\u0309', '\u0303', '\u0323' -> {
                    // A tone is accepted only once and only right after a plain vowel letter, so
                    // uppercase or consonant-attached tones return null.
                    if (tone != null || lastLetter !in "aeiouy") return null
                    tone = ch
                }
                else -> {
                    // Non-tone combining marks are not letters, so "ế" (e, U+0302, U+0301) still
                    // sees 'e' as the last letter.
                    if (ch.isLetter()) lastLetter = ch
                    base.append(ch)
                }
            }
        }
        /**
         * NFC rejoins the kept marks, e.g. "ầ" gives base "â" with tone U+0300.
         */
        val vowelBase = Normalizer.normalize(base, Normalizer.Form.NFC)
        if (vowelBase.any { it !in 'a'..'z' && it !in "ăâđêôơư" }) return null
        return Spelling(vowelBase, tone)
    }

}
