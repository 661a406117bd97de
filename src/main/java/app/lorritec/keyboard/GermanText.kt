package app.lorritec.keyboard

import java.util.Locale

/**
 * German spelling helpers: sharp-s folding and language-tag checks.
 */
object GermanText {
    // Region codes of Switzerland and Liechtenstein.
    val uppercaseDigraphs = setOf("CH", "LI")

    /**
     * True when [switchGerman] is set and [languageTag] is German.
     */
    fun isGermanIf(languageTag: String?, switchGerman: Boolean): Boolean =
        switchGerman && isGerman(languageTag)

    /** Replaces `ß` with "ss" and `ẞ` with "SS". */
    fun replaceSharpS(word: String): String {
        // With no sharp s, the same instance is returned and nothing is copied.
        if (word.indexOf('ß') < 0 && word.indexOf('ẞ') < 0) return word
        // The +2 covers one replacement; more replacements let the builder grow.
        val folded = StringBuilder(word.length + 2)
        for (character in word) when (character) {
            'ß' -> folded.append("ss")
            // A capital sharp s stays capital.
            'ẞ' -> folded.append("SS")
            else -> folded.append(character)
        }
        return folded.toString()
    }

    /**
     * Returns [vocabulary] widened with the sharp-s-folded spelling of every word when
     * [enabled] is set and any word contains a sharp s; otherwise returns it unchanged.
     */
    fun withSharpSVariants(
        vocabulary: Set<String>,
        enabled: Boolean,
    ): Set<String> {
        if (!enabled) return vocabulary
        var sourceHasSharpS = false
        for (word in vocabulary) {
            if (word.indexOf('ß') >= 0 || word.indexOf('ẞ') >= 0) {
                sourceHasSharpS = true
                break
            }
        }
        // Also returns the same set instance when no word needs folding.
        if (!sourceHasSharpS) return vocabulary
        // Sized for each word plus one folded variant.
        val widened = HashSet<String>(vocabulary.size * 2)
        for (word in vocabulary) {
            // Original spellings stay; words without a sharp s fold to themselves and the set
            // removes the duplicate.
            widened.add(word)
            widened.add(replaceSharpS(word))
        }
        return widened
    }

    /** True when the primary subtag of [languageTag] is "de". */
    fun isGerman(languageTag: String?): Boolean {
        // Null, empty and whitespace-only tags are never German.
        if (languageTag.isNullOrBlank()) return false
        val primarySubtag =
            languageTag
                .trim()
                .lowercase(Locale.ROOT)
                .substringBefore('_')
                .substringBefore('-')
        return primarySubtag == "de"
    }
}
