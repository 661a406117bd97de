package app.vietnamese

/**
 * Split long multi-sentence input into bounded sentence spans for CPET.
 *
 * Splits on strong punctuation and newlines. Preserves the last sentence
 * even without a terminator. Empty input returns single empty sentence.
 */

object SentenceSplitter {

    data class Sentence(
        val start: Int,
        val end: Int,
        val startsAtBreak: Boolean,
        val endsAtBreak: Boolean
    )

    /**
     * Split text into sentence spans.
     *
     * Rules:
     * - Split on . ? ! and newlines (\n)
     * - Preserve last sentence even without terminator
     *
     * Returns list of sentence spans, each bounded by break markers.
     */
    fun splitSentences(text: String): List<Sentence> {
        /**
         * Empty input short-circuits to one zero-width span, so callers always get at least one
         * sentence.
         */
        if (text.isEmpty()) return listOf(Sentence(0, 0, startsAtBreak = false, endsAtBreak = false))

        val sentences = mutableListOf<Sentence>()
        var sentenceStart = 0
        var lastWasSpace: Boolean = false

        for (i in text.indices) {
            val c = text[i]

            val isBreak = when {
                c == '\n' -> true
                c == '.' || c == '?' || c == '!' -> true
                else -> false
            }

            if (isBreak) {
                // Back-to-back breaks such as "?!" or blank lines leave sentenceStart == i, so no
                // empty span is emitted.
                if (sentenceStart < i) {
                    addSentence(
                        sentenceStart, i, sentences,
                        startsAtBreak = sentenceStart > 0,
                        endsAtBreak = true,
                        text = text
                    )
                }
                // The break character belongs to neither neighbouring span. For "Hi.  Yo" the
                // spans are (0,2) and, after trimming, (5,7).
                sentenceStart = i + 1
                lastWasSpace = true
            } else if (!isWhitespace(c)) {
                lastWasSpace = false
            }
        }

        // Final sentence (no terminator needed)
        if (sentenceStart < text.length) {
            addSentence(
                sentenceStart, text.length, sentences,
                startsAtBreak = sentenceStart > 0,
                endsAtBreak = false,
                text = text
            )
        }

        // Empty results → single empty sentence
        if (sentences.isEmpty()) {
            // Input made only of breaks and whitespace trims to nothing; fall back to the same
            // single empty span as empty input.
            sentences.add(Sentence(0, 0, startsAtBreak = false, endsAtBreak = false))
        }

        return sentences
    }

    /**
     * '\n' never gets here because it is a break. Trimming in addSentence uses the broader
     * Char.isWhitespace.
     */
    private fun isWhitespace(c: Char): Boolean =
        c == ' ' || c == '\t' || c == '\r'

    private inline fun addSentence(
        start: Int, end: Int,
        sentences: MutableList<Sentence>,
        startsAtBreak: Boolean,
        endsAtBreak: Boolean,
        text: String
    ) {
        // Trim leading whitespace
        var s = start
        while (s < end && text[s].isWhitespace()) s++
        // Trim trailing whitespace (must not cross s, or we invert the range)
        var e = end
        while (e > s && text[e - 1].isWhitespace()) e--
        if (s < e) {
            // Spans that trim to nothing are dropped, so every listed span is non-empty except the
            // fallback.
            sentences.add(Sentence(s, e, startsAtBreak, endsAtBreak))
        }
    }
}
