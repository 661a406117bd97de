package app.lorritec.keyboard.personalization

import java.text.Normalizer
import java.util.Locale
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.min

/**
 * The learned words, word pairs and typing tendencies held in memory for
 * [PersonalizationSqliteStore]. Every change is handed back as a [Delta] that the store writes to
 * its database. Callers hold the model's monitor.
 */
class PersonalizationModel(val capacityProvider: () -> Int) {
    enum class TendencyKind { REJECTION, MISTYPE, APP_LANGUAGE }

    /** A tendency row: a rejected suggestion, a mistyped target or an app's language, in a scope. */
    data class TendencyKey(val kind: TendencyKind, @JvmField val scope: String, val target: String) {
        /** The row's name as the comparators read it: its target ("rewrite:..." for a rewrite). */
        @JvmField val name: String = target

        /** The row's word, as the tendency filters read it: its target. */
        val word: String get() = target

        /** The app a scoped row belongs to: its scope ("*" for every app). */
        val packageName: String get() = scope

        /** The row's scope as the filters read it ("*" or empty for every app). */
        val value: String get() = scope

        /** What the row records about its word (a rejection, a mistype, an app's language). */
        val variant: TendencyKind get() = kind
    }

    data class TendencyValue(val usageCount: Int, val lastUsedMs: Long) {
        @JvmField val count: Int = usageCount
        @JvmField val timestamp: Long = lastUsedMs
        /** ln(count + 1), held at 2: how much the tendency weighs. */
        @JvmField val weight: Float = min(2.0, ln(usageCount + 1.0)).toFloat()
    }

    /** A learned word under its surface key, with the spelling shown and the case it was typed in. */
    data class StoreWordUsage(
        val key: String,
        val displaySurface: String,
        val folded: String,
        val lang: LanguageCode?,
        val usage: Int,
        val properCaseCount: Int,
        val lowerCaseCount: Int,
        val firstUsedMs: Long,
        val lastUsedMs: Long,
        val langTag: String,
        val explicitUsage: Int,
    ) {
        @JvmField val word: String = displaySurface
        @JvmField val count: Int = usage
        @JvmField val timestamp: Long = lastUsedMs
        @JvmField val weight: Double = ln(usage + 1.0)
    }

    /** A word pair's use in one language. */
    data class BigramLang(
        val langKey: String,
        val langTag: LanguageCode?,
        val usage: Int,
        val lastUsedMs: Long,
        val surface: String,
        val explicitUsage: Int,
    )

    /** A learned word pair; its dominant language is the one it was used in most. */
    data class Bigram(
        val prevKey: String,
        val nextKey: String,
        val nextSurface: String,
        val nextFolded: String,
        val dominantLangTag: LanguageCode?,
        val dominantUsage: Int,
        val dominantLastUsed: Long,
        val dominantLangKey: String,
        val langUsages: Map<String, BigramLang>,
        val explicitUsage: Int,
    ) {
        fun usageByLang(): Map<String, BigramLang> = langUsages

        @JvmField val word: String = nextSurface
        /** The pair's two keys, as the forget plan reads them. */
        val previous: String get() = prevKey
        val next: String get() = nextKey
        @JvmField val count: Int = dominantUsage
        @JvmField val usageCount: Int = dominantUsage
        @JvmField val lastUsed: Long = dominantLastUsed

        /** The key the pair is filed under, as the scoped rows' filters read it: its previous word. */
        val packageName: String get() = prevKey

        /** The pair's second word (its key). */
        val second: String get() = nextKey
        @JvmField val score: Double = ln(dominantUsage + 1.0)
    }

