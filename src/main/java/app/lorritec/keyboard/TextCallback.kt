package app.lorritec.keyboard

/** What a chosen text (or none) is handed to. */
fun interface TextCallback {
    fun invoke(text: String?)
}
