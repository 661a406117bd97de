package app.lorritec.keyboard

/** Takes the word a suggestion list's row was picked for. */
fun interface SelectionHandler {
    fun select(word: String)
}
