package app.vietnamese

/** A word to insert after the token at [afterTokenIndex], with its [margin]. */
data class CpetGapInsertion(val afterTokenIndex: Int, val insertWord: String, val margin: Float) {
    /** Where the word goes, as the comparators read it: the token it follows. */
    @JvmField val position: Int = afterTokenIndex
}
