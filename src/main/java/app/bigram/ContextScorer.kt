/*
 * Scores how well a candidate word follows the recently typed words, using learned pair and triple
 * counts from two shared stores, and counts new pairs and triples as words are committed.
 * scoreWord tries the triple store with the last two context words first, then falls back to the
 * pair store with the last word. A found probability becomes a multiplier from 1 to 5 through
 * boostFactor. The partition key comes from contextKeyProvider when set, otherwise from
 * defaultContextKey. recordWindow returns a LookupRequest receipt; commitReceiptCurrent checks
 * whether its writes are still the latest, and reverse removes them.
 */
package app.bigram

import app.compose.text.ComposeHelpers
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

    /**
     * Receipt of one recordWindow call: the store tokens of the pair and triple it wrote, plus the
     * times it was given. trigramSlot is null when no triple was counted.
     */
    class LookupRequest(
        val owner: ContextScorer,
        val startTime: Long,
        val endTime: Long,
        val timeoutMillis: Long?,
        @JvmField val bigramSlot: BigramStore.Token,
        @JvmField val trigramSlot: CacheBucket.Token?,
    ) {
        /**
         * Set by reverse once the receipt's counts have been taken back.
         */
        @JvmField var dirty: Boolean = false

        /**
         * The invoke maps generation to startTime, bigramVersion to endTime and trigramVersion to
         * timeoutMillis. A missing pair token is replaced by one with bigramVersion and empty
         * words.
         */
        companion object {
            /**
             * The receipt as the settings' recorder (app.lorritec.settings.BackgroundTask) names its parts: the store
             * versions after the writes in the time slots, and no pair written as recordWindow's empty token.
             */
            operator fun invoke(context: ContextScorer, generation: Long, bigramVersion: Long, trigramVersion: Long?,
                                bigramToObserve: BigramStore.Token?, trigramToObserve: CacheBucket.Token?): LookupRequest =
                LookupRequest(context, generation, bigramVersion, trigramVersion, bigramToObserve
                    ?: BigramStore.Token(context.bigramCache, bigramVersion, BigramStore.languageKey(context.defaultContextKey), "", ""),
                    trigramToObserve)
        }
    }

    /**
     * Store instances from the factories; scoreWord and runSynchronized use both stores as
     * monitors.
     */
    @JvmField val bigramCache = BigramStore.Factory.getInstance(context)
    @JvmField val trigramCache = CacheBucket.Factory.getInstance(context)
    var lastAccess: Long = 0L

    /**
     * Receives the NFC-normalized context words and returns a key that selects the store
     * partition. A null result, or no provider, means the fallback key is used.
     */
    @Volatile var contextKeyProvider: ((List<String>) -> String?)? = null
    @Volatile var extraWordsProvider: (() -> Collection<String>?)? = null
    /**
     * Kept normalized through normalizeLocale, both here and in setLanguage.
     */
    @Volatile var defaultContextKey =
        BigramStore.Factory.normalizeLocale(initialLocale)

    /**
     * Computes a boost multiplier (>= 1.0) for the provided [word] based on the
     * cached `N-gram` probabilities.
     */
    fun scoreWord(word: String, context: List<String>): Float {
        // An empty context or word gets the neutral multiplier 1.
        if (context.isEmpty() || word.isEmpty()) return 1f

        val team = trigramCache
        // Context [a, b, c] with word d looks up the pair key (b, c) for follower d.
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
            // Entries are read under the store's monitor, the same one runSynchronized takes.
            val triProb = synchronized(team) {
                // Only the first entry for the next word counts, and only above the store's frequency threshold.
                val match = partition.entries[pairKey]?.firstOrNull { it.nextWord == next }
                if (match != null && match.frequency >= team.minFrequency) match.probability else 0f
            }
            // A triple probability below 0.001, including the 0 for no match, falls through to the
            // pair store instead of returning 1.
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
        // The pair threshold is ten times the triple's: 0.009 gives 1, while 0.02 gives 1.0404.
        return if (biProb >= 0.01f) boostFactor(biProb) else 1f
    }

    /**
     * The provider's answer is normalized by normalizeLocale; a null answer falls back the same as
     * having no provider.
     */
    fun resolveContextKey(fallback: String, context: List<String>): String {
        val provider = contextKeyProvider ?: return fallback
        val normalizedContext = StringNormalizer.normalizeAll(context)
        val result = provider(normalizedContext)
        return result?.let(BigramStore.Factory::normalizeLocale) ?: fallback
    }

    /**
     * Builds an ordered key set: the provider's key, then last, then extra words or every store
     * locale. LinkedHashSet drops duplicates and keeps each key's first position. Without a
     * provider, only last is returned.
     */
    fun collectCandidates(last: String, context: List<String>): Set<String> {
        val provider = contextKeyProvider
        if (provider == null) {
            return ComposeHelpers.singletonSet(last) as Set<String>
        }
        val out = LinkedHashSet<String>(4)
        val resolved = provider(StringNormalizer.normalizeAll(context))
        if (resolved != null) {
            out += BigramStore.Factory.normalizeLocale(resolved)
        }
        out += last
        val extraWords = extraWordsProvider?.invoke()
        if (extraWords != null) {
            extraWords.forEach { word -> out += BigramStore.Factory.normalizeLocale(word) }
        } else {
            // Store locales are read only when extraWordsProvider is unset or returns null. An
            // empty collection from it leaves them out.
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
        /**
         * Returns the same list when no word changes. At the first changed word, it copies the
         * earlier words, then adds every later word, changed or not.
         */
        fun normalizeAll(words: List<String>): List<String> {
            var result: ArrayList<String>? = null
            for (i in words.indices) {
                val original = words[i]
                val normalized = normalizeNfc(original)
                // The identity test depends on normalizeNfc returning the same instance for an
                // unchanged string.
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
            // A string that is all ASCII is already NFC, so it is returned without calling
            // Normalizer.
            for (ch in s) {
                if (ch.code >= 0x80) {
                    val nfc = Normalizer.Form.NFC
                    return if (!Normalizer.isNormalized(s, nfc)) Normalizer.normalize(s, nfc) else s
                }
            }
            return s
        }
    }

    /**
     * Nests the pair store monitor outside the triple store monitor. scoreWord holds only one of
     * them at a time.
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
     * Squares 1 + p and clamps the result to [1, 5]. For example, p = 0.5 gives 2.25 and p = 1
     * gives 4.
     */
    fun boostFactor(probability: Float): Float {
        if (probability <= 0f) return 1f
        return ((1.0 + probability) * (1.0 + probability))
            .toFloat()
            .coerceIn(1f, 5f)
    }

    /** Guards a learning write and the receipt checks against it. */
    val lock = Any()
    /**
     * Read-only aliases of the stores and the current default key.
     */
    val store: BigramStore get() = bigramCache
    val bigrams: BigramStore get() = bigramCache
    val trigrams: CacheBucket? get() = trigramCache
    val language: String get() = defaultContextKey
    /** Extra context keys to consult, read through [extraWordsProvider]. */
    val extraContextKeys: (() -> Collection<String>)?
        get() = extraWordsProvider?.let { provider -> { provider() ?: emptyList() } }
    /** The predictor's frequency and known-word reads, for words outside the learned pairs. */
    @Volatile var frequencyLookup: ((String) -> Int?)? = null
    @Volatile var knownWordCheck: ((String) -> Boolean)? = null

    /**
     * Uses the same monitor as withLock and post, which is separate from the store monitors.
     */
    inline fun <T> withContextLock(block: () -> T): T = synchronized(lock) { block() }

    inline fun <T> withLock(block: () -> T): T = synchronized(lock) { block() }

    /** Runs a change of the scorer's state under its lock. */
    fun post(block: () -> Unit) = synchronized(lock) { block() }

    /**
     * Affects later lookups and recordings only; stored counts are unchanged.
     */
    fun setLanguage(language: String) {
        defaultContextKey = BigramStore.Factory.normalizeLocale(language)
    }

    /**
     * The normalized language serves as the fallback when the provider gives no key.
     */
    fun contextKey(language: String, words: List<String>): String =
        resolveContextKey(BigramStore.Factory.normalizeLocale(language), words)

    fun boostFor(word: String, context: List<String>): Float = scoreWord(word, context)

    /** The multiplier [word] gets after [context]. */
    fun contextBoost(context: List<String>, word: String): Float = scoreWord(word, context)

    /**
     * Counts the last pair and triple of [window] (its last word being the one just typed) when
     * [learnable] accepts their words; the receipt can take them back while no later write came.
     */
    fun recordWindow(window: List<String>, learnable: (String) -> Boolean): LookupRequest {
        // One timestamp fills both startTime and endTime of the receipt.
        val now = System.currentTimeMillis()
        val words = window.map { normalizeToken(it) }
        val n = words.size
        var bigram: BigramStore.Token? = null
        var trigram: CacheBucket.Token? = null
        // A pair is counted only when its two words pass learnable. A triple also needs the
        // third-from-last word to pass, so it is never counted without its pair.
        if (n >= 2 && learnable(words[n - 2]) && learnable(words[n - 1])) {
            val key = resolveContextKey(defaultContextKey, words.takeLast(2))
            bigram = bigramCache.addBigram(words[n - 2], words[n - 1], BigramStore.languageKey(key))
            if (n >= 3 && learnable(words[n - 3])) {
                val triKey = resolveContextKey(defaultContextKey, words.takeLast(3))
                trigram = trigramCache.addTrigram(words[n - 3], words[n - 2], words[n - 1], BigramStore.languageKey(triKey))
            }
        }
        // When no pair is written, the token holds the store's current version and empty words.
        // reverse skips such a token because its firstWord is empty.
        val slot = bigram ?: BigramStore.Token(bigramCache, bigramCache.version, BigramStore.languageKey(defaultContextKey), "", "")
        return LookupRequest(this, now, now, null, slot, trigram)
    }

    /** Whether the writes of [receipt] are still the latest in both stores. */
    fun commitReceiptCurrent(receipt: LookupRequest): Boolean =
        bigramCache.isCurrent(receipt.bigramSlot) && receipt.trigramSlot?.let { trigramCache.isCurrent(it) } != false

    /** Takes back what [receipt] counted. */
    fun reverse(receipt: LookupRequest): Boolean {
        // The token's value is passed back to the store along with its words.
        val bi = receipt.bigramSlot
        if (bi.firstWord.isNotEmpty()) bigramCache.removeBigram(bi.firstWord, bi.secondWord, bi.value)
        receipt.trigramSlot?.let { trigramCache.removeTrigram(it.firstWord, it.secondWord, it.thirdWord, it.value) }
        // The receipt is marked dirty and true is returned whatever the stores did.
        receipt.dirty = true
        return true
    }

    companion object {
        @JvmField
        // MappingCallback(15), the dispatch lambda's constant 1.0f, without the rest of that lambda's parts
        val sharedCache: (Any?) -> Any? = { 1.0f }

        /** No learned context: every word keeps its score. */
        @JvmField
        val defaultBoost: (String) -> Float = { sharedCache(it) as Float }

        @JvmStatic
        fun normalizeAll(words: List<String>): List<String> = StringNormalizer.normalizeAll(words)

        /**
         * Uses the same normalizer that recordWindow applies to every word in the window.
         */
        @JvmStatic
        fun normalizeToken(word: String): String = BigramEntry.normalizeWord(word)

        /**
         * Same formula as the instance boostFactor; for example, p = 0.2 gives 1.44.
         */
        fun boostFactor(probability: Float): Float =
            if (probability <= 0f) 1f else ((1.0 + probability) * (1.0 + probability)).toFloat().coerceIn(1f, 5f)
    }
}
