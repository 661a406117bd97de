/*
 * Validates attached-tone spans and judges whether a tone edit took effect by comparing normalized
 * keys. classifyToneEdit first requires both spans to be valid, share a start and normalized
 * guards, and have the caret on a character boundary of the current word. Only then does it
 * compare whole words and the text before each caret.
 */
package app.lorritec.typing

import app.lorritec.keyboard.Dictionary
import java.text.BreakIterator
import java.util.Locale

/** Validation of attached-tone spans and classification of a tone edit between two spans. */
internal object SpanChecks {
    /**
     * Valid means a non-empty word, a left guard that fits before wordStart and is empty only at
     * start 0, an end that fits an Int (summed as Long), and a caret on a character boundary
     * within the word, both ends included.
     */
    fun isValidSpan(span: AttachedToneSpan): Boolean =
        span.word.isNotEmpty() &&
            span.leftGuard.length <= span.wordStart &&
            (span.leftGuard.isNotEmpty() || span.wordStart == 0) &&
            span.wordStart.toLong() + span.word.length + span.rightGuard.length <= Int.MAX_VALUE &&
            span.caretOffset in span.wordStart..(span.wordStart + span.word.length) &&
            isCharacterBoundary(span.caretOffset - span.wordStart, span.word)

    fun isCharacterBoundary(offset: Int, word: String): Boolean {
        if (offset !in 0..word.length) return false
        // Ends are always boundaries, and every offset in an ASCII-letter word is one, so
        // BreakIterator is skipped.
        if (offset == 0 || offset == word.length || word.all { it in 'a'..'z' || it in 'A'..'Z' }) {
            return true
        }
        // Character boundaries stop a caret from splitting a letter from its combining tone mark.
        val iterator = BreakIterator.getCharacterInstance(Locale.ROOT)
        iterator.setText(word)
        return iterator.isBoundary(offset)
    }

    /**
     * Compares the span before an edit, the word now present with its caret, and the span after
     * the edit: APPLIED when the word matches the after-span, PROVEN_UNCHANGED when the after-span
     * still matches the before-span, otherwise UNCERTAIN.
     */
    fun classifyToneEdit(
        before: AttachedToneSpan,
        word: String,
        after: AttachedToneSpan?,
        caret: Int,
    ): ToneEditOutcome {
        if (after == null ||
            before.wordStart != after.wordStart ||
            Dictionary.Keys.normalize(before.leftGuard) != Dictionary.Keys.normalize(after.leftGuard) ||
            Dictionary.Keys.normalize(before.rightGuard) != Dictionary.Keys.normalize(after.rightGuard) ||
            !isValidSpan(before) ||
            !isValidSpan(after) ||
            !isCharacterBoundary(caret, word)
        ) {
            return ToneEditOutcome.UNCERTAIN
        }
        val beforeKey = Dictionary.Keys.normalize(before.word)
        val wordKey = Dictionary.Keys.normalize(word)
        // An unchanged word gives no evidence either way.
        if (wordKey == beforeKey) return ToneEditOutcome.UNCERTAIN
        val afterKey = Dictionary.Keys.normalize(after.word)
        // isValidSpan already keeps each span's caret inside its word, so these substrings stay in
        // range; caret is relative to the word.
        val afterPrefix = Dictionary.Keys.normalize(after.word.substring(0, after.caretOffset - after.wordStart))
        if (afterKey == wordKey && afterPrefix == Dictionary.Keys.normalize(word.substring(0, caret))) {
            return ToneEditOutcome.APPLIED
        }
        // An after-span matching the before word and caret shows the edit was not kept.
        if (afterKey == beforeKey &&
            afterPrefix == Dictionary.Keys.normalize(before.word.substring(0, before.caretOffset - before.wordStart))
        ) {
            return ToneEditOutcome.PROVEN_UNCHANGED
        }
        return ToneEditOutcome.UNCERTAIN
    }

}
