package app.lorritec.keyboard

/**
 * Ranked words with their scores, index-aligned, and where a decoder knows it the language of
 * each word. Typed-word predictions also carry why each word was offered.
 */
data class PredictionResult(
    val words: List<String>,
    val scores: List<Int>,
    val languages: List<String>? = null,
) {
    /** Per word, where it came from and how it scored; empty when not known. */
    var details: List<SuggestionMeta> = emptyList()
}