    /**
     * Changes to write: upserts, removals and clears per table. A null tendency value deletes
     * that row.
     */
    data class Delta(
        val unigrams: List<StoreWordUsage> = emptyList(),
        val removedUnigrams: List<String> = emptyList(),
        val bigrams: List<Bigram> = emptyList(),
        val removedBigrams: List<Pair<String, String>> = emptyList(),
        val clearUnigrams: Boolean = false,
        val clearBigrams: Boolean = false,
        val tendencies: Map<TendencyKey, TendencyValue?> = emptyMap(),
        val clearTendencies: Boolean = false,
        val clearMistypes: Boolean = false,
        val clearGlobalRejections: Boolean = false,
        val clearScopedRejections: Boolean = false,
    ) {
        /** The compiled form's call with defaults: each argument whose bit is set in [defaults] takes its default. */
        constructor(
            unigrams: List<StoreWordUsage>?, removedUnigrams: List<String>?, bigrams: List<Bigram>?,
            removedBigrams: List<Pair<String, String>>?, clearUnigrams: Boolean, clearBigrams: Boolean,
            tendencies: Map<TendencyKey, TendencyValue?>?, clearTendencies: Boolean, clearMistypes: Boolean,
            clearGlobalRejections: Boolean, clearScopedRejections: Boolean, defaults: Int,
        ) : this(
            if ((defaults and 1) != 0) emptyList() else unigrams!!,
            if ((defaults and 2) != 0) emptyList() else removedUnigrams!!,
            if ((defaults and 4) != 0) emptyList() else bigrams!!,
            if ((defaults and 8) != 0) emptyList() else removedBigrams!!,
            (defaults and 16) == 0 && clearUnigrams,
            (defaults and 32) == 0 && clearBigrams,
            if ((defaults and 64) != 0) emptyMap() else tendencies!!,
            (defaults and 128) == 0 && clearTendencies,
            (defaults and 256) == 0 && clearMistypes,
            (defaults and 512) == 0 && clearGlobalRejections,
            (defaults and 1024) == 0 && clearScopedRejections,
        )

        fun isEmpty(): Boolean =
            unigrams.isEmpty() && removedUnigrams.isEmpty() && bigrams.isEmpty() && removedBigrams.isEmpty() &&
                tendencies.isEmpty() && !clearUnigrams && !clearBigrams && !clearTendencies && !clearMistypes &&
                !clearGlobalRejections && !clearScopedRejections
    }

    /** The rows a forget deletes (word keys and pairs), with the entries the model held for them. */
    data class ForgetPlan(
        val words: List<String> = emptyList(),
        val bigrams: List<Pair<String, String>> = emptyList(),
        val wordStats: List<StoreWordUsage> = emptyList(),
        val bigramStats: List<Bigram> = emptyList(),
    ) {
        fun isEmpty(): Boolean = words.isEmpty() && bigrams.isEmpty()
    }

    data class ModelStats(
        val unigramCount: Int,
        val bigramCount: Int,
        val unigramCapacity: Int,
        val bigramCapacity: Int,
        val perContextCapacity: Int,
        val oldestMs: Long?,
        val newestMs: Long?,
        val rejectionCount: Int,
        val mistypeCount: Int,
        val appLanguageCount: Int,
    )

    /** How stored keys and language tags are normalised and merged. */
    object StoreKeyNormalizer {
        /** The language key a row is filed under: the known language's tag, else the stored tag. */
        fun langKey(tag: String, lang: LanguageCode?): String = lang?.tag ?: tag.trim().lowercase(Locale.ROOT)

        /** Adds two counts without passing Int.MAX_VALUE. */
        fun mergeCounts(a: Int, b: Int): Int = if (a > Int.MAX_VALUE - b) Int.MAX_VALUE else a + b

        /** Lowercased with the accents taken off, for matching regardless of diacritics. */
        fun foldKey(s: String): String =
            Normalizer.normalize(s.lowercase(Locale.ROOT), Normalizer.Form.NFD).replace(MARKS, "")

        /** A pair from its per-language rows; the most used (then latest) language is dominant. */
        fun bigramFromLangs(prev: String, next: String, folded: String, langs: Map<String, BigramLang>): Bigram {
            val dominant = langs.values.maxWithOrNull(compareBy<BigramLang> { it.usage }.thenBy { it.lastUsedMs })
                ?: BigramLang("", null, 0, 0L, next, 0)
            return Bigram(
                prevKey = prev,
                nextKey = next,
                nextSurface = dominant.surface,
                nextFolded = folded,
                dominantLangTag = dominant.langTag,
                dominantUsage = dominant.usage,
                dominantLastUsed = langs.values.maxOfOrNull { it.lastUsedMs } ?: 0L,
                dominantLangKey = dominant.langKey,
                langUsages = langs,
                explicitUsage = langs.values.fold(0) { sum, l -> mergeCounts(sum, l.explicitUsage) },
            )
        }

