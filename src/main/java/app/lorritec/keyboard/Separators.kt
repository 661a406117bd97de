package app.lorritec.keyboard

/** The separators that a commit of typed text can end with ([TextCommitter.commitSeparator]). */
object Separators {
    /** A separator and the text it puts in the field: a space, or the "@" that joins an address's parts. */
    enum class Kind(val text: String) { SPACE(" "), LITERAL_JOINER_AT("@") }
}
