package settings

import app.bigram.BigramStore
import app.bigram.CacheBucket
import app.bigram.NgramEntry

/** A learned word pair as the learning-data screen lists it: [secondWord] after [firstWord] in [language]. */
data class LearnedWordPair(val firstWord: String, val secondWord: String, val language: String)

/** Forgets every use of [second] after [first] in [language]: the pair and the triples that it starts. */
fun forgetWordPair(language: String, first: String, second: String, bigrams: BigramStore, trigrams: CacheBucket) {
    while (bigrams.unlearn(language, first, second)) Unit
    val a = NgramEntry.normalizeWord(first)
    val b = NgramEntry.normalizeWord(second)
    val key = BigramStore.languageKey(language)
    val followers = synchronized(trigrams) {
        trigrams.bucketFor(key).followers[CacheBucket.pairKey(a, b)]?.map { it.nextWord }.orEmpty()
    }
    for (next in followers) while (trigrams.removeTrigram(a, b, next, key)) Unit
}
