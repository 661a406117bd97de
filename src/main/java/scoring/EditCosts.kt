package scoring

import app.autocorrect.WordsImportStats

/** Per-letter costs of the weighted edit distance that the channel autocorrect uses. */
object EditCosts {

    /**
     * The cost of inserting or deleting the letter of [word] at [index]: a letter that doubles its
     * neighbour costs [WordsImportStats.doubleCost], any other [WordsImportStats.indelCost].
     */
    @JvmStatic
    fun indelCost(word: CharSequence, index: Int, params: WordsImportStats): Float {
        val c = word[index]
        val doubled = (index > 0 && word[index - 1] == c) || (index + 1 < word.length && word[index + 1] == c)
        return if (doubled) params.doubleCost else params.indelCost
    }
}
