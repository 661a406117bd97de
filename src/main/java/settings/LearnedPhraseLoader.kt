/*
 * Builds the learned-phrase list from every locale's entries in BigramStore, plus older pairs from
 * the personalization store that isPairInBilingualSet does not match against the bigram keys. Rows
 * sharing a pairKey are merged, then sorted and paired with a normalized search label.
 */
package settings

import android.content.Context
import app.bigram.BigramStore
import ui.normalizeSearchText

/** Loads learned phrase rows from bigram + personalization stores, sorted for display. */
internal class LearnedPhraseLoader(private val context: Context) {

    suspend operator fun invoke(): List<LabeledValue<PhraseRow>> {
        val bigramStore = BigramStore.getInstance(context)
        val personalizationStore = awaitPersonalizationReady(context)

        val usageEntries = personalizationStore.getSortedBigrams()
        val bigrams = bigramStore.getLocales().sorted()
            .flatMap { loc ->
                bigramStore.getSortedEntries(loc).map { PhraseRow(it.count, loc, it.word1, it.word2) }
            }

        val bigramKeys = bigrams.mapTo(HashSet()) { pairKey(it.language, it.word1, it.word2) }
        val legacyPairs = usageEntries
            .flatMap { usage -> usage.toUsageEntries() }
            .filterNot { isPairInBilingualSet(it.language, it.word1, it.word2, bigramKeys) }

        return bigrams.plus(legacyPairs)
            .fold(mutableMapOf<String, PhraseRow>()) { acc, row ->
                val key = pairKey(row.language, row.word1, row.word2)
                val existing = acc[key]
                // The strict greater-than means ties keep the first row seen, and bigram rows come
                // first. For example, frequency 4 in both keeps the bigram row, while 3 against a
                // legacy 5 keeps the legacy row.
                if (existing == null || row.frequency > existing.frequency) acc[key] = row
                acc
            }
            .values
            .sortedWith(KeyScoreComparator<PhraseRow>())
            .map { row ->
                LabeledValue(
                    row,
                    listOf(row.word1, row.word2).joinToString(" ").normalizeSearchText(),
                )
            }
    }
}
