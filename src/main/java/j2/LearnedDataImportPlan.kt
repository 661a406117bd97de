/*
 * Bigram, trigram and vocabulary counts planned for import, plus the raw JSON when it is present.
 */
package j2

data class LearnedDataImportPlan(
    val bigramEntries: Int,
    val trigramEntries: Int,
    val vocabularyWords: Int,
    val vocabularyPresent: Boolean,
    val rawJson: String?,
)
