/*
 * Identifies where a dictionary comes from: a named language's lexicon, its aliases or a secondary
 * language's dictionary, or the user's data.
 */
package app.autocorrect

sealed interface DictionarySource {
    data class Lexicon(
        val language: String,
    ) : DictionarySource

    data class Alias(
        val language: String,
    ) : DictionarySource

    /** The attached secondary language's dictionary. */
    data class Secondary(
        val language: String,
    ) : DictionarySource

    data object UserData : DictionarySource
}
