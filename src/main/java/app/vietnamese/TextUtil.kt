package app.vietnamese

import java.text.Normalizer

/** Small text helpers. */
object TextUtil {

    /** True if [s] contains at least one letter or digit. */
    fun hasLetterOrDigit(s: String): Boolean = s.any { it.isLetterOrDigit() }

    /** NFC-normalize [s]. */
    fun normalizeNfc(s: String): String =
        if (Normalizer.isNormalized(s, Normalizer.Form.NFC)) s else Normalizer.normalize(s, Normalizer.Form.NFC)

    /** Whitespace-delimited token scanner. */
    fun splitWords(s: String): ArrayList<String> {
        // Whitespace runs of any length separate words, so no word is ever empty and blank input
        // gives an empty list.
        val words = ArrayList<String>()
        var i = 0
        while (i < s.length) {
            while (i < s.length && s[i].isWhitespace()) i++
            if (i >= s.length) break
            val start = i
            while (i < s.length && !s[i].isWhitespace()) i++
            words.add(s.substring(start, i))
        }
        return words
    }
}