        private val MARKS = Regex("\\p{Mn}+")
    }

    /** Surface key to the learned word. */
    val unigrams: MutableMap<String, StoreWordUsage> = LinkedHashMap()

    /** Previous word to next word to the pair. */
    val bigramsByPrev: MutableMap<String, MutableMap<String, Bigram>> = HashMap()

    val tendencyTables: Map<TendencyKind, MutableMap<TendencyKey, TendencyValue>> =
        TendencyKind.entries.associateWith { LinkedHashMap<TendencyKey, TendencyValue>() }

    val bigramCount: Int get() = bigramsByPrev.values.sumOf { it.size }

    val bigramCapacity: Int get() = capacityProvider().coerceAtLeast(100) * BIGRAMS_PER_WORD

    val perContextCapacity: Int = PER_CONTEXT_CAPACITY

    fun clear() {
        clearUnigrams()
        clearBigrams()
        tendencyTables.values.forEach { it.clear() }
    }

    /** Whether [timestampMs] is at or after [cutoffMs]. */
    fun isRecent(timestampMs: Long, cutoffMs: Long): Boolean = timestampMs >= cutoffMs

    /** The fading of a use with its age: half every 30 days. */
    object ScoreOptions {
        @JvmStatic
        fun decay(usedAtMs: Long, nowMs: Long): Float = decay(nowMs - usedAtMs).toFloat()
    }

    /** Empties the in-memory tendencies, as a tendency-only clear (settings.BackgroundInitTask) resets them. */
    fun reset() = tendencyTables.values.forEach { it.clear() }

    fun clearUnigrams() = unigrams.clear()

    fun clearBigrams() = bigramsByPrev.clear()

    fun hasBigram(prev: String, next: String): Boolean = bigramsByPrev[prev]?.containsKey(next) == true

    /** The pairs that start with [key]. */
    fun bigramsFrom(key: String): List<Bigram> = bigramsByPrev[key]?.values?.toList() ?: emptyList()

    /** The learned words by their key (under the name the forget reads). */
    val words: Map<String, StoreWordUsage> get() = unigrams

    /**
     * What forgetting [word] would delete, without changing the model (what [forget] removes): the word's key with
     * its learned use, and every pair it is part of.
     */
    fun buildForgetPlan(word: String): ForgetPlan {
        val key = normalizeKey(word)
        if (key.isEmpty()) return ForgetPlan()
        val usage = unigrams[key]
        val pairs = ArrayList<Bigram>()
        bigramsByPrev[key]?.values?.let { pairs += it }
        for ((prev, byNext) in bigramsByPrev) if (prev != key) byNext[key]?.let { pairs += it }
        return ForgetPlan(
            words = if (usage != null) listOf(key) else emptyList(),
            bigrams = pairs.map { it.prevKey to it.nextKey },
            wordStats = listOfNotNull(usage),
            bigramStats = pairs,
        )
    }

    /** Takes in what the database holds, then trims it; the trimming is returned to be written. */
    fun loadFromStorage(
        unigrams: List<StoreWordUsage>,
        bigrams: List<Bigram>,
        nowMs: Long,
        tendencies: Map<TendencyKey, TendencyValue>,
    ): Delta = synchronized(this) {
        clear()
        for (word in unigrams) this.unigrams[word.key] = word
        for (bigram in bigrams) bigramsByPrev.getOrPut(bigram.prevKey) { LinkedHashMap() }[bigram.nextKey] = bigram
        for ((key, value) in tendencies) tendencyTables.getValue(key.kind)[key] = value
        runMaintenance(nowMs)
    }

