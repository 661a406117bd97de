package app.lorritec.keyboard

/** Hands each word a dictionary lookup finds ([Dictionary.lookupWords]) on to the suggestions, through [onWord]. */
class ForwardToSuggestionHandler(private val onWord: (String) -> Unit) {
    fun forward(word: String) = onWord(word)
}
