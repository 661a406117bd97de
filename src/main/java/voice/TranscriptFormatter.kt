package voice

import java.util.Locale

/**
 * Formats speech-recognition hypotheses into edit actions against the text already in the field.
 */
internal class TranscriptFormatter(
    val mode: InputMode,
    val context: String?,
    private val spacingEnabled: Boolean,
) {
    /**
     * Text already in the field; it decides first-word case and whether the first commit needs a
     * bridging space.
     */
    var previousText: String? = context
    val text = StringBuilder()

    var emitted = false
    var pendingSpace = false
    var pendingBreak = false
    /**
     * Number of words of the current hypothesis already committed; later calls commit only words
     * past this index.
     */
    var processedCount = 0
    var finished = false

    /** Splits a hypothesis into words and fits the first word's capitalization to the preceding text. */
    fun normalizeCapitalization(result: SpeechHypothesis): ArrayList<String> {
        val words = SpeechHypothesis.WordSplitter.split(result.text).toMutableList()
        if (words.isEmpty()) return ArrayList(words)

        val previousContext = previousText ?: return ArrayList(words)
        // Text that ends a sentence, or blank text, starts a new sentence.
        val prevEndsSentence = SENTENCE_END_PATTERN.containsMatchIn(previousContext) ||
            previousContext.isBlank()

        if (!prevEndsSentence) {
            // Mid-sentence: lowercase a capitalized first word.
            val first = words[0]

            // Leave words with further capitals and the personal pronoun 'I' alone.
            val lettersOnly = buildString(
                first.count { it.isLetter() },
            ) {
                first.forEach { if (it.isLetter()) append(it) }
            }
            if (lettersOnly.isNotEmpty() && lettersOnly[0].isUpperCase()) {
                val afterFirst = lettersOnly.substring(1)
                val hasMoreCapitals = afterFirst.any { it.isUpperCase() }
                if (!hasMoreCapitals) {
                    // Strip leading/trailing punctuation to find the core word
                    val core = first.trim { !it.isLetterOrDigit() && it != '\'' && it != '\u2019' }
                    if (core != "I" && !Regex("^I['\u2019](m|ll|ve|d)$").matches(core) && first.isNotEmpty()) {
                        val lower = first[0].lowercase()
                        words[0] = lower + first.substring(1)
                    }
                }
            }
        } else if (words[0].isNotEmpty()) {
            // Sentence start: title-case a lowercase first letter.
            val orig = words[0]
            val first = orig[0]
            val titled = if (first.isLowerCase()) {
                // Title case rather than upper case, so a digraph such as 'ǆ' becomes 'ǅ';
                // Locale.ROOT keeps the result independent of the device locale.
                first.titlecase(Locale.ROOT)
            } else {
                first.toString()
            }
            words[0] = titled + orig.substring(1)
        }
        return ArrayList(words)
    }

    /** Builds commit/clear/space actions from already split, normalized words. */
    fun buildOutput(words: ArrayList<String>, allowLookahead: Boolean): ArrayList<EditAction> {
        // At most three actions: the words, a composing clear, and a trailing space.
        val output = ArrayList<EditAction>(3)
        val frontier = words.size
        // Example: with 2 words committed and 5 in this hypothesis, indices 2 to 4 are committed
        // and the count becomes 5. Words before the count are never re-sent, so a hypothesis that
        // rewrites them leaves the field unchanged.
        if (frontier > processedCount) {
            val committed = commitWords(words, processedCount, frontier)
            output.add(EditAction.Commit(committed))
            text.append(committed)
            processedCount = frontier
            emitted = true
            // New words carry their own leading separator, so a space still pending from an
            // earlier call is dropped.
            pendingSpace = false
            pendingBreak = false
        }

        if (pendingBreak) {
            output.add(EditAction.ClearComposing)
            pendingBreak = false
        }

        if (spacingEnabled && mode == InputMode.TEXT && emitted) {
            val existing = text
            // No trailing space after a newline, a space, or an opening bracket or quote.
            val last = !existing.endsWith("\n") && !existing.endsWith(" ") && !existing.endsWithOpening()
            if (last) {
                pendingSpace = true
            }
        }

        // Without lookahead the space stays pending for the next call or for flush().
        if (allowLookahead && pendingSpace) {
            output.add(EditAction.Commit(" "))
            text.append(" ")
            pendingSpace = false
        }

        return output
    }

    /**
     * Joins the words in [from] until [to]. A word gets a leading space unless it is a newline or
     * follows a newline or an opening bracket or quote.
     */
    fun commitWords(words: ArrayList<String>, from: Int, to: Int): String = buildString {
        for (index in from until to) {
            val word = words[index]
            if (index == from && word == "\n") {
                // Newlines never get a leading separator, regardless of the emitted flag.
            } else if (index == from) {
                if (from > 0) {
                    // Words before [from] were committed earlier: separate from the last of them.
                    if (words[from - 1] != "\n" && !words[from - 1].endsWithOpening() &&
                        !this@TranscriptFormatter.text.endsWith(" ")
                    ) {
                        append(' ')
                    }
                } else if (!emitted) {
                    // First commit into a non-empty field: bridge only when both sides are
                    // safe to bridge with a single space.
                    val tail = previousText
                    // Example: field "Hello" plus "world" gives " world"; field "Hello (" or a
                    // first word "," gets no space.
                    val tailNeedsSpace = tail != null &&
                        tail.isNotEmpty() &&
                        !tail.last().isWhitespace() &&
                        !tail.endsWithOpening()
                    val head = word.firstOrNull()
                    val headAcceptsSpace = head != null &&
                        !head.isWhitespace() &&
                        head !in LEADING_TRAILING_PUNCTUATION
                    if (tailNeedsSpace && headAcceptsSpace) {
                        append(' ')
                    }
                }
            } else if (word != "\n") {
                // Separate from the previous word unless it is a newline or an opening mark.
                if (words[index - 1] != "\n" && !words[index - 1].endsWithOpening()) {
                    append(' ')
                }
            }
            append(word)
        }
    }

    private fun CharSequence.endsWithOpening() =
        isNotEmpty() && last() in OPENING_PUNCTUATION

    fun flush(): List<EditAction> {
        // Only the first call emits actions; later calls return an empty list.
        if (finished) return emptyList()
        finished = true
        val actions = ArrayList<EditAction>(2)
        if (pendingBreak) {
            pendingBreak = false
            actions.add(EditAction.ClearComposing)
        }
        if (pendingSpace) {
            actions.add(EditAction.Commit(" "))
            text.append(" ")
        }
        pendingSpace = false
        return actions
    }

    companion object {
        private val SENTENCE_END_PATTERN = Regex("""(?:[.!?…]\s*|\n\s*)$""")
        private val OPENING_PUNCTUATION = "([{\u201C\u2018".toSet()
        /**
         * Marks that attach to the preceding text without a space.
         */
        private val LEADING_TRAILING_PUNCTUATION = ".,;:!?…)]}\u201D\u2019\u00BB\u203A%\u2030\u00B0".toSet()
    }
}
