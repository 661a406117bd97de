package app.lorritec.keyboard

/** Told the word the user asked the suggestion bar to show no more. */
fun interface SuggestionSuppressListener {
    fun onSuppress(word: String)
}
