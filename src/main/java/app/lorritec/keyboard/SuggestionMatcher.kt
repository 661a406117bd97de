/*
 * Decides what should happen when a suggestion replaces the word just before the cursor, working
 * only through EditorContext reads and its canInsert call. resolveCommit locates the word with
 * indexOfWord and applies any LocationConstraint. It then re-reads the editor to see whether the
 * text moved since its first snapshot and calls canInsert with the suggestion. Finally it reads
 * again and sorts the outcome into a CommitResult with matchesSuffix, matchesAnchor and
 * isTrailingMatch. The object holds no state, so every decision rests on values read during the
 * call.
 */
package app.lorritec.keyboard

object SuggestionMatcher {
    /**
     * Undone carries the word's distance from the end of the text before the cursor as
     * charsDeleted, plus whether a space was appended. CommitRefused carries an isTrailingMatch
     * result or false.
     */
    sealed class CommitResult {
        object NoOp : CommitResult()
        object Rejected : CommitResult()
        object Blocked : CommitResult()
        object Unavailable : CommitResult()
        data class CommitRefused(val restored: Boolean) : CommitResult()
        data class Undone(val charsDeleted: Int, val withTrailingSpace: Boolean) : CommitResult()
    }

    data class SurroundingSelection(
        @JvmField val selectionStart: Int,
        @JvmField val selectionEnd: Int,
        @JvmField val offset: Int
    )

    /**
     * Each null field skips its check. anchorWholeField switches the anchor test from suffix to
     * whole-string equality.
     */
    data class LocationConstraint(
        val expectedEndOffset: Int? = null,
        val expectedAnchorBefore: String? = null,
        val anchorWholeField: Boolean = false,
        val expectedAfter: String? = null
    )

    interface EditorContext {
        val isEmpty: Boolean
        val selectionEnd: Int?
        fun getTextBeforeCursor(length: Int): String?
        fun getTextAfterCursor(length: Int): String?
        fun isPrefixLength(length: Int): Boolean
        fun hasSelection(): Boolean
        fun isValidOffset(offset: Int): Boolean
        fun matchesAt(word: String, offset: Int, textBefore: String): Boolean
        fun canInsert(text: String): Boolean
    }

    /**
     * Tests whether the shorter string is a suffix of the longer one: "lo" against "hello" gives
     * true. Equal lengths require equality, an empty suggestion gives true, and an empty
     * textBefore with a non-empty suggestion gives false.
     */
    fun startsWithEither(textBefore: String, suggestion: String): Boolean {
        val limit = suggestion.isEmpty()
        return if (limit) {
            true
        } else if (textBefore.isEmpty()) {
            false
        } else if (textBefore.length <= suggestion.length) {
            suggestion.endsWith(textBefore, false)
        } else {
            textBefore.endsWith(suggestion, false)
        }
    }

    /**
     * Callers pass an earlier read of the text after the cursor as textBefore and a fresh read as
     * textAfter. Two nulls pass only without a selection, and with atApostrophe the reads must be
     * equal. Otherwise one must be a prefix of the other, so " foo" then " foo bar" passes, but
     * two different strings of equal length fail.
     */
    fun matchesSuggestion(textBefore: String?, textAfter: String?, word: String, atApostrophe: Boolean, hasSelection: Boolean): Boolean {
        if (textBefore == null) {
            return !hasSelection && textAfter == null
        }
        if (textAfter == null) {
            return false
        }
        
        val limit = if (atApostrophe) {
            textAfter == textBefore
        } else if (textAfter != textBefore && 
            (textAfter.length == textBefore.length || 
             (!textAfter.startsWith(textBefore, false) && !textBefore.startsWith(textAfter, false)))) {
            false
        } else {
            true
        }
        
        // Fails when textBefore is a case-insensitive prefix of word plus textBefore: word "ab"
        // with "ab" gives "abab" and fails, while "x" with "ab" gives "xab" and passes.
        return limit && (atApostrophe || word.isEmpty() || !"$word$textBefore".startsWith(textBefore, true))
    }