    /**
     * Drops stale entries and what exceeds the capacities, least recently used first, and
     * returns the removals.
     */
    fun runMaintenance(nowMs: Long): Delta {
        val removedWords = ArrayList<String>()
        unigrams.values.filter { it.usage <= 1 && nowMs - it.lastUsedMs > STALE_MS }.forEach { removedWords += it.key }
        removedWords.forEach { unigrams.remove(it) }
        val overWords = unigrams.size - capacityProvider().coerceAtLeast(100)
        if (overWords > 0) {
            unigrams.values.sortedBy { it.lastUsedMs }.take(overWords).forEach {
                unigrams.remove(it.key)
                removedWords += it.key
            }
        }

        val removedPairs = ArrayList<Pair<String, String>>()
        for ((prev, byNext) in bigramsByPrev) {
            val stale = byNext.values.filter { it.dominantUsage <= 1 && nowMs - it.dominantLastUsed > STALE_MS }
            val kept = byNext.size - stale.size
            val overflow = if (kept > perContextCapacity) {
                byNext.values.filter { it !in stale }
                    .sortedWith(compareBy<Bigram> { it.dominantUsage }.thenBy { it.dominantLastUsed })
                    .take(kept - perContextCapacity)
            } else emptyList()
            for (bigram in stale + overflow) removedPairs += prev to bigram.nextKey
        }
        removedPairs.forEach { (prev, next) -> removeBigram(prev, next) }
        val overPairs = bigramCount - bigramCapacity
        if (overPairs > 0) {
            bigramsByPrev.values.flatMap { it.values }.sortedBy { it.dominantLastUsed }.take(overPairs).forEach {
                removeBigram(it.prevKey, it.nextKey)
                removedPairs += it.prevKey to it.nextKey
            }
        }

        val removedTendencies = LinkedHashMap<TendencyKey, TendencyValue?>()
        for (table in tendencyTables.values) {
            val stale = table.filterValues { nowMs - it.lastUsedMs > TENDENCY_STALE_MS }.keys
            for (key in stale) {
                table.remove(key)
                removedTendencies[key] = null
            }
        }
        return Delta(removedUnigrams = removedWords, removedBigrams = removedPairs, tendencies = removedTendencies)
    }

    /**
     * The delta as the model now stands: an upsert of an entry that is gone since becomes its
     * removal, and one still present writes the model's current value.
     */
    fun reconcile(delta: Delta): Delta {
        if (delta.isEmpty()) return delta
        val removedWords = LinkedHashSet(delta.removedUnigrams)
        val words = ArrayList<StoreWordUsage>(delta.unigrams.size)
        for (word in delta.unigrams) {
            val current = unigrams[word.key]
            if (current == null) removedWords += word.key else words += current
        }
        val removedPairs = LinkedHashSet(delta.removedBigrams)
        val pairs = ArrayList<Bigram>(delta.bigrams.size)
        for (bigram in delta.bigrams) {
            val current = bigramsByPrev[bigram.prevKey]?.get(bigram.nextKey)
            if (current == null) removedPairs += bigram.prevKey to bigram.nextKey else pairs += current
        }
        val tendencies = LinkedHashMap<TendencyKey, TendencyValue?>(delta.tendencies.size)
        for ((key, value) in delta.tendencies) {
            tendencies[key] = if (value == null) null else tendencyTables.getValue(key.kind)[key]
        }
        return delta.copy(
            unigrams = words,
            removedUnigrams = removedWords.toList(),
            bigrams = pairs,
            removedBigrams = removedPairs.toList(),
            tendencies = tendencies,
        )
    }

    /** Forgets [word]: its learned use and every pair it is part of. Returns what to delete. */
    fun forget(word: String): Delta {
        val key = normalizeKey(word)
        if (key.isEmpty()) return Delta()
        val removedWords = if (unigrams.remove(key) != null) listOf(key) else emptyList()
        val removedPairs = ArrayList<Pair<String, String>>()
        bigramsByPrev[key]?.keys?.forEach { removedPairs += key to it }
        for ((prev, byNext) in bigramsByPrev) if (byNext.containsKey(key)) removedPairs += prev to key
        removedPairs.forEach { (prev, next) -> removeBigram(prev, next) }
        return Delta(removedUnigrams = removedWords, removedBigrams = removedPairs)
    }

