package app.lorritec.keyboard

/**
 * Tracks the last swipe-typed word so it can be offered as a correction when
 * the user retypes a word, or as confirmation when the user accepts the word
 * without retyping.
 */
class SwipeCorrectionTracker(
    // Clock for the retype window.
    private val now: () -> Long = { System.currentTimeMillis() },
) {
    /**
     * A swipe-typed word, the candidate [slate] it was chosen from and the id
     * of its recorded trace.
     */
    data class SwipeRecord(
        val word: String,
        val slate: List<String>,
        val traceId: String?,
    )

    // The run of swipes that led to the committed word.
    class PendingSwipe(
        val words: ArrayList<SwipeRecord>,
        var word: String?,
        var timestamp: Long,
    ) {
        // The committed swipe record, if any.
        var record: SwipeRecord? = null
    }

    /**
     * The chosen word plus the rejected swipe record(s) to train against.
     */
    data class Correction(
        val chosen: String,
        val rejected: List<SwipeRecord>,
    )

    var lastRecord: SwipeRecord? = null
    var pendingSwipe: PendingSwipe? = null
    var pendingCorrection: Correction? = null

    fun reset() {
        pendingCorrection = null
        lastRecord = null
        pendingSwipe = null
    }

    /**
     * Takes the correction for [committedWord], or null if there is none.
     *
     * A pending correction whose chosen word matches takes priority; otherwise
     * a matching last record yields one. On a swipe commit the correction is
     * kept pending instead of being returned.
     */
    fun takeCorrection(
        committedWord: String,
        wordBeforeCursor: String,
        isSwipeCommit: Boolean,
    ): Correction? {
        val answer = pendingCorrection
        // The pending correction is used up on every call, even when the committed word does not
        // match it.
        pendingCorrection = null

        if (answer != null && committedWord.equals(answer.chosen, ignoreCase = true)) {
            // The rejected records carry over, but the chosen word becomes the text before the
            // cursor.
            val orig = Correction(wordBeforeCursor, answer.rejected)
            // On a swipe commit the correction waits for the next call instead of being returned.
            if (!isSwipeCommit) return orig
            pendingCorrection = orig
            return null
        }

        val valid = lastRecord
        val swipe = pendingSwipe
        // Both are dropped whether or not they match, so a record can be used at most once.
        lastRecord = null
        pendingSwipe = null
        if (valid != null && valid.word.equals(committedWord, ignoreCase = true)) {
            // The whole run when the run ended on this record, else the record alone.
            val rejected =
                if (swipe != null && swipe.record === valid) {
                    // The identity check needs the same instance, not an equal record. The record
                    // is appended after the run's words.
                    swipe.words + valid
                } else {
                    listOf(valid)
                }
            val orig = Correction(wordBeforeCursor, rejected)
            if (!isSwipeCommit) return orig
            pendingCorrection = orig
        }
        return null
    }

    /**
     * Returns and consumes the pending correction, if any. Otherwise builds one
     * from the pending swipe run when it has a committed record, or when its
     * swiped word still matches the text within 30 seconds.
     */
    fun pollCorrection(
        committedWord: String,
        swipeWord: String?,
    ): Correction? {
        // The last record is dropped on every poll, even when no correction results.
        lastRecord = null
        // A pending correction takes priority over the swipe run.
        pendingCorrection?.let {
            pendingCorrection = null
            return it
        }
        val swipe = pendingSwipe ?: return null
        pendingSwipe = null
        // A committed record closes the run.
        swipe.record?.let { return Correction(it.word, swipe.words.toList()) }
        // For example, timestamp 10_000 and now 40_001 gives 30_001, which is too old. A gap of
        // exactly 30_000 still passes.
        if (now() - swipe.timestamp > 30_000) return null
        val sw = swipe.word
        // swipeWord is passed as the committed text and committedWord as the prefix to match.
        if (sw == null || swipeWord == null || !WordMatcher.matches(sw, swipeWord, committedWord)) {
            return null
        }
        return Correction(committedWord, swipe.words.toList())
    }

    internal object WordMatcher {
        /**
         * True when [committed], trimmed and without one leading
         * non-letter-or-digit char, starts with [wordBeforeCursor] (ignoring
         * case) followed by the trimmed [swiped] text. Unless [swiped] has at
         * least 48 chars, nothing may follow it. Without whitespace between the
         * two parts, the end of [swiped] must not join onto [wordBeforeCursor].
         */
        fun matches(
            swiped: String,
            committed: String,
            wordBeforeCursor: String,
        ): Boolean {
            // An empty prefix never matches.
            if (wordBeforeCursor.isEmpty()) return false
            val decorated = committed.trim()
            val core =
                if (decorated.isNotEmpty() && !decorated[0].isLetterOrDigit()) {
                    decorated.substring(1).trim()
                } else {
                    decorated
                }
            if (!core.startsWith(wordBeforeCursor, ignoreCase = true)) return false
            val rest = core.drop(wordBeforeCursor.length)
            val restTrimmed = rest.trim()
            // Whitespace at either end of rest counts as a separation.
            val separated = restTrimmed.length < rest.length
            val swipedTrimmed = swiped.trim()
            if (!restTrimmed.startsWith(swipedTrimmed)) return false
            // The untrimmed length is used here. For example, prefix "the", core "the cat" and
            // swiped "cat" pass, but core "the cats" does not.
            if (swiped.length < 48 && restTrimmed.length != swipedTrimmed.length) {
                return false
            }
            val joined =
                swipedTrimmed.isNotEmpty() &&
                    ComplexScriptJoiners.isWordPart(swipedTrimmed.length - 1, swipedTrimmed + wordBeforeCursor)
            return separated || !joined
        }
    }
}
