package app.clipboard

internal object TextPreview {
    // Shows at most maxChars chars or maxLines lines, whichever comes first. A cut right after a line break
    // drops that break (and a CR before it), so no dangling blank line shows.
    fun truncate(text: CharSequence, maxChars: Int, maxLines: Int): Preview {
        // maxChars 0 is allowed: non-empty text becomes just the ellipsis, empty text stays empty
        // with truncated false.
        require(maxChars >= 0 && maxLines >= 1) { "maxChars=$maxChars maxLines=$maxLines" }
        val length = text.length
        val limit = minOf(length, maxChars)
        var lines = 1
        var end = limit
        for (i in 0 until limit) {
            if (text[i] == '\n') {
                // E.g. "ab\ncd\nef" with maxLines 2 stops at the second break: end 5, preview
                // "ab\ncd…".
                if (lines == maxLines) {
                    // A break that is the text's last char keeps the char limit.
                    end = if (i == length - 1) limit else if (i > 0 && text[i - 1] == '\r') i - 1 else i
                    break
                }
                lines++
            }
        }
        // A surrogate pair at the cut moves wholly out, so an emoji is never split mid-pair.
        if (end in 1 until length && Character.isHighSurrogate(text[end - 1]) && Character.isLowSurrogate(text[end])) end--
        // The whole text fits the bounds: no ellipsis.
        if (end >= length) return Preview(text.toString(), false, length)
        if (end > 0 && text[end - 1] == '\n') end = if (end - 1 > 0 && text[end - 2] == '\r') end - 2 else end - 1
        return Preview("${text.subSequence(0, end)}\u2026", true, end)
    }

    // Edit mode gets a much wider bound than the regular preview.
    fun preview(text: String, isEditMode: Boolean): Preview = if (isEditMode) truncate(text, 20000, 1000) else truncate(text, 300, 2)

    /**
     * shownLength counts source chars kept, excluding the ellipsis.
     */
    data class Preview(val text: String, val truncated: Boolean, val shownLength: Int)
}
