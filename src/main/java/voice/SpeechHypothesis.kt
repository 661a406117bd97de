package voice

/**
 * One ASR output.
 *
 * @param text cumulative hypothesis for the utterance being recognized.
 * @param stableWordCount number of leading words treated as stable.
 * @param isFinal true when the recognizer has closed this utterance.
 */
data class SpeechHypothesis(
    val text: String,
    val stableWordCount: Int,
    val isFinal: Boolean,
) {
    internal object WordSplitter {
        /**
         * Tokenizes speech with newlines preserved as words so document formatting can maintain
         * line boundaries between partial and final hypotheses.
         */
        fun split(text: String): List<String> {
            // Blank text also yields no words, because whitespace only ends words.
            if (text.isEmpty()) return emptyList()

            val words = mutableListOf<String>()
            // -1 while between words, otherwise the index where the current word started.
            var start = -1
            for (index in text.indices) {
                val char = text[index]
                when {
                    // Each newline becomes its own "\n" word, so "a\n\nb" gives ["a", "\n", "\n",
                    // "b"].
                    char == '\n' -> {
                        if (start >= 0) {
                            words.add(text.substring(start, index))
                            start = -1
                        }
                        words.add("\n")
                    }

                    // "\r\n" therefore yields a single "\n" word.
                    char == '\r' || char.isWhitespace() -> {
                        if (start >= 0) {
                            words.add(text.substring(start, index))
                            start = -1
                        }
                    }

                    start < 0 -> start = index
                }
            }
            // A word running to the end of the text has no terminator and is added here.
            if (start >= 0) words.add(text.substring(start))
            return words
        }
    }
}
