package app.emphasis

/** A token's [text] and where it lies in the read window ([startInWindow], exclusive [endInWindow]). */
data class BorrowToken(val text: String, val startInWindow: Int, val endInWindow: Int)
