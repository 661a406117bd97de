package app.emphasis

/** A run of [kind] over [start, end) of the text. */
data class ParseMatch(@JvmField val start: Int, @JvmField val end: Int, @JvmField val kind: TokenKind) {
    fun length(): Int = end - start
}
