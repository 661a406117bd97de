package app.lorritec.keyboard

/**
 * Which typed words may be learned: words of at least two characters made of letters, with
 * apostrophes or hyphens only between letters, and not web addresses, e-mail addresses or
 * numbers. [isKnown] tells whether a word is in the dictionaries.
 */
fun interface LearnableWordPolicy {
    fun isKnown(word: String): Boolean

    /** Shaped like a word that can be learned. */
    fun isValid(word: String): Boolean {
        if (word.length < 2 || word.length > MAX_LENGTH) return false
        if (!word.first().isLetter() || !word.last().isLetter()) return false
        if ('@' in word || "://" in word || word.startsWith("www.")) return false
        return word.all { it.isLetter() || it == '\'' || it == '\u2019' || it == '-' || it == '\u200c' }
    }

    /** A typed word fit to be looked up and learned. */
    fun isValidInput(word: String): Boolean = isValid(word)

    /** Learned when shaped like a word; new words are learned too. */
    fun accepts(word: String): Boolean = isValid(word)

    companion object {
        private const val MAX_LENGTH = 48
    }
}
