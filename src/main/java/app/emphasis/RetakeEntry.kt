/*
 * Stores a committed word, its alternatives, neighbouring guard text, epoch and language tag.
 */
package app.emphasis

data class RetakeEntry(
    val id: Long,
    val committedWord: String,
    val alternatives: List<String>,
    val leftGuard: String,
    val rightGuard: String,
    val epoch: Long,
    val languageTag: String,
)
