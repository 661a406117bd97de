package app.lorritec.keyboard

/** What holds the loader that fetches suggestions in the background. */
fun interface SuggestionHost {
    fun suggestionLoader(): prediction.SuggestionLoader
}