    // Distance from the end of [text] to the start of [word], or null when it is not found there.
    fun indexOfWord(text: String, word: String, checkWordBoundary: Boolean): Int? {
        if (word.isEmpty()) return null
        
        val index: Int
        // One trailing space is dropped before searching and counted back by the +1.
        if (text.endsWith(" ", false)) {
            val trimmed = text.dropLast(1)
            val indexVal = Scorer.find(trimmed, word)
            if (indexVal < 0) return null
            index = indexVal + 1
        } else {
            val indexVal = Scorer.find(text, word)
            if (indexVal < 0) return null
            index = indexVal
        }

        if (checkWordBoundary) {
            // At 0 the word opens the text, so no boundary check is made.
            val lastCharIndex = text.length - index
            if (lastCharIndex > 0) {
                val codePoint = Character.codePointBefore(text, lastCharIndex)
                // A hyphen, apostrophe, right single quotation mark, letter or digit just before
                // the word means it sits inside a longer token. Character types 6, 7 and 8 are the
                // non-spacing, enclosing and combining spacing marks.
                if (codePoint == 45 || codePoint == 39 || codePoint == 8217 || Character.isLetterOrDigit(codePoint)) {
                    return null
                }
                val type = Character.getType(codePoint)
                if (type == 6 || type == 7 || type == 8) {
                    return null
                }
            }
        }
        return index
    }

