/*
 * Splits a text range into chunks, each bounded by a char count and a line count, and returns each
 * chunk's start offset. Breaks prefer a newline, then whitespace, within the last quarter of a
 * chunk. Breaks never fall between a surrogate pair or inside "\r\n". LineCursor wraps a whole
 * string once and tracks which chunk is current. It reads that chunk, checks whether the text
 * around it is blank, and builds the full text with the chunk replaced.
 */
package app.clipboard

object TextWrap {

    internal fun wrapText(
        start: Int,
        limit: Int,
        text: CharSequence,
        maxLineChars: Int,
        maxLines: Int,
    ): IntArray {
        val starts = ArrayList<Int>()
        var offset = start
        starts.add(offset)

        // With at least two chars per chunk, backing off one char from max still lands past
        // offset, so each pass advances.
        require(maxLineChars >= 2 && maxLines >= 1) {
            "maxChars=$maxLineChars maxLines=$maxLines"
        }

        while (true) {
            // Checked on every pass. limit must not exceed text.length.
            require(offset in 0..limit && limit <= text.length) {
                "start=$offset limit=$limit length=${text.length}"
            }

            var lines = 1
            val max = minOf(limit, offset + maxLineChars)
            var next1 = offset

            outer@ while (true) {
                // Stop right after the newline that ends the last allowed line.
                while (next1 < max) {
                    val c = text[next1]

                    if (c == '\n') {
                        // lines starts at 1, so the newline that would begin line maxLines+1 ends
                        // the chunk just after itself.
                        if (lines == maxLines) {
                            offset = next1 + 1
                            break@outer
                        }

                        lines++
                    }

                    next1++
                }

                // A chunk that reaches limit is the last one.
                offset = if (max == limit) {
                    limit
                } else {
                    // Prefer a newline, then whitespace, near the end of the chunk.
                    val minBreak = max - (maxLineChars / 4).coerceAtLeast(1)
                    var next2 = max - 1

                    // The search window is max-(maxLineChars/4, at least 1) up to max-1. Example:
                    // "abcdef gh", maxLineChars 8: max 8, window 6..7; text[6] is a space, so the
                    // next chunk starts at 7, giving [0, 7].
                    if (minBreak <= next2) {
                        var newline = next2
                        while (true) {
                            if (text[newline] == '\n') {
                                offset = newline + 1
                                break@outer
                            }
                            if (newline == minBreak) break
                            newline--
                        }
                    }

                    if (minBreak <= next2) {
                        while (true) {
                            if (text[next2].isWhitespace()) {
                                val afterSpace = next2 + 1

                                // '\r' counts as whitespace, so breaking after it could split
                                // "\r\n". The pair check rejects that.
                                if (!isInsidePair(text, afterSpace, limit)) {
                                    offset = afterSpace
                                    break@outer
                                }
                            }
                            if (next2 == minBreak) break
                            next2--
                        }
                    }

                    // With no break found, the chunk is cut at max, or one char earlier to keep a
                    // pair together.
                    if (isInsidePair(text, max, limit)) {
                        max - 1
                    } else {
                        max
                    }
                }
                break
            }

            // limit itself is never added, and start is always the first entry.
            if (offset >= limit) break

            starts.add(offset)
        }

        return starts.toIntArray()
    }

    /**
     * Indexes at 0 or at/after limit count as outside any pair.
     */
    internal fun isInsidePair(text: CharSequence, index: Int, limit: Int): Boolean {
        if (index <= 0 || index >= limit) {
            return false
        }

        val left = text[index - 1]
        val right = text[index]

        return (left.isHighSurrogate() && right.isLowSurrogate()) ||
            (left == '\r' && right == '\n')
    }

    class LineCursor(var text: String) {

        /**
         * Each chunk holds up to 20000 chars and 1000 lines. Empty text gives [0]: a single empty
         * chunk.
         */
        var lineStarts: IntArray = wrapText(0, text.length, text, 20000, 1000)

        var line: Int = 0

        /** Whether everything outside the current line is whitespace. */
        var blankOutside: Boolean = isBlankOutside()

        internal fun lineEnd(i: Int): Int =
            if (i + 1 < lineStarts.size) lineStarts[i + 1] else text.length

        internal fun currentLine(): String {
            val i = line
            return text.substring(lineStarts[i], lineEnd(i))
        }

        /**
         * Scans before and after the current chunk for any non-whitespace char. It is true when
         * both sides are empty.
         */
        internal fun isBlankOutside(): Boolean {
            val i = line
            val from = lineStarts[i]
            val to = lineEnd(i)

            var index = 0
            while (index < from) {
                if (!text[index].isWhitespace()) return false
                index++
            }

            var end = to
            val length = text.length
            while (end < length) {
                if (!text[end].isWhitespace()) return false
                end++
            }
            return true
        }

        /** The editor's pager names: the page shown, the pages' starts, its text, the whole text with it replaced. */
        val current: Int get() = line
        val pages: IntArray get() = lineStarts
        fun pageText(): String = currentLine()
        fun mergedText(page: String): String = replaceLine(page)

        internal fun replaceLine(newText: String): String {
            val i = line
            val from = lineStarts[i]
            val to = lineEnd(i)

            // Presized to the exact result. Example: "abcdef", chunk [2,4), "XYZ" gives "abXYZef",
            // capacity 6-2+3=7.
            return buildString(text.length - (to - from) + newText.length) {
                append(text, 0, from)
                append(newText)
                append(text, to, text.length)
            }
        }
    }
}
