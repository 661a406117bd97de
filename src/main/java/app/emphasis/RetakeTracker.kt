/*
 * Keeps a deque of recent committed words, with the newest at the end, and either rewrites them or
 * locates them in the text. updateWord swaps an entry's committed word and moves the old word to
 * the front of its alternatives. It then rewrites the matching occurrence in the left guards of
 * later entries, so those guards keep matching the edited text. findRetakeTargets walks the deque
 * back from the newest entry and finds each entry's word as a whole word behind its guard. It
 * turns each match into absolute offsets with short previews. Both methods read the same deque and
 * use the same word-character test.
 */
package app.emphasis

class RetakeTracker {
    val entries = ArrayDeque<RetakeEntry>(MAX_ENTRIES)
    var nextEpoch = 1L

    fun updateWord(wordId: Long, newWord: String) {
        // Only the first entry with this id is updated; an unknown id does nothing.
        val index = entries.indexOfFirst { it.id == wordId }
        if (index < 0) return
        val entry = entries[index]

        val normalized = newWord.trim()
        // A blank, over-long or control-character word, or one equal to the current word, leaves
        // every entry untouched.
        if (!WordRules.isValidWord(normalized) || normalized == entry.committedWord) return

        // Insertion order makes the old word the first alternative; the set drops duplicates and
        // excludes the new word. E.g. "ban" with alternatives [bạn, bàn, bán] edited to "bạn"
        // gives [ban, bàn, bán].
        val mergedAlternatives = LinkedHashSet<String>()
        mergedAlternatives += entry.committedWord
        entry.alternatives.forEach {
            if (it != normalized) mergedAlternatives += it
        }

        // take keeps only the first MAX_OPTIONS alternatives, so trailing ones are dropped when
        // more than four remain.
        entries.set(
            index,
            entry.copy(
                committedWord = normalized,
                alternatives = mergedAlternatives.take(MAX_OPTIONS),
            ),
        )

        // Read from the pre-copy entry, so later guards are searched for the word that was
        // replaced.
        val oldWord = entry.committedWord
        // Each later entry gets its guard rewritten, or stored back unchanged when no qualifying
        // occurrence exists.
        for (followingIndex in index + 1 until entries.size) {
            val followingEntry = entries[followingIndex]
            var leftGuard = followingEntry.leftGuard
            // Replace the edited entry's whole-word occurrence of the old word in the later entry's
            // left guard, skipping occurrences that belong to entries between the two.
            var skip = (index + 1 until followingIndex).count { entries[it].committedWord == oldWord }
            // Scanning runs right to left, and the loop is skipped when the old word is longer
            // than the guard. E.g. guard "xin chao ban va ban" with skip 1 passes over "ban" at 16
            // and replaces the one at 9.
            var searchFrom = leftGuard.length - oldWord.length
            while (searchFrom >= 0) {
                val found = leftGuard.lastIndexOf(oldWord, searchFrom)
                if (found < 0) break
                val foundEnd = found + oldWord.length
                val leftOk = found == 0 || !leftGuard.codePointBefore(found).isWordCodePoint()
                val rightOk = foundEnd == leftGuard.length || !leftGuard.codePointAt(foundEnd).isWordCodePoint()
                // Only whole-word hits reach the postfix decrement, which tests skip before
                // lowering it, so the (skip+1)th whole-word hit from the right is the one
                // replaced.
                if (leftOk && rightOk && skip-- == 0) {
                    // When the replacement makes the guard longer than the limit, takeLast keeps
                    // its last 32 characters.
                    leftGuard = (leftGuard.substring(0, found) + normalized + leftGuard.substring(foundEnd))
                        .takeLast(LEFT_GUARD_MAX)
                    break
                }
                // A partial-word hit moves the search to one character left of the rejected start.
                searchFrom = found - 1
            }
            entries.set(followingIndex, followingEntry.copy(leftGuard = leftGuard))
        }
    }

