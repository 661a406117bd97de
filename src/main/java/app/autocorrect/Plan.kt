package app.autocorrect

import app.lorritec.keyboard.SuggestionMeta

/**
 * Suggestion words with their scores and metadata; highlightIndex may be null.
 */
data class Plan(
    val words: List<String>,
    val scores: List<Int>,
    val metas: List<SuggestionMeta>,
    val highlightIndex: Int?,
)
