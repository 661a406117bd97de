package app.lorritec.keyboard

/** Told of a long press on a strip's word that showed no alternate, with what is known of the word. */
fun interface SuggestionLongPressHandler : SuggestionStripView.LongPressListener {
    fun onLongPress(word: String, details: SuggestionDetails?)
}