    /**
     * Finds the entries of [activeEpoch] whose committed word still stands as a whole word in
     * [beforeCursor] behind a matching left guard, newest entry first. An older entry is only
     * looked for before the match of the newer one.
     */
    fun findRetakeTargets(
        activeEpoch: Long,
        wordMatchStart: Int,
        beforeCursor: String,
    ): List<ResolvedRetakeTarget> {
        if (entries.isEmpty()) return emptyList()

        // beforeCursor is taken to end at absolute offset wordMatchStart, so its index 0 sits at
        // this offset; a negative value means no targets.
        val absoluteTokenStart = wordMatchStart - beforeCursor.length
        if (absoluteTokenStart < 0) return emptyList()

        data class Match(
            val entry: RetakeEntry,
            val matchIndex: Int,
            val matchEndExclusive: Int,
        )

        val matches = ArrayList<Match>(entries.size)
        // Shrinks after each match so that an older entry's word must end at or before the start
        // of the newer match.
        var searchLimit = beforeCursor.length
        for (index in entries.size - 1 downTo 0) {
            val entry = entries[index]
            // Entries from other epochs are skipped without moving the search limit.
            if (entry.epoch != activeEpoch) continue

            // True when beforeCursor starts at document offset 0, so its first character has
            // nothing before it.
            val caretAtTokenStart = absoluteTokenStart == 0
            val committedWord = entry.committedWord
            // lastIndexOf from here only finds starts whose word ends within searchLimit.
            var searchEnd = searchLimit - committedWord.length
            var matchIndex: Int? = null
            while (searchEnd >= 0) {
                val idx = beforeCursor.lastIndexOf(committedWord, searchEnd)
                if (idx < 0) break
                val endExclusive = idx + committedWord.length
                val leftOk =
                    when {
                        // At index 0 the preceding character is unknown unless the text begins the
                        // document, so otherwise the hit is rejected.
                        idx == 0 -> caretAtTokenStart
                        !beforeCursor.codePointBefore(idx).isWordCodePoint() -> true
                        else -> false
                    }
                val rightOk =
                    endExclusive == beforeCursor.length ||
                        !beforeCursor.codePointAt(endExclusive).isWordCodePoint()
                if (leftOk && rightOk) {
                    val leftGuard = entry.leftGuard
                    val guardOk =
                        when {
                            // An empty guard always passes. With enough preceding text, the whole
                            // guard must sit right before the match. At document start with fewer
                            // characters, the guard's tail must equal all of them: guard "xin chao
                            // " with a match at 4 compares text[0,4) with "hao ". A match at 0
                            // with a non-empty guard fails.
                            leftGuard.isEmpty() -> true
                            idx >= leftGuard.length ->
                                beforeCursor.regionMatches(
                                    idx - leftGuard.length,
                                    leftGuard,
                                    0,
                                    leftGuard.length,
                                )
                            caretAtTokenStart && idx > 0 ->
                                beforeCursor.regionMatches(
                                    0,
                                    leftGuard,
                                    leftGuard.length - idx,
                                    idx,
                                )
                            else -> false
                        }
                    // A whole-word hit with the wrong guard lets the search continue further left.
                    if (guardOk) {
                        matchIndex = idx
                        break
                    }
                }
                searchEnd = idx - 1
            }

            // With no match, searchLimit stays as it was, so the next older entry searches the
            // same range.
            val foundAt = matchIndex ?: continue
            searchLimit = foundAt
            matches += Match(entry, foundAt, foundAt + committedWord.length)
        }

        // Results keep the newest-first order of matches; offsets become absolute by adding the
        // token start.
        return matches.map { m ->
            val entry = m.entry
            val startOffset = absoluteTokenStart + m.matchIndex
            val endOffset = absoluteTokenStart + m.matchEndExclusive

            // Takes up to 24 characters, cut at the last newline. If only the length limit cut it,
            // the leading partial word through the first whitespace is dropped: a match at 30
            // takes [6,30) and, with no newline, trims to after its first space.
            val beforeStart = (m.matchIndex - PREVIEW_CONTEXT_MAX).coerceAtLeast(0)
            val previewBefore = beforeCursor
                .substring(beforeStart, m.matchIndex)
                .substringAfterLast('\n')
                .let { preview ->
                    if (beforeStart > 0 && preview.length == m.matchIndex - beforeStart) {
                        val firstSpace = preview.indexOfFirst { it.isWhitespace() }
                        if (firstSpace >= 0) preview.substring(firstSpace + 1) else preview
                    } else {
                        preview
                    }
                }

            // Mirrors the before preview: cut at the first newline and, when clipped only by the
            // limit, drop the trailing partial word from the last whitespace on.
            val afterEndIndex = (m.matchEndExclusive + PREVIEW_CONTEXT_MAX).coerceAtMost(beforeCursor.length)
            val previewAfter = beforeCursor
                .substring(m.matchEndExclusive, afterEndIndex)
                .substringBefore('\n')
                .let { preview ->
                    if (afterEndIndex < beforeCursor.length && preview.length == afterEndIndex - m.matchEndExclusive) {
                        val lastSpace = preview.indexOfLast { it.isWhitespace() }
                        if (lastSpace >= 0) preview.substring(0, lastSpace) else preview
                    } else {
                        preview
                    }
                }

            ResolvedRetakeTarget(
                entry = entry,
                startOffset = startOffset,
                endOffset = endOffset,
                previewContextBefore = previewBefore,
                previewContextAfter = previewAfter,
            )
        }
    }
    /**
     * MAX_ENTRIES only presizes the deque and does not cap it; the others cap alternatives,
     * rewritten guards and each preview side.
     */
    private companion object {
        const val MAX_ENTRIES = 5
        const val MAX_OPTIONS = 4
        const val LEFT_GUARD_MAX = 32
        const val PREVIEW_CONTEXT_MAX = 24
    }

    /**
     * Counts combining marks as word characters, so a word followed by a decomposed accent is not
     * seen as ending there.
     */
    private fun Int.isWordCodePoint(): Boolean {
        return Character.isLetterOrDigit(this) || this == '_'.code || VietnameseText.isCombiningMark(this)
    }

    private object WordRules {
        fun isValidWord(word: String): Boolean {
            // The length limit counts UTF-16 units; requiring a letter or digit rejects words made
            // only of punctuation.
            if (word.isEmpty() || word.length > 48) return false
            if (word.any { it.isISOControl() }) return false
            return word.any { it.isLetterOrDigit() }
        }
    }
}
