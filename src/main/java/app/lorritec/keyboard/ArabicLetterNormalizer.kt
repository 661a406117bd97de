package app.lorritec.keyboard

/**
 * Replaces Arabic-block letter variants in a word with their Persian (`fa`) or
 * Sorani Kurdish (`ckb`) forms, chosen by locale tag.
 *
 * Returns the input unchanged for any other language.
 */
object ArabicLetterNormalizer {

    // Arabic letters → Persian forms.
    val persianMap: Map<Char, Char> = mapOf(
        '\u064A' to '\u06CC',   // Arabic yeh → Persian yeh
        '\u0643' to '\u06A9',   // Arabic kaf → keheh
        '\u0649' to '\u06CC',   // alef maksura → Persian yeh
        '\u06C0' to '\u0647',   // heh with yeh above → heh
        '\u0629' to '\u0647',   // teh marbuta → heh
        '\u06D5' to '\u0647',   // ae → heh
    )

    // Arabic letters → Sorani Kurdish forms.
    val kurdishMap: Map<Char, Char> = mapOf(
        '\u064A' to '\u06CC',   // Arabic yeh → Kurdish yeh
        '\u0643' to '\u06A9',   // Arabic kaf → Kurdish kaf
    )

    /**
     * Returns [raw] unchanged if [localeTag] has no variant-letter map, otherwise returns a
     * fresh [String] with each matching char replaced by its Persian/Kurdish equivalent.
     */
    fun normalize(raw: String, localeTag: String?): String {
        val map = mapFor(localeTag) ?: return raw
        return replaceChars(raw, map)
    }

    /**
     * Replaces each character of [raw] found in [map]; returns [raw] itself when none is.
     */
    fun replaceChars(raw: String, map: Map<Char, Char>): String {
        // The builder is made only at the first mapped char, so a word with no mapped letters
        // returns [raw] itself.
        var sb: StringBuilder? = null
        for (i in raw.indices) {
            val c = raw[i]
            val mapped = map[c]
            if (mapped != null) {
                // Every mapping is one char to one char, so the copy keeps its length and index i
                // still points at the same letter.
                if (sb == null) sb = StringBuilder(raw)
                sb.setCharAt(i, mapped)
            }
        }
        return sb?.toString() ?: raw
    }

    fun mapFor(localeTag: String?): Map<Char, Char>? {
        // A null, empty or blank tag has no map, so normalize returns the word unchanged.
        if (localeTag.isNullOrBlank()) return null
        // Only the language part of tags such as "fa_IR" or "ckb-IQ" is compared
        val normalized = localeTag.trim().lowercase().substringBefore('_').substringBefore('-')
        return when (normalized) {
            "fa" -> persianMap
            "ckb" -> kurdishMap
            else -> null
        }
    }
}
