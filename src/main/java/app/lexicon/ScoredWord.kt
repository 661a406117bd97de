package app.lexicon

/**
 * A scored word with its language.
 */
data class ScoredWord(
    val word: String,
    val score: Int,
    val language: String,
) {
    /**
     * Prints with the prefix "Item" rather than the class name.
     */
    override fun toString(): String = "Item(word=$word, score=$score, language=$language)"
}
