/*
 * Pairs a suggestion's origin with an optional score breakdown and event note.
 */
package app.lorritec.keyboard

data class SuggestionMeta(
    val origin: SuggestionOrigin,
    val breakdown: ScoreBreakdown? = null,
    val note: SuggestionEvent? = null
)
