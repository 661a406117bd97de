package textinput

/**
 * Where the words of a text begin and end: the pattern of a word, the characters that separate
 * words, and where the last word of a text starts.
 */
object WordBoundaries {
    /** The characters that end a word. */
    @JvmField
    val separators: CharArray = charArrayOf(' ', '\n', '\t', '.', ',', ';', ':', '!', '?', '(', ')', '"')

    /** A word: a run of characters that are not separators. */
    @JvmField
    val wordPattern: Regex = Regex("[^\\s.,;:!?()\"]+")

    /** Where the last word of [text] starts: just after its last separator, 0 without one. */
    @JvmStatic
    fun boundaryIndex(text: String): Int = text.indexOfLast { it in separators } + 1
}
