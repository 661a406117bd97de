package app.lorritec.keyboard

/**
 * Half-space (zero-width non-joiner, U+200C) spellings, as Persian writes them: a word typed with
 * or without its half-spaces, or with a space in their place, is the same word.
 */
object HalfSpaceText {
    const val HALF_SPACE = '\u200c'

    /** The word with its half-spaces removed. */
    fun collapse(word: String): String = if (word.indexOf(HALF_SPACE) < 0) word else word.replace(HALF_SPACE.toString(), "")

    /** Typed text in the form that half-space variants are looked up by. */
    fun normalize(text: String): String = collapse(text)
}

/** Collapsed spelling to the dictionary's half-space spellings of it. */
typealias HalfSpaceVariants = EmptyMapHolder
