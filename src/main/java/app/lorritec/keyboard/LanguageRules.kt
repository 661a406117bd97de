package app.lorritec.keyboard

import java.util.Locale

object LanguageRules {
    /** A set of the words, each lowercased (Locale.ROOT) when lowercase is set. */
    @JvmStatic
    fun buildWordSet(words: Set<String>, lowercase: Boolean): Set<String> =
        if (lowercase) words.mapTo(HashSet()) { it.lowercase(Locale.ROOT) } else HashSet(words)
}
