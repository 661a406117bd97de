package app.lexicon

import java.text.Normalizer

/**
 * Lowercases a token and folds common Latin diacritics to their ASCII base letter so that
 * dictionary lookups work regardless of how the user accented their input.
 */
object WordNormalizer {

    /** Apostrophes and hyphens are stripped, not rejected — "don't" → "dont". */
    val ignoredChars = charArrayOf('\'', '\u2019', '-')

    // Letters that NFD decomposition leaves intact, written out as their ASCII spelling.
    val ligatureMap = mapOf(
        'ß' to "ss",
        'œ' to "oe",
        'æ' to "ae",
        'ø' to "o",
        'đ' to "d",
    )

    /**
     * Lowercases and folds diacritics, or returns null if the word can't appear in our lexicon —
     * empty, containing any character outside a-z after folding, e.g. a '4' on the keyboard, or
     * with nothing left once apostrophes and hyphens are dropped.
     */
    fun normalize(word: String): String? {
        if (word.isEmpty()) return null
        val lower = word.lowercase()
        // NFD only runs when a non-ASCII char is present, since it leaves ASCII text unchanged. It
        // splits é into e plus a combining mark, which stripCombiningMarks then drops.
        val normalized = if (lower.any { it.code >= 128 }) stripCombiningMarks(Normalizer.normalize(lower, Normalizer.Form.NFD)) else lower
        val out = StringBuilder(normalized.length)
        for (ch in normalized) {
            when {
                ch in ignoredChars -> continue
                ch in ligatureMap -> out.append(ligatureMap[ch]!!)
                ch in 'a'..'z' -> out.append(ch)
                else -> return null // a digit or any other char rejects the word
            }
        }
        // Input made only of apostrophes and hyphens, such as "--", leaves nothing behind and
        // returns null.
        return if (out.isEmpty()) null else out.toString()
    }

    /**
     * Returns the input itself when it holds no non-spacing mark. Otherwise it copies the prefix
     * before the first mark and drops every mark after it.
     */
    fun stripCombiningMarks(s: String): String {
        var i = 0
        while (i < s.length) {
            val cp = s.codePointAt(i)
            // No non-spacing mark is ASCII, so this cheap check skips getType for plain letters.
            if (cp >= 0x80 && Character.getType(cp) == Character.NON_SPACING_MARK.toInt()) break
            i += Character.charCount(cp)
        }
        if (i >= s.length) return s

        val sb = StringBuilder(s.length)
        sb.append(s, 0, i)
        while (i < s.length) {
            val cp = s.codePointAt(i)
            if (Character.getType(cp) != Character.NON_SPACING_MARK.toInt()) {
                sb.appendCodePoint(cp)
            }
            i += Character.charCount(cp)
        }
        return sb.toString()
    }

    /** Words whose normalized key maps to another spelling than the key itself. */
    class Table(val overrides: Map<String, String>)

    class Tables(
        val wordScores: LinkedHashMap<String, Double>,
        val firstLookup: HashMap<*, *>,
        val firstCount: Int,
        val secondCount: Int,
        val secondLookup: HashMap<*, *>,
    )
}
