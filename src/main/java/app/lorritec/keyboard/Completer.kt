package app.lorritec.keyboard

/**
 * Prefix completion: checks whether a suggestion extends the word being typed
 * and computes the text to append. Matching is a case-insensitive prefix match.
 */
object Completer {

    /** Parallel lists of words, their scores and their metas. */
    data class BarRows(
        val words: ArrayList<String>,
        val scores: ArrayList<Int>,
        val metas: ArrayList<String>,
    )

    /**
     * Returns `prefix` followed by the rest of `suggestions` when `suggestions`
     * starts with `prefix`, ignoring case. Returns null otherwise.
     *
     * Examples:
     *   completePrefix("hel", "hello")   == "hello"
     *   completePrefix("HEL", "hello")   == "HELlo"
     *   completePrefix("abc", "hello")   == null
     */
    fun completePrefix(prefix: String, suggestions: String): String? {
       /**
        * Only the typed prefix keeps its own case, and the rest takes the suggestion's case. The
        * length check keeps substring in range.
        */
       return if (suggestions.length >= prefix.length && suggestions.regionMatches(0, prefix, 0, prefix.length, ignoreCase = true)) prefix + suggestions.substring(prefix.length) else null
    }

    /** Result of [completeWord]. */
    sealed interface Completion {
        /** The suggestion doesn't start with the typed prefix. */
        object NoMatch : Completion

        /** [suffix] is appended to the typed prefix to form [word]. */
        data class Append(
            val suffix: String,
            val word: String,
        ) : Completion
    }

    /**
     * Computes how `prefix` is completed into `suggestion`.
     * With an empty prefix, the whole suggestion is appended.
     */
    fun completeWord(prefix: String, suggestion: String): Completion {
        if (prefix.isEmpty()) {
            // Nothing typed yet: append the full suggestion.
            return Completion.Append(suffix = suggestion, word = suggestion)
        }
        val full = completePrefix(prefix, suggestion)
            ?: return Completion.NoMatch
        // Example: completeWord("HEL", "hello") gives suffix "lo" and word "HELlo". The suffix
        // always keeps the suggestion's case.
        val suffix = full.substring(prefix.length)
        return Completion.Append(
            suffix = suffix,
            word = full,
        )
    }

}
