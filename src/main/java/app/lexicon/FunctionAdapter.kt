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
