package app.vietnamese

/** Logs text only as its length, never its content. */
object CharCountLabel {
    fun describeLength(text: String): String = "<${text.length} chars>"
}

fun String.describeLength(): String = CharCountLabel.describeLength(this)
