package app.autocorrect

import app.lorritec.keyboard.SuggestionItem
import app.lorritec.keyboard.SuggestionMeta

/**
 * Suggestion words with their scores and metadata; highlightIndex may be null.
 */
data class Plan(
    val words: List<String>,
    val scores: List<Int>,
    val metas: List<SuggestionMeta>,
    val highlightIndex: Int?,
) {
    /** The names SuggestionUpdate reads them under: the words, their scores (origins) and their metadata (markers). */
    val suggestions: List<String> get() = words
    val origins: List<Int> get() = scores
    val markers: List<SuggestionMeta> get() = metas
}

/**
 * A plan as SuggestionUpdate builds it, from markers that are [SuggestionMeta]s or [SuggestionItem]s (an item gives its
 * origin and event).
 */
fun Plan(suggestions: List<String>, origins: List<Int>, markers: List<Any>, highlightIndex: Int?): Plan =
    Plan(suggestions, origins, markers.map {
        when (it) {
            is SuggestionMeta -> it
            is SuggestionItem -> SuggestionMeta(it.origin, note = it.source)
            else -> throw IllegalArgumentException("not a suggestion marker: $it")
        }
    }, highlightIndex)
