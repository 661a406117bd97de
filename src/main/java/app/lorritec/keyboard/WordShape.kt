package app.lorritec.keyboard

/** What a typed token looks like. */
object WordShape {
    /** Letters only, with at most inner apostrophes: "don't" yes, "r2d2" and "'tis" no. */
    fun isLetterWord(word: String): Boolean {
        if (word.isEmpty() || !word.first().isLetter() || !word.last().isLetter()) return false
        return word.all { it.isLetter() || it == '\'' || it == '\u2019' }
    }
}
