package app.bigram

import app.compose.text.ComposeHelpers
import app.entity.MappingCallback
import android.content.Context
import java.text.Normalizer

/**
 * Context scorer combining bigram and trigram cache signals.
 *
 * Provides lightweight weighting for candidates using cached `N-gram` statistics.
 */
class ContextScorer(
    context: Context,
    initialLocale: String,
) {

    class LookupRequest(
        val owner: ContextScorer,
        val startTime: Long,
        val endTime: Long,
        val timeoutMillis: Long?,
        val bigramSlot: BigramStore.Token,
        val trigramSlot: CacheBucket.Entry,
    ) {
        var dirty: Boolean = false
    }

    val bigramCache = BigramStore.Factory.getInstance(context)
    val trigramCache = CacheBucket.Factory.getInstance(context)
    var lastAccess: Long = 0L

    @Volatile var contextKeyProvider: ((List<String>) -> String?)? = null
    @Volatile var extraWordsProvider: (() -> Collection<String>?)? = null
    @Volatile var defaultContextKey =
        BigramStore.Factory.normalizeLocale(initialLocale)

    /**
     * Computes a boost multiplier (>= 1.0) for the provided [word] based on the
     * cached `N-gram` probabilities.
     */
    fun scoreWord(word: String, context: List<String>): Float {
        if (context.isEmpty() || word.isEmpty()) return 1f

        val team = trigramCache
        if (team != null && context.size >= 2) {
            val w1 = context[context.size - 2]
            val w2 = context.last()
            val tripleContext = listOf(w1, w2, word)
            val key = resolveContextKey(defaultContextKey, tripleContext)
            val pairKey = CacheBucket.Factory.contextKey(
                NgramEntry.WordNormalizer.normalizeWord(w1),
                NgramEntry.WordNormalizer.normalizeWord(w2),
            )
            val next = NgramEntry.WordNormalizer.normalizeWord(word)
            val partition = team.partitionFor(key)
            val triProb = synchronized(team) {
                // Only the first entry for the next word counts, and only above the store's frequency threshold.
                val match = partition.entries[pairKey]?.firstOrNull { it.nextWord == next }
                if (match != null && match.frequency >= team.minFrequency) match.probability else 0f
            }
            // The trigram result wins only at 0.001 or above; otherwise scoring falls through to
            // the bigram lookup, whose cutoff is ten times higher at 0.01.
            if (triProb >= 0.001f) {
                return boostFactor(triProb)
            }
        }
        val w1 = context.last()
        val biContext = listOf(w1, word)
        val biKey = resolveContextKey(defaultContextKey, biContext)
        val first = BigramEntry.WordNormalizer.normalizeWord(w1)
        val next = BigramEntry.WordNormalizer.normalizeWord(word)
        val partition = bigramCache.partitionFor(biKey)
        val biProb = synchronized(bigramCache) {
            val match = partition.entries[first]?.firstOrNull { it.nextWord == next }
            if (match != null && match.frequency >= bigramCache.minFrequency) match.probability else 0f
        }
        return if (biProb >= 0.01f) boostFactor(biProb) else 1f
    }

    fun resolveContextKey(fallback: String, context: List<String>): String {
        // With no provider, or a null result from it, the fallback key is used.
        val provider = contextKeyProvider ?: return fallback
        val normalizedContext = StringNormalizer.normalizeAll(context)
        val result = provider(normalizedContext)
        return result?.let(BigramStore.Factory::normalizeLocale) ?: fallback
    }

    fun collectCandidates(last: String, context: List<String>): Set<String> {
        val provider = contextKeyProvider
        if (provider == null) {
            return ComposeHelpers.singletonSet(last)
        }
        // Insertion order keeps the resolved key first and the last word next; duplicates
        // collapse.
        val out = LinkedHashSet<String>(4)
        val resolved = provider(StringNormalizer.normalizeAll(context))
        if (resolved != null) {
            out += BigramStore.Factory.normalizeLocale(resolved)
        }
        out += last
        // A non-null extra-words result, even an empty one, replaces the locales listed by both
        // caches.
        val extraWords = extraWordsProvider?.invoke()
        if (extraWords != null) {
            extraWords.forEach { word -> out += BigramStore.Factory.normalizeLocale(word) }
        } else {
            bigramCache.getLocales().forEach { locale ->
                out += BigramStore.Factory.normalizeLocale(locale)
            }
            trigramCache?.getCandidates()?.forEach { locale ->
                out += BigramStore.Factory.normalizeLocale(locale)
            }
        }
        return out
    }

    object StringNormalizer {
        fun normalizeAll(words: List<String>): List<String> {
            var result: ArrayList<String>? = null
            for (i in words.indices) {
                val original = words[i]
                val normalized = normalizeNfc(original)
                // A new list is built only at the first word whose normalization returns a
                // different instance, and the earlier words are copied into it. If no word
                // changes, the input list itself is returned.
                if (result == null && normalized !== original) {
                    result = ArrayList<String>(words.size).apply {
                        for (j in 0 until i) add(words[j])
                    }
                }
                result?.add(normalized)
            }
            return result ?: words
        }

        fun normalizeNfc(s: String): String {
            for (ch in s) {
                // Pure ASCII text is already in NFC, so the Normalizer runs only once a non-ASCII
                // character appears.
                if (ch.code >= 0x80) {
                    val nfc = Normalizer.Form.NFC
                    return if (!Normalizer.isNormalized(s, nfc)) Normalizer.normalize(s, nfc) else s
                }
            }
            return s
        }
    }

    /**
     * Takes the bigram lock first, then the trigram lock when that cache exists. Code holding both
     * should keep this order, so two threads cannot each hold one lock and wait on the other.
     */
    inline fun <T> runSynchronized(block: () -> T): T {
        return synchronized(bigramCache) {
            if (trigramCache == null) {
                block()
            } else {
                synchronized(trigramCache) { block() }
            }
        }
    }

    /**
     * Squares one plus the probability and clamps the result to [1, 5]. A probability of 0.5 gives
     * 2.25, 1.0 gives 4, and zero or below gives exactly 1.
     */
    fun boostFactor(probability: Float): Float {
        if (probability <= 0f) return 1f
        return ((1.0 + probability) * (1.0 + probability))
            .toFloat()
            .coerceIn(1f, 5f)
    }

    companion object {
        @JvmField
        val sharedCache = MappingCallback(15)
    }
}
