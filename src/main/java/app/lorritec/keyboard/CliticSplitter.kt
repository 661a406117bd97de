/*
 * Splits a French or Italian token such as l'hiver into its elided clitic and the word after it,
 * or returns null when the token doesn't fit that shape. split forwards to splitClitic, which
 * needs a known clitic, exactly one apostrophe, and a letters-only remainder starting with a vowel
 * or h.
 */
package app.lorritec.keyboard

internal object CliticSplitter {

    data class Parts(val prefix: String, val clitic: String, val remainder: String) {
        val article: String get() = clitic
        val word: String get() = remainder
        val host: String get() = remainder
    }

    /** Hosts taken as words whatever the dictionary holds: the one-letter clitic words. */
    val acceptedHosts: Map<String, Set<String>> get() = accents

    fun split(word: String, language: String): Parts? = splitClitic(word, language)

    val elisions = mapOf(
        "fr" to setOf("l", "d", "j", "n", "m", "t", "s", "c", "qu", "jusqu", "lorsqu", "puisqu", "quoiqu"),
        "it" to setOf("l", "un", "dell", "all", "nell", "sull", "dall", "quell", "quest", "c", "d"),
    )

    // Single-letter clitic words per language.
    val accents = mapOf(
        "fr" to setOf("a", "à", "y"),
        "it" to setOf("è"),
    )

    fun splitClitic(prefix: String, language: String): Parts? {
        val set = elisions[language] ?: return null
        val apos = prefix.indexOfFirst { it in "'’" }
        // An index of 0 means a leading apostrophe and -1 means none, so both are rejected.
        if (apos <= 0) return null
        val lastApos = prefix.indexOfLast { it in "'’" }
        // Two or more apostrophes, straight or curly, reject the token.
        if (apos != lastApos) return null
        val clitic = prefix.substring(0, apos)
        val rest = prefix.substring(apos + 1)
        if (clitic.lowercase() !in set) return null
        if (rest.isEmpty() || rest.any { !it.isLetter() }) return null
        // Elision requires the remainder to start with a vowel or h (l'avenir, l'hiver).
        if (AccentNormalizer.normalize(rest.substring(0, 1)).firstOrNull()?.let { it !in "aeiouyh" } != false) return null
        // Example: L'hiver in fr gives prefix L', clitic l and remainder hiver; the prefix keeps
        // the typed case and apostrophe.
        return Parts(prefix.substring(0, apos + 1), clitic.lowercase(), rest)
    }
}
