package helpers

/** Character classes for splitting text into words. */
object CharChecks {
    /** Characters that end a token besides white space. */
    private const val PUNCTUATION = ".,;:!?()[]{}<>\"/\\|"

    /** Whether the [count] chars before [index] in [text] are all white space or punctuation. */
    @JvmStatic
    fun isTokenBoundary(index: Int, count: Int, text: CharSequence): Boolean {
        if (index - count < 0 || index > text.length) return true
        for (i in index - count until index) {
            val c = text[i]
            if (!c.isWhitespace() && c !in PUNCTUATION) return false
        }
        return true
    }
}
