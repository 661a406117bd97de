package app.lorritec.keyboard

/** Takes the words of a provisional decode on the main thread (GeometricDecodeTask through decode.DeferredAction kind 0). */
fun interface SuggestionCallback {
    fun invoke(words: List<String>)
}
