package app.detect

/** The clipboard's rows as the detectors read them. */
object ClipboardItems {
    /** A pinned clip: its id, text and tags, whether it is private, and whether it is not plain text. */
    class PinnedSource(
        val id: Long,
        val content: String,
        val tags: List<*>,
        val isPrivate: Boolean,
        val isNotPlainText: Boolean,
    )
}
