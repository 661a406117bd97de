package app.emphasis

/** A token of [Tokenizer]: its span [start, end), its category (0 for plain text) and what it reads as. */
class Token(
    @JvmField val start: Int,
    @JvmField val end: Int,
    @JvmField val category: Int,
    @JvmField var kind: TokenKind?,
) {
    /** Left out of matching (inside a protected span). */
    @JvmField var excluded = false

    /** The digits of a bare digit run, else 0. */
    @JvmField var digitCount = 0

    @JvmField var hasLeadingSignOrZero = false
}
