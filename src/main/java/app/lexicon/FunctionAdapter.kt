package app.lexicon

/** Passes every variant of a word with one pair of differing neighbouring letters swapped to the callback. */
val adjacentSwaps: (String, (String) -> Unit) -> Unit = { word, emit ->
    for (i in 0 until word.length - 1) {
        // Swapping equal neighbours would emit the word unchanged. Words under two chars emit
        // nothing.
        if (word[i] != word[i + 1]) {
            val chars = word.toCharArray()
            chars[i] = word[i + 1]
            chars[i + 1] = word[i]
            emit(String(chars))
        }
    }
}

/** [adjacentSwaps] under the name the compiled form gives it (kind 2, as LocaleQuoteFixer.PROCESSORS lists it). */
class FunctionAdapter(private val kind: Int) : (String, (String) -> Unit) -> Unit {
    override fun invoke(word: String, emit: (String) -> Unit) = adjacentSwaps(word, emit)
}