    fun resolveCommit(
        context: EditorContext,
        word: String,
        suggestion: String,
        withTrailingSpace: Boolean,
        constraints: LocationConstraint?
    ): CommitResult {
        if (word.isEmpty()) return CommitResult.NoOp
        if (context.isEmpty) return CommitResult.Unavailable

        // A 10-letter word reads 96 characters, and a 40-letter word reads 105.
        val fetchSize = Math.max(word.length + 65, 96)
        val textBefore = context.getTextBeforeCursor(fetchSize) ?: ""
        if (textBefore.isEmpty()) return CommitResult.NoOp

        // A null index falls through to the final NoOp.
        val index = indexOfWord(textBefore, word, true)
        if (index != null) {
            if (context.matchesAt(word, index, textBefore)) {
                return CommitResult.NoOp
            }

            // These split textBefore into the word, with any trailing space, and anchorBefore, the
            // text in front of it.
            val remainingWord = textBefore.takeLast(index)
            val hasSpaceBefore = textBefore.endsWith(" ", false)
            val selEnd = context.selectionEnd
            // anchorIndex is kept only when the selection end is at least index, so anchorIndex -
            // index below is never negative.
            val anchorIndex = if (selEnd != null && selEnd >= index) selEnd else null
            val anchorBefore = textBefore.dropLast(index)
            // A read shorter than requested makes nearStart (and nearEnd below) true, which
            // switches later checks to exact equality.
            val nearStart = textBefore.length < fetchSize

            // With index 5 this reads 24 characters, and with index 30 it reads 34.
            val autoFetchSize = Math.max(24, index + 4)
            val textAfter = context.getTextAfterCursor(autoFetchSize)
            val nearEnd = textAfter != null && textAfter.length < autoFetchSize
            val hasSelection = context.hasSelection()

            if (constraints != null) {
                val endOffset = constraints.expectedEndOffset
                if (endOffset != null && anchorIndex != null) {
                    var matched = false
                    // anchorIndex must equal expectedEndOffset or one less: with 10, an anchor of
                    // 9 or 10 passes.
                    for (i in (endOffset - 1)..endOffset) {
                        if (i == anchorIndex) {
                            matched = true
                            break
                        }
                    }
                    if (!matched) return CommitResult.NoOp
                }

                val expectedAfter = constraints.expectedAfter
                if (expectedAfter != null) {
                    // Reuses the earlier read and reads again only if that was null. A null
                    // segment still passes.
                    val afterSeg = if (textAfter != null) textAfter.take(24) else context.getTextAfterCursor(24)
                    if (afterSeg != null && afterSeg != expectedAfter) {
                        return CommitResult.NoOp
                    }
                }

                val anchor = constraints.expectedAnchorBefore
                if (anchor != null) {
                    val nextBefore = constraints.anchorWholeField
                    val startsWithBefore = !nextBefore
                    // With anchorWholeField the whole text before the word must equal the anchor.
                    // Otherwise it only has to end with it.
                    val matchesAnchor = if (!startsWithBefore) anchorBefore == anchor else anchorBefore.endsWith(anchor, false)
                    if (!matchesAnchor) return CommitResult.NoOp
                }
            }

            // When isPrefixLength is false, the block below re-reads the editor to confirm the
            // text has not moved.
            val offset = context.isPrefixLength(textBefore.length)
            if (!offset && hasSelection && textAfter == null) {
                return CommitResult.Blocked
            }

            if (!context.isValidOffset(index)) return CommitResult.Blocked

            if (!offset) {
                if (context.isEmpty) return CommitResult.Rejected
                val updatedSelEnd = context.selectionEnd
                val currentBefore = context.getTextBeforeCursor(fetchSize)
                val currentAfter = context.getTextAfterCursor(autoFetchSize)
                val cursorAndSelectionMatchAnchor = if (anchorIndex != null && updatedSelEnd != null) {
                    // The fresh selection end must equal anchorIndex - index: an anchor of 20 with
                    // index 5 expects 15.
                    val orderDiff = anchorIndex - index
                    updatedSelEnd == orderDiff && currentBefore != null && (anchorBefore.isEmpty() || startsWithEither(currentBefore, anchorBefore)) && (!nearStart || currentBefore == anchorBefore)
                } else if (nearStart && currentBefore != null) {
                    currentBefore == anchorBefore
                } else {
                    currentBefore != null && currentBefore != textBefore && (anchorBefore.isEmpty() || startsWithEither(currentBefore, anchorBefore))
                }

                val contextStillMatches = matchesSuggestion(textAfter, currentAfter, remainingWord, nearEnd, hasSelection)
                if (!cursorAndSelectionMatchAnchor || !contextStillMatches) {
                    // Blocked is returned only when no drift and no change before or after the
                    // cursor was seen; otherwise the result is Rejected.
                    val drifted = (anchorIndex == null || updatedSelEnd == null) && !nearStart && textBefore.length >= fetchSize && (textBefore + remainingWord).endsWith(textBefore, false)
                    val beforeChanged = anchorIndex != null && updatedSelEnd != anchorIndex || currentBefore != textBefore
                    val afterChanged = textAfter != null && currentAfter != textAfter
                    return if (!drifted && !beforeChanged && !afterChanged) CommitResult.Blocked else CommitResult.Rejected
                }
            }

            val addSpace = withTrailingSpace || hasSpaceBefore
            val committedText = if (addSpace) suggestion + " " else suggestion
            val trailingMatch = context.canInsert(committedText)
            val remainingLen = remainingWord.length
            // With fetchSize 96, "hello " (6 characters) and a 90-character anchorBefore, the size
            // is max(96, 6 + 90 + 2) = 98.
            val rollbackFetchSize = Math.max(fetchSize, Math.max(committedText.length, remainingLen) + anchorBefore.length + 2)

            val isEmptyNow = context.isEmpty
            val undoSelEnd = if (!isEmptyNow) context.selectionEnd else null
            val afterWindow = if (!isEmptyNow) context.getTextBeforeCursor(rollbackFetchSize) else null
            val updatedAfter = if (!isEmptyNow) context.getTextAfterCursor(autoFetchSize) else null
            val contextMatchesUndo = matchesSuggestion(textAfter, updatedAfter, remainingWord, nearEnd, hasSelection)

            // When canInsert returns false, the flag is false if the anchor no longer matches and
            // either isPrefixLength was false or the field is empty. Otherwise isTrailingMatch
            // decides.
            if (!trailingMatch) {
                val anchorStillMatches = matchesAnchor(isEmptyNow, contextMatchesUndo, anchorIndex, undoSelEnd, afterWindow, anchorBefore, nearStart, remainingWord, index)
                val isCommitRefused = if (!anchorStillMatches && (!offset || isEmptyNow)) {
                    false
                } else {
                    isTrailingMatch(context, remainingWord, offset, rollbackFetchSize)
                }
                return CommitResult.CommitRefused(isCommitRefused)
            }

            if (isEmptyNow) return CommitResult.Rejected
            // When isPrefixLength held and the text before is unchanged or unreadable, the word
            // counts as undone without further checks.
            if (offset && (afterWindow == null || afterWindow == textBefore)) {
                return CommitResult.Undone(index, addSpace)
            }

            if (matchesSuffix(afterWindow, contextMatchesUndo, anchorIndex, undoSelEnd, anchorBefore, nearStart, remainingWord, index, committedText)) {
                return CommitResult.Undone(index, addSpace)
            } else if (committedText.endsWith(" ", false) && matchesSuffix(afterWindow, contextMatchesUndo, anchorIndex, undoSelEnd, anchorBefore, nearStart, remainingWord, index, suggestion)) {
                return CommitResult.Undone(index, false)
            } else if (matchesAnchor(isEmptyNow, contextMatchesUndo, anchorIndex, undoSelEnd, afterWindow, anchorBefore, nearStart, remainingWord, index)) {
                return CommitResult.CommitRefused(isTrailingMatch(context, remainingWord, offset, rollbackFetchSize))
            } else {
                return CommitResult.Rejected
            }
        }

        return CommitResult.NoOp
    }

