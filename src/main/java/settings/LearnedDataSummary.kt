/*
 * Bundles learned bigram and vocabulary text with their entry counts.
 */
package settings

data class LearnedDataSummary(val bigramText: String, val bigramCount: Int, val vocabText: String, val vocabCount: Int)
