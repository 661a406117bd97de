package app.lorritec.keyboard

/** The size a clip's text counts for (EntriesLoader adds its bytes and its stored file). */
object ClipSize {
    /** The text's UTF-8 length in bytes. */
    @JvmStatic
    fun ofText(text: String): Long = TextLimits.utf8Length(text).toLong()
}
