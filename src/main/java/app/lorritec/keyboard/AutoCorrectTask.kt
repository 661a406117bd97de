/*
 * Runs a scheduled auto-correction as a Runnable. It gives up unless the controller's generation,
 * edit sequence, text version, session, editor and connection still equal the values captured at
 * scheduling. It then re-reads the text around the cursor and confirms that the typed word sits
 * exactly at wordStart. The replacement must pass the suspect-range check from TextLayoutUtils and
 * the fact comparison from RewriteUtils, is written through Scorer.replace, and is verified by a
 * second read. On success it stores an undo request on the controller and shows an undo chip; on a
 * partial write it tries to restore the original word and clears correction tracking.
 */
package app.lorritec.keyboard

import android.os.Build
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.ExtractedTextRequest
import java.text.Normalizer
import app.text.measure.TextLayoutUtils
import app.vietnamese.RewriteUtils
import app.vietnamese.TextUtil

/**
 * Applies a pending auto-correction once the editor state still matches the state it was scheduled for,
 * and reverts the word when the correction was only partly committed.
 */
class AutoCorrectTask(
    val controller: InputController,
    val sessionGeneration: Long,
    val editSequence: Long,
    val textVersion: Long,
    val session: InputController.SessionState,
    val sessionRevision: Long,
    val editorInfo: EditorInfo,
    val typedWord: String,
    val correction: String,
    val wordStart: Int,
    val serviceHolder: ServiceValueSupplier
) : Runnable {

    override fun run() {
        // Shadowed as a var so it can be NFC-normalized below without touching the constructor
        // value.
        var typedWord = this.typedWord
        // Skip if anything changed since this task was scheduled
        if (sessionGeneration != controller.sessionGeneration || editSequence != controller.editSequence
            || textVersion != controller.textVersion || controller.currentSession !== session
            || session.revision() != sessionRevision || controller.isSuspended || controller.isBusy()
        ) {
            return
        }
        if (KeyboardView.isRestrictedEditor(editorInfo)) {
            return
        }
        val keyboardView = controller.keyboardView
        if ((keyboardView != null && keyboardView.autoCorrectSuppressed) || controller.pendingAction != null) {
            return
        }
        val connection = LorriTecService.inputConnectionOf(serviceHolder.service) ?: return
        val currentEditor = controller.currentEditorInfo
        // A null current editor or bound connection does not block the task; only a different
        // instance does.
        if (currentEditor != null && currentEditor !== editorInfo) {
            return
        }
        val boundConnection = controller.boundInputConnection
        if (boundConnection != null && boundConnection !== connection) {
            return
        }
        if (!controller.connectionValidator.isValid(connection, editorInfo)) {
            return
        }
        val editorFlags = controller.classifyEditor(editorInfo, false)
        if (editorFlags.suppressesCorrection || editorFlags.suppressesSuggestions || !controller.autoCorrectEnabled
            || controller.isCorrectionBlocked(editorInfo) || controller.isSelectionActive(editorInfo)
        ) {
            return
        }
        // At least 96 characters before the cursor are read, and more for long words: a
        // 30-character word gives 30 * 3 + 24 = 114.
        val maxBefore = maxOf(typedWord.length * 3 + 24, 96)
        val snapshot = InputController.readAroundCursor(connection, maxBefore, 16)
        // A null part of the snapshot means the read failed, so the task stops.
        val before = snapshot.before ?: return
        val after = snapshot.after ?: return
        val cursor = snapshot.cursor ?: return
        if (!snapshot.isValid || snapshot.hasSelection) {
            return
        }
        // matchLength is the length of the trailing text of before that matched typedWord. Zero or
        // less means no match, and cursor < matchLength would put the word start before the start
        // of the text.
        val matchLength = Scorer.find(before, typedWord)
        if (matchLength <= 0 || cursor < matchLength) {
            return
        }
        var typedInText = before.takeLast(matchLength)
        // Only text containing non-ASCII characters is normalized to NFC, so composed and
        // decomposed forms of the same accented word compare equal.
        if (typedInText.any { it.code >= 128 }) {
            typedInText = Normalizer.normalize(typedInText, Normalizer.Form.NFC)
        }
        if (typedWord.any { it.code >= 128 }) {
            typedWord = Normalizer.normalize(typedWord, Normalizer.Form.NFC)
        }
        if (typedInText != typedWord) {
            return
        }
        // Example: cursor 20 and matchLength 5 give start 15, which must equal the wordStart
        // captured when the task was scheduled.
        val start = cursor - matchLength
        if (wordStart < 0 || start != wordStart) {
            return
        }
        val original = before.takeLast(matchLength)
        val textBeforeWord = before.dropLast(matchLength)
        // True when the word starts the text, or when the read covered everything before the word
        // and that prefix is at most 16 characters, so leadingText is the full prefix.
        val hasFullPrefix = start == 0 || (textBeforeWord.length == start && textBeforeWord.length <= 16)
        // The context used by the checks below is capped at 16 characters before the word.
        val leadingText = if (start == 0) "" else textBeforeWord.takeLast(16)
        val options = controller.spellOptions()
        val fullText = leadingText + original + after

        // Whether the editor's whole text is known to end right after the text read
        var wholeTextKnown = false
        if (snapshot.endReached) {
            // The snapshot reached the end of the text, so the whole text should be cursor +
            // after.length long; for example, cursor 40 with 10 characters after gives 50.
            val expectedLength = cursor.toLong() + after.length
            // Any exception from getExtractedText becomes null, which leaves wholeTextKnown false.
            val extracted = runCatching {
                val request = ExtractedTextRequest()
                request.hintMaxChars = 0
                connection.getExtractedText(request, 0)
            }.getOrNull()
            if (extracted != null) {
                // The whole text counts as known only if the extraction starts at offset 0, is not
                // a partial update (partialStartOffset -1) and has the expected length.
                val text = extracted.text
                wholeTextKnown = text != null && extracted.startOffset == 0
                        && extracted.partialStartOffset == -1 && text.length.toLong() == expectedLength
            }
        }

        // The word lies in fullText from leadingText.length up to leadingText.length +
        // original.length. The returned ranges are compared below with word indices within
        // original.
        val flagged = TextLayoutUtils.findSuspectRanges(
            fullText, leadingText.length, original.length + leadingText.length, options,
            hasFullPrefix, wholeTextKnown
        )
        if (flagged.isNotEmpty()) {
            // Every flagged word must keep its normalized form in the correction
            val wordRanges = ArrayList<IntRange>()
            // Splits original on whitespace into inclusive index ranges, one per word; for
            // example, "ab cd" gives 0..1 and 3..4.
            var index = 0
            while (index < original.length) {
                while (index < original.length && original[index].isWhitespace()) {
                    index++
                }
                if (index >= original.length) {
                    break
                }
                var end = index
                while (end < original.length && !original[end].isWhitespace()) {
                    end++
                }
                wordRanges.add(index until end)
                index = end
            }
            val correctionWords = TextUtil.splitWords(correction)
            // The word counts must match so that the w-th word of original pairs with the w-th
            // word of correction.
            if (wordRanges.size != correctionWords.size) {
                return
            }
            for (w in 0 until wordRanges.size) {
                val range = wordRanges[w]
                for (flaggedRange in flagged) {
                    // This is an overlap test on inclusive ranges. The break after the first
                    // overlap means each word is compared at most once.
                    if (!flaggedRange.isEmpty() && range.first <= flaggedRange.last && flaggedRange.first <= range.last) {
                        val word = original.substring(range.first, range.last + 1)
                        if (TextUtil.normalizeNfc(word) != TextUtil.normalizeNfc(correctionWords[w] as String)) {
                            return
                        }
                        break
                    }
                }
            }
        }
        // Aborts if comparing the normalized old text with the normalized new text reports any
        // violation.
        if (RewriteUtils.compareFacts(
                Dictionary.normalize(fullText),
                Dictionary.normalize(leadingText + correction + after),
                options
            ).violations.isNotEmpty()
        ) {
            return
        }

        // beginReplace is told about the edit before Scorer.replace performs it, and the revert
        // path below keeps the same order.
        controller.beginReplace(connection, cursor, matchLength, correction, true, null)
        Scorer.replace(
            connection, start, cursor, matchLength, correction, Build.VERSION.SDK_INT,
            original, leadingText, after, 16
        )
        // The window is large enough for both the correction and the original, so the check sees
        // what actually landed.
        val reread = InputController.readAroundCursor(connection, maxOf(correction.length * 3 + 24, maxBefore), 16)
        val rereadBefore = reread.before
        val rereadCursor = reread.cursor
        val rereadMatch = if (rereadBefore != null) Scorer.find(rereadBefore, correction) else -1
        // Success needs the text after the cursor unchanged, the correction directly before the
        // new cursor, the cursor equal to start plus its length, and the context before start
        // matching leadingText.
        if (reread.isValid && !reread.hasSelection && rereadBefore != null && rereadCursor != null
            && reread.after == after && rereadMatch > 0 && rereadCursor == start + rereadMatch
            && Dictionary.normalize(rereadBefore.takeLast(rereadMatch)) == Dictionary.normalize(correction)
            && InputController.contextMatches(rereadBefore.dropLast(rereadMatch), leadingText, hasFullPrefix)
        ) {
            val newCursor: Int = rereadCursor
            val committed = rereadBefore.takeLast(rereadMatch)
            controller.onWordReplaced(connection, rereadCursor, cursor, start)
            val expectedConnection = controller.expectedSelectionConnection
            var expectedEnds = controller.expectedSelectionEnds
            val deadline = controller.expectedSelectionDeadline
            // The expected-selection values are read before clearTracking and written back
            // afterwards only if they belong to this connection and their deadline has not passed.
            controller.clearTracking()
            // Keep the expected selection updates that are still pending
            if (expectedConnection === connection && expectedEnds != null && InputController.uptime() <= deadline) {
                controller.expectedSelectionConnection = expectedConnection
                if (!expectedEnds.contains(newCursor)) {
                    // The new cursor is appended to the expected ends only if it is not already
                    // there, so it never appears twice.
                    expectedEnds = expectedEnds + newCursor
                }
                controller.expectedSelectionEnds = expectedEnds
                controller.expectedSelectionDeadline = deadline
            }
            controller.lastCorrection = null
            // The undo request captures textVersion and editSequence as they stand after the
            // replacement.
            val version = controller.textVersion
            val sequence = controller.editSequence
            var label: String? = runCatching {
                controller.context.getString(R.string.auto_correction_undo)
            }.getOrNull()
            // A missing or blank resource string falls back to the built-in "Undo" text.
            if (label == null || label.isBlank()) {
                label = null
            }
            val undoLabel = if (label != null) "\u21b6 " + label else "\u21b6 Undo"
            val request = InputController.ComposingRequest(
                connection, editorInfo, start, newCursor, original, committed, leadingText,
                hasFullPrefix, after, version, sequence, undoLabel
            )
            // Assigned after construction because the lambda needs a reference to the request
            // itself.
            request.undoAction = { controller.undoAutoCorrection(request) }
            controller.pendingSuggestion = null
            controller.pendingSuggestionWord = null
            // undoGeneration increases each time a new undo target is recorded.
            controller.undoGeneration += 1L
            controller.lastAutoCorrection = request
            controller.keyboardView?.showUndoChip(undoLabel, request.undoAction)
            controller.refreshSuggestions()
            controller.onAutoCorrected?.invoke(committed, start, rereadCursor)
            return
        }

        // The correction did not land as a whole: put the original word back if only part of it is there
        var reverted = false
        var revertBefore: String? = null
        var revertCursor: Int? = null
        if (reread.isValid && !reread.hasSelection && rereadBefore != null && rereadCursor != null
            && reread.after == after && rereadCursor >= start
        ) {
            // span is the length of whatever now sits between start and the cursor, where the word
            // used to be.
            val span = rereadCursor - start
            if (span >= 0 && rereadBefore.length >= span
                && InputController.contextMatches(rereadBefore.dropLast(span), leadingText, hasFullPrefix)
            ) {
                val current = if (span == 0) "" else rereadBefore.takeLast(span)
                val normalizedCurrent = Dictionary.normalize(current)
                val normalizedCorrection = Dictionary.normalize(correction)
                val normalizedOriginal = Dictionary.normalize(original)
                // Reverts only if the current text differs from the original and is either empty
                // or a strict prefix of the correction, meaning the correction was cut off.
                // Example: original "teh", correction "the", current "th".
                if (normalizedCurrent != normalizedOriginal && (span == 0
                            || normalizedCurrent.length < normalizedCorrection.length
                            && normalizedCorrection.startsWith(normalizedCurrent))
                ) {
                    // The last flag is false when span is 0, meaning there is nothing to delete
                    // before reinserting the original.
                    controller.beginReplace(connection, rereadCursor, span, original, span > 0, null)
                    reverted = Scorer.replace(
                        connection, start, rereadCursor, span, original, Build.VERSION.SDK_INT,
                        current, leadingText, after, 16
                    )
                    val check = InputController.readAroundCursor(connection, maxBefore, 16)
                    revertBefore = check.before
                    revertCursor = check.cursor
                    val revertMatch = if (revertBefore != null) Scorer.find(revertBefore, original) else -1
                    // The revert counts as verified only under the same checks as the success
                    // path, with original in place of correction.
                    if (reverted && check.isValid && !check.hasSelection && revertBefore != null
                        && revertCursor != null && check.after == after
                        && revertMatch > 0 && revertCursor == start + revertMatch
                        && Dictionary.normalize(revertBefore.takeLast(revertMatch)) == normalizedOriginal
                        && InputController.contextMatches(revertBefore.dropLast(revertMatch), leadingText, hasFullPrefix)
                    ) {
                        controller.onWordReplaced(connection, revertCursor, rereadCursor, start)
                    }
                }
            }
        }
        // If nothing was reverted and no read shows a change from the first snapshot, the editor
        // was untouched and tracking is kept.
        if (!reverted && (rereadCursor == null || rereadCursor == cursor)
            && (rereadBefore == null || rereadBefore == before)
            && (revertCursor == null || revertCursor == cursor)
            && (revertBefore == null || revertBefore == before)
        ) {
            return
        }
        // Otherwise the text did change, so correction tracking is cleared.
        controller.clearTracking()
        controller.lastCorrection = null
    }
}
