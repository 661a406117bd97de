/*
 * Immutable value holding a word, its before and after delete counts, and the preceding context
 * text.
 */
package app.lorritec.keyboard

data class WordAtCursor(
    val word: String,
    val deleteBeforeCount: Int,
    val deleteAfterCount: Int,
    val precedingContextText: String,
)
