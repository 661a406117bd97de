package settings

import app.bigram.BigramStore
import app.lorritec.keyboard.personalization.PersonalizationSqliteStore
import app.lorritec.keyboard.personalization.PersonalizationStore

/*
 * The counts PrivacyStatsLoader shows of what the keyboard has learned, where two stores keep the
 * same kind of item: each item is counted once.
 */

/** The learned words of [this] store and their uses in all: (words, uses). */
internal fun PersonalizationStore.wordStats(): Pair<Int, Int> {
    val usages = usages()
    var uses = 0
    for (usage in usages) uses = if (uses > Int.MAX_VALUE - usage.usageCount) Int.MAX_VALUE else uses + usage.usageCount
    return Pair(usages.size, uses)
}

/**
 * The word pairs the user can unlearn: the [localPairs] of the bigram store, and each pair of the
 * personalization database that no language of [bigram] holds.
 */
internal fun countUnlearnedSuggestions(localPairs: Int, bigram: BigramStore, cloud: PersonalizationSqliteStore): Int {
    val held = HashSet<Pair<String, String>>()
    for (locale in bigram.getLocales()) for (entry in bigram.getSortedEntries(locale)) held.add(Pair(entry.from, entry.to))
    var count = localPairs
    for (pair in cloud.getSortedBigrams()) if (Pair(pair.prevKey, pair.nextKey) !in held) count++
    return count
}

/**
 * The learned words that can be cleared: the [synced] words of [store], and each word of the
 * personalization database that [store] does not hold.
 */
internal fun countEvictableWords(synced: Int, store: PersonalizationStore, cloud: PersonalizationSqliteStore): Int {
    val held = store.usages().mapTo(HashSet()) { it.word }
    var count = synced
    for (word in cloud.getTopUnigrams(Int.MAX_VALUE)) {
        if (word.key !in held && word.displaySurface !in held) count++
    }
    return count
}
