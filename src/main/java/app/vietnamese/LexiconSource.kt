package app.vietnamese

/**
 * The tagger's vocabulary as the Vietnamese engines read it: ids, listed words, their accented
 * forms, and the words that a bare a-z sequence may stand for.
 */
interface LexiconSource {
    /** The listed forms whose canonical key is [canonicalKey]. */
    fun lookup(canonicalKey: String): List<String>

    /** Whether [word] is listed as a whole word. */
    fun contains(word: String): Boolean

    /** The token id of [word], or null when it has none. */
    fun tokenId(word: String): Int?

    /** Up to [budget] accented words that the bare a-z [sequence] may stand for. */
    fun fetch(budget: Int, sequence: String): List<String>

    /** Whether [word] is a valid Vietnamese word. */
    fun isValid(word: String): Boolean

    fun idOf(word: String): Int? = tokenId(word)

    fun indexOf(word: String): Int? = tokenId(word)

    fun hasWord(word: String): Boolean = contains(word)

    fun search(budget: Int, sequence: String): List<String> = fetch(budget, sequence)
}

/** [VietnameseSuggestor] names the vocabulary so. */
typealias Lexicon = LexiconSource
