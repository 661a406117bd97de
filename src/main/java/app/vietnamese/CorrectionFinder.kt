package app.vietnamese

import app.emphasis.EditMatcher
import app.emphasis.EditOutcome
import app.emphasis.KnownWindow
import app.emphasis.MiddleEditReceipt

/**
 * Correction finder.
 * Scans the local region of the post window for a span between the guards
 * that is a prefix of the replacement and still verifies.
 */

object CorrectionFinder {

    /**
     * Find where a middle edit landed in the post window.
     *
     * Returns [LandingState.Unchanged] when the original text is still in place
     * between the guards, [LandingState.Partial] when exactly one verified span
     * holds part of the replacement, and [LandingState.Unknown] otherwise.
     */
    fun findCorrection(
        pre: KnownWindow,
        post: KnownWindow,
        receipt: MiddleEditReceipt
    ): LandingState {
        // Reconstruct full text: left + selected + right.
        val left = post.left
        val postText = left + post.selected + post.right

        // Find where the edit starts in the post window.
        val editStart = receipt.startOffset - (post.selectionStart - left.length)

        // Guards from the receipt.
        val leftGuard = receipt.leftGuard
        // The left guard must fit before editStart, and the edit cannot start past the window's
        // end.
        if (editStart < leftGuard.length || editStart > postText.length) {
            return LandingState.Unknown // Edit region not in window
        }

        // Verify the post window still has the left guard in the right place.
        val startOffset = receipt.startOffset
        val leftGuardMissing = if (leftGuard.isEmpty()) {
            // With no left guard, the edit is only locatable when it starts at document offset 0.
            startOffset != 0
        } else {
            !postText.regionMatches(editStart - leftGuard.length, leftGuard, 0, leftGuard.length)
        }
        if (leftGuardMissing) return LandingState.Unknown

        val originalText = receipt.originalText
        val rightGuard = receipt.rightGuard
        val atEnd = post.atEnd

        // Original text still between the guards: the edit has not landed.
        val originalFound = postText.regionMatches(editStart, originalText, 0, originalText.length)
        // Unchanged needs the right guard directly after the original too; a match on the original
        // alone is not enough.
        if (originalFound && rightGuardMatches(originalText.length + editStart, postText, rightGuard, atEnd)) {
            return LandingState.Unchanged
        }

        val replacementText = receipt.replacementText
        var partialFound: MiddleEditReceipt? = null

        // Only proper prefixes of the replacement are tried, from the empty span up to one
        // character short, capped at the window's end. An empty replacement tries nothing and
        // yields Unknown.
        for (offset in 0..minOf(postText.length - editStart, replacementText.length - 1)) {
            val candidateEnd = editStart + offset

            // The span must end at the right guard and be a prefix of the replacement.
            if (!rightGuardMatches(candidateEnd, postText, rightGuard, atEnd) ||
                !replacementText.regionMatches(0, postText, editStart, offset)
            ) continue

            val safeText = postText.substring(editStart, candidateEnd)
            // A prefix equal to the original is the unchanged state, not a partial landing.
            if (safeText == originalText) continue

            // Move the caret along with the changed span.
            var caret = receipt.originalCaret
            if (caret >= receipt.endOffset) {
                // A caret after the edited range shifts by the length change, e.g. original 5,
                // span 2, caret 20 becomes 17.
                caret = caret + safeText.length - originalText.length
            } else if (caret > startOffset) {
                // A caret inside the edited range moves to the end of the new span.
                caret = startOffset + safeText.length
            }

            val partial = MiddleEditReceipt.withReplacement(
                original = receipt,
                newText = safeText,
                ownerCaret = caret
            )
            val verdict = EditMatcher.verifyState(pre, post, partial)
            if (verdict != EditOutcome.ABORTED) {
                // A second verified candidate makes the landing ambiguous, so neither is chosen.
                if (partialFound != null) return LandingState.Unknown // ambiguous
                partialFound = partial
            }
        }

        return if (partialFound != null) {
            LandingState.Partial(partialFound)
        } else {
            LandingState.Unknown
        }
    }

    /** True if the right guard follows at [offset], or the window ends there when the guard is empty. */
    fun rightGuardMatches(offset: Int, text: String, rightGuard: String, atEnd: Boolean): Boolean =
        if (rightGuard.isEmpty()) {
            // An empty right guard only matches at the window's end, and only when the window is
            // the end of the text.
            atEnd && offset == text.length
        } else {
            // The length check keeps the guard comparison inside the text.
            rightGuard.length + offset <= text.length &&
                text.regionMatches(offset, rightGuard, 0, rightGuard.length)
        }
}
