/*
 * Merges the store's word usages with the words of the top bigrams into one list of rows, one row
 * per normalized word, each paired with a search label.
 */
package settings

import android.content.Context
import app.lorritec.keyboard.personalization.PersonalizationStore
import components.normalizeSearchText

class LearnedWordsLoader(private val context: Context) {
    /** Loads learned words, keeps the highest count per normalized word and sorts them by count, most used first. */
    suspend fun load(): List<LabeledValue<WordRow>> {
        val words = PersonalizationStore.getInstance(context).getWordUsages().map { usage ->
                WordRow(usage.word, usage.usageCount)
            }
        val dataStore = awaitPersonalizationReady(context)
        val bigramWords = dataStore.getTopBigrams(Int.MAX_VALUE)
            .map { usage ->
                WordRow(usage.word, usage.usageCount)
            }

        // On equal counts, maxBy keeps the first row, and bigram rows come first here, so a bigram
        // row wins. The sort is stable, so equal counts keep the order in which their normalized
        // words first appeared.
        return (bigramWords + words)
            .groupBy { row -> normalizeWord(row.word) }
            .mapNotNull { (_, rows) -> rows.maxBy { row -> row.usageCount } }
            .sortedWith { first, second ->
                compareValues(second.usageCount, first.usageCount)
            }
            .map { row ->
                LabeledValue(
                    row,
                    normalizeSearchText(listOf(row.word).joinToString(" ")),
                )
            }
    }
}