    /** The learned words by their key. */
    val wordIndex: Map<String, StoreWordUsage> get() = unigrams

    fun findBigram(prev: String, next: String): Bigram? = bigramsByPrev[prev]?.get(next)

    /** The pair's use per language, to tell whether it changed. */
    fun bigramStats(prev: String, next: String): Map<String, BigramLang>? = findBigram(prev, next)?.langUsages

    /**
     * What forgetting the pair [first] [second] in [language] writes, without changing the model:
     * the pair less that language, or its removal when no other language used it.
     */
    fun buildForgetDelta(first: String, second: String, language: String): Delta {
        val prev = normalizeKey(first)
        val next = normalizeKey(second)
        val bigram = findBigram(prev, next) ?: return Delta()
        val lang = StoreKeyNormalizer.langKey(language, LanguageCode.fromTag(language))
        if (!bigram.langUsages.containsKey(lang)) return Delta()
        val rest = bigram.langUsages - lang
        if (rest.isEmpty()) return Delta(removedBigrams = listOf(prev to next))
        return Delta(bigrams = listOf(StoreKeyNormalizer.bigramFromLangs(prev, next, bigram.nextFolded, rest)))
    }

    /** Forgets the pair in [language] in memory, as [buildForgetDelta] wrote it. */
    fun applyForget(first: String, second: String, language: String) {
        val delta = buildForgetDelta(first, second, language)
        delta.removedBigrams.forEach { (prev, next) -> removeBigram(prev, next) }
        delta.bigrams.forEach { bigramsByPrev.getOrPut(it.prevKey) { LinkedHashMap() }[it.nextKey] = it }
    }

    private fun removeBigram(prev: String, next: String) {
        val byNext = bigramsByPrev[prev] ?: return
        byNext.remove(next)
        if (byNext.isEmpty()) bigramsByPrev.remove(prev)
    }

    companion object {
        /** Whether a row of [variant] about [word] counts as a tracked rejection. */
        @JvmStatic
        fun isTracked(word: String, variant: TendencyKind): Boolean = variant == TendencyKind.REJECTION && word.isNotBlank()

        private const val STALE_MS = 180L * 86_400_000L
        private const val TENDENCY_STALE_MS = 90L * 86_400_000L
        private const val LANGUAGE_HALF_LIFE_MS = 30L * 86_400_000L
        private const val BIGRAMS_PER_WORD = 4
        private const val PER_CONTEXT_CAPACITY = 32

        /** The tendency kinds by their ordinal. */
        @JvmField
        val codes: Set<Int> = TendencyKind.entries.map { it.ordinal }.toSet()

        /** The same as [normalizeKey]. */
        @JvmStatic
        fun normalize(word: String): String = normalizeKey(word)

        /** The key a word is learned under: trimmed, composed and lowercased. */
        @JvmStatic
        fun normalizeKey(word: String): String =
            Normalizer.normalize(word.trim(), Normalizer.Form.NFC).lowercase(Locale.ROOT)

        /**
         * How much [word] was used in [lang] lately: its uses in that language as a word and as
         * the second of a pair, each fading by half every 30 days.
         */
        @JvmStatic
        fun languageScore(nowMs: Long, model: PersonalizationModel, word: String, lang: String): Float {
            val key = normalizeKey(word)
            var score = 0.0
            model.unigrams[key]?.let { usage ->
                if (usage.langTag == lang) score += usage.usage * decay(nowMs - usage.lastUsedMs)
            }
            for (byNext in model.bigramsByPrev.values) {
                val langUse = byNext[key]?.langUsages?.get(lang) ?: continue
                score += langUse.usage * decay(nowMs - langUse.lastUsedMs)
            }
            return score.toFloat()
        }

        internal fun decay(ageMs: Long): Double = exp(-ln(2.0) * ageMs.coerceAtLeast(0L) / LANGUAGE_HALF_LIFE_MS)
    }
}
