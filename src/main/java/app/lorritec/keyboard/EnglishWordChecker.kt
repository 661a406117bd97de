package app.lorritec.keyboard

/** A set of known English words; [contains] tells whether a (lower-cased) word is one of them. */
class EnglishWordChecker(private val words: Set<String>) {
    fun contains(word: String): Boolean = word.lowercase() in words
}