    /**
     * updatedAfter receives the selection end read after canInsert, and isCommitted receives the
     * after-cursor comparison. An empty field gives false. With selection data the end must sit at
     * anchorIndex - index. Without it, near the start the window must equal anchorBefore;
     * elsewhere it must end with a non-empty anchorBefore but not with anchorBefore plus the word.
     */
    fun matchesAnchor(
        isEmpty: Boolean,
        isCommitted: Boolean,
        anchorIndex: Int?,
        updatedAfter: Int?,
        afterWindow: String?,
        anchorBefore: String,
        nearStart: Boolean,
        remainingWord: String,
        index: Int
    ): Boolean {
        var result = false
        if (!isEmpty && isCommitted) {
            val undoResultIndex = if (anchorIndex != null) anchorIndex - index else null
            if (undoResultIndex != null && updatedAfter != null) {
                if (updatedAfter == undoResultIndex && afterWindow != null && (anchorBefore.isEmpty() || startsWithEither(afterWindow, anchorBefore))) {
                    if (!nearStart || afterWindow == anchorBefore) {
                        result = true
                    }
                }
            } else {
                if (nearStart && afterWindow != null) {
                    result = afterWindow == anchorBefore
                } else if (afterWindow != null && anchorBefore.length > 0 && afterWindow.endsWith(anchorBefore, false)) {
                    result = !afterWindow.endsWith("${anchorBefore}${remainingWord}", false)
                }
            }
        }
        return result
    }

    /**
     * With selection data the end must equal anchorIndex - index + suffix.length, so anchor 20,
     * index 5 and "hello " expect 21. Near the start the window must be exactly anchorBefore plus
     * suffix. Elsewhere it must end with suffix but not with the word plus suffix.
     */
    fun matchesSuffix(
        afterWindow: String?,
        isCommitted: Boolean,
        anchorIndex: Int?,
        updatedAfter: Int?,
        anchorBefore: String,
        nearStart: Boolean,
        remainingWord: String,
        index: Int,
        suffix: String
    ): Boolean {
        if (suffix.isNotEmpty() && afterWindow != null && isCommitted) {
            val undoResultIndex = if (anchorIndex != null) anchorIndex - index else null
            val limit = if (undoResultIndex != null && updatedAfter != null) {
                updatedAfter == undoResultIndex + suffix.length && afterWindow.endsWith(suffix, true) &&
                        (anchorBefore.isEmpty() || startsWithEither(afterWindow.dropLast(suffix.length), anchorBefore))
            } else if (nearStart) {
                afterWindow.length == suffix.length + anchorBefore.length && afterWindow.startsWith(anchorBefore, false) &&
                        afterWindow.endsWith(suffix, true)
            } else {
                afterWindow.endsWith(suffix, true) &&
                        startsWithEither(afterWindow.dropLast(suffix.length), anchorBefore) &&
                        !afterWindow.endsWith("${remainingWord}${suffix}", true)
            }
            return limit
        }
        return false
    }

    /**
     * Callers pass the replaced word as suffix and isPrefixLength's result as atApostrophe, which
     * returns true without reading any text.
     */
    fun isTrailingMatch(context: EditorContext, suffix: String, atApostrophe: Boolean, fetchSize: Int): Boolean {
        if (!context.canInsert(suffix)) return false
        if (atApostrophe) return true
        if (context.isEmpty) return false
        val before = context.getTextBeforeCursor(fetchSize) ?: return false
        return before.endsWith(suffix, true)
    }
}
