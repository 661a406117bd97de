package app.lorritec.keyboard

import java.io.InputStream
import java.text.Normalizer
import java.util.Locale

/**
 * The Vietnamese and mixed-language lexicon, and the text keys its lookups use. This file holds
 * the keys, the query and scorer types and the languages; the lexicon's loading and search belong
 * to the Vietnamese typing part.
 */
class Dictionary private constructor(private val entries: Map<String, Entry>) {
    constructor() : this(emptyMap())

    /** A word of the lexicon, its log frequency and its language. */
    class Entry(val word: String, val logFreq: Float, val language: Language)

    /** The words under each plain-letter key, most frequent first. */
    private val byKey: Map<String, List<String>> =
        entries.values.sortedByDescending { it.logFreq }.groupBy({ lookupKey(it.word) }, { it.word })

    /** The words spelled like [word] without their marks, most frequent first. */
    fun candidates(word: String): List<String> = byKey[lookupKey(word)] ?: emptyList()

    /** The spellings of a plain-letter word, as the Vietlish decoders ask for them: [candidates]. */
    fun variantsOf(word: String): List<String> = candidates(word)

    /** Whether [word] is a word of the lexicon. */
    fun isAllowed(word: String): Boolean = normalizeWord(word) in entries

    /** Whether [word] is a word of the lexicon, as an engine is asked it; this lexicon has no secondary to include. */
    fun isInDictionary(word: String, @Suppress("UNUSED_PARAMETER") includeSecondary: Boolean): Boolean = isAllowed(word)

    /** Whether [word] is a word of the lexicon, as the settings' word filter asks it. */
    fun contains(word: String): Boolean = isAllowed(word)

    /** Whether the model takes [word] (a listed, allowed word). */
    fun accepts(word: String): Boolean = contains(word)

    /** Whether [word] is a word of the lexicon, as the flip's dictionary holder asks it. */
    fun hasWord(word: String): Boolean = isAllowed(word)

    /** Whether [word] is a Vietnamese word of the lexicon, fit to show as a twin. */
    fun canDisplay(word: String): Boolean = isFlagged(word)

    /** The log frequency of [word], or 0 when it is not in the lexicon. */
    fun getScore(word: String): Float = entries[normalizeWord(word)]?.logFreq ?: 0f

    /** Whether the word list holds [word] (WordAcceptanceFilter). */
    fun containsWord(word: String): Boolean = contains(word)

    /** The log frequency of [word], as the Telex filter compares a converted word with the word as typed ([baseLogScore]). */
    fun logScore(word: String): Float = getScore(word)
    fun baseLogScore(word: String): Float = getScore(word)

    /** The lexicon's spellings of [bare]'s plain-letter key, most frequent first. */
    fun orderedPreferences(bare: String): List<String> = candidates(bare)

    /** The words a plain-letter key stands for, most frequent first. */
    fun expansions(ascii: String): List<String> = candidates(ascii)

    /** Whether [word] is a Vietnamese word of the lexicon. */
    fun isFlagged(word: String): Boolean = entries[normalizeWord(word)]?.language.let { it == Language.VI || it == Language.NEUTRAL }

    /** Whether [word] is an English word of the lexicon. */
    fun isEnglish(word: String): Boolean = entries[normalizeWord(word)]?.language.let { it == Language.EN || it == Language.NEUTRAL }

    /** PhraseSplitter's name for [isEnglish]. */
    fun isEnglishWord(word: String): Boolean = isEnglish(word)

    /** PhraseSplitter's name for [isFlagged]: a Vietnamese (or shared) word of the lexicon. */
    fun isVietnameseWord(word: String): Boolean = isFlagged(word)

    /** The lexicon's words that an unaccented spelling can stand for (PhraseSplitter filters the Vietnamese ones). */
    fun vietnameseReadings(ascii: String): List<String> = candidates(ascii)

    /** An English word's log frequency; a word the lexicon does not hold as English gets negative infinity. */
    fun englishLogProb(word: String): Float = if (isEnglish(word)) getScore(word) else Float.NEGATIVE_INFINITY

    /**
     * The spellings of the plain-letter key [viKey] that [query] allows (those of its shortlist, when it has
     * one), scored by log frequency plus [query]'s logit times their context support after [previous], best
     * first: at most [Query.k], each with its share of the shown ones in permille, those under [Query.cutoff]
     * permille dropped. [vocabulary] is the scoring context the decode built.
     */
    fun search(viKey: String, previous: List<String>, query: Query, vocabulary: ScoringConfig): RankResult {
        val words = candidates(viKey).filter { query.shortlist.isEmpty() || lookupKey(it) in query.shortlist || it in query.shortlist }
        val tagged = words.map { it to (entries[normalizeWord(it)]?.language ?: Language.NEUTRAL) }
        val support = contextScores(tagged, vocabulary.context.ifEmpty { previous }, query.logit)
        val scored = tagged.mapIndexed { i, (w, lang) -> Triple(w, lang, getScore(w) + support[i]) }
            .sortedByDescending { it.third }.take(query.k)
        val positive = scored.map { maxOf(it.third, 0f) }
        val sum = positive.sum()
        val suggestions = scored.mapIndexed { i, (w, lang, score) ->
            val share = if (sum > 0f) (positive[i] * 1000f / sum).toInt() else 1000 / scored.size
            Suggestion(w, share, score, lang, i, lookupKey(w), w != viKey)
        }.filter { it.permille >= query.cutoff }
        val viShare = if (suggestions.isEmpty()) 0.5f else suggestions.count { it.language != Language.EN }.toFloat() / suggestions.size
        return RankResult(suggestions, viShare, suggestions.firstOrNull()?.text?.let { it != viKey } ?: false)
    }

    /** [contextScores] at full weight, as PhraseSplitter scores its segment readings. */
    fun scoreTokens(tokens: List<Pair<String, Language>>, context: List<String>): FloatArray = contextScores(tokens, context, 1f)

    /** Which language a candidate comes from; NEUTRAL is spelled the same in both. */
    enum class Language { VI, EN, NEUTRAL }

    /** A score a word gets in a language, added to its ranking (the user's personalization). */
    interface WordScorer {
        fun score(word: String, language: Language): Float

        /** Scores every word 0: personalization off. */
        object Empty : WordScorer {
            override fun score(word: String, language: Language): Float = 0f
        }
    }

    /** How many candidates to return, the shortlist they must come from, and the score cutoff. */
    class Query(
        val k: Int,
        val shortlist: Set<String>,
        val logit: Float,
        val cutoff: Int,
    )

    /**
     * A word of the lexicon as the ranker's vocabulary: its frequency on a 0..255 scale (log
     * frequency 10 is 255), its plain-letter spelling when that differs, and whether it is ASCII.
     */
    class Word(@JvmField val word: String, @JvmField val frequency: Int, @JvmField val alternate: String?, @JvmField val ascii: Boolean)

    /** The lexicon's words as a vocabulary. */
    inner class Lexicon {
        /** Every word with [withEnglish], else the Vietnamese ones; most frequent first. */
        fun words(withEnglish: Boolean): K3.f_2<Word> {
            val out = K3.f_2<Word>()
            for (e in entries.values.sortedByDescending { it.logFreq }) {
                if (!withEnglish && e.language == Language.EN) continue
                val plain = lookupKey(e.word)
                out.add(Word(e.word, (e.logFreq * 25.5f).toInt().coerceIn(0, 255), plain.takeIf { it != e.word }, e.word.all { it.code < 128 }))
            }
            return out
        }
    }

    @JvmField
    val lexicon = Lexicon()

    /** A prior score of a word in a language, added to its fused score. */
    fun interface LanguagePrior {
        fun score(surface: String, language: Language): Float
    }

    /** A ranked word: its text, its share of the shown ones in permille, its score, language and key. */
    class Suggestion(
        val text: String,
        val permille: Int,
        val score: Float,
        val language: Language,
        val keyIndex: Int,
        val ascii: String,
        val modified: Boolean,
    )

    /** The ranked words, the Vietnamese share of them, and whether the top differs from what was typed. */
    class RankResult(val suggestions: List<Suggestion>, val viShare: Float, val changed: Boolean)

    /**
     * The context support of each word after [context]. The lexicon holds no word pairs, so no word gets any:
     * 0 for each.
     */
    fun contextScores(words: List<Pair<String, Language>>, context: List<String>, weight: Float): FloatArray =
        FloatArray(words.size)

    /**
     * The previous words a Vietlish decode scores its candidates after ([context], oldest first),
     * with how the scoring may use them: [lockFullContext] keeps the whole context, [shortlistTrimmed]
     * and [contractionCascade] let it trim the shortlist and follow contractions. [NONE]: no context.
     */
    class ScoringConfig(
        val context: List<String>,
        val lockFullContext: Boolean,
        val shortlistTrimmed: Boolean,
        val contractionCascade: Boolean,
    ) {
        companion object {
            @JvmField
            val NONE = ScoringConfig(emptyList(), false, false, false)
        }
    }

    /** Scores a candidate word for a query; 0 means no support. */
    interface Scorer {
        fun score(word: String, query: Query): Float

        /** Scores every word 0: nothing to add (no entity memory for the field). */
        object Empty : Scorer {
            override fun score(word: String, query: Query): Float = 0f
        }
    }

    /** Keys that keep the tone marks: two spellings are one key only when they compose alike. */
    object Keys {
        fun normalize(text: String): String = compose(text)
    }

    /** Whether [word] is a word of the lexicon. */
    fun isKnownWord(word: String): Boolean = isAllowed(word)

    /** How Vietnamese [context] reads: the share of its words that are Vietnamese words of the lexicon (0 when empty). */
    fun contextConfidence(context: List<String>): Float =
        if (context.isEmpty()) 0f else context.count { isVietnameseWord(it) }.toFloat() / context.size

    /** A decoded word with its decoder score in permille and its language ("vi", "en") where the decoder knows it. */
    class ScoredWord(val word: String, val score: Int, val language: String?)

    /**
     * Ranks decoded [words] as [search] ranks a key's spellings: each by its decoder score (a score of 1000 counting as
     * log frequency 10) plus [query]'s logit times its context support after [previous], best first, [Query.k]
     * at most, those under [Query.cutoff] permille of the shown ones dropped.
     */
    fun rankCandidates(words: List<ScoredWord>, previous: List<String>, query: Query, vocabulary: ScoringConfig): RankResult {
        val tagged = words.map { w ->
            w.word to (entries[normalizeWord(w.word)]?.language
                ?: when (w.language) { "vi" -> Language.VI; "en" -> Language.EN; else -> Language.NEUTRAL })
        }
        val support = contextScores(tagged, vocabulary.context.ifEmpty { previous }, query.logit)
        val scored = tagged.mapIndexed { i, (w, lang) -> Triple(w, lang, words[i].score / 100f + support[i]) }
            .sortedByDescending { it.third }.take(query.k)
        val positive = scored.map { maxOf(it.third, 0f) }
        val sum = positive.sum()
        val suggestions = scored.mapIndexed { i, (w, lang, score) ->
            val share = if (sum > 0f) (positive[i] * 1000f / sum).toInt() else 1000 / scored.size
            Suggestion(w, share, score, lang, i, lookupKey(w), false)
        }.filter { it.permille >= query.cutoff }
        val viShare = if (suggestions.isEmpty()) 0.5f else suggestions.count { it.language != Language.EN }.toFloat() / suggestions.size
        return RankResult(suggestions, viShare, false)
    }

    companion object {
        /** Reads a lexicon: one word a line with its log frequency and language (vi, en or both), '#' lines are comments. */
        @JvmStatic
        fun load(stream: InputStream): Dictionary {
            val entries = LinkedHashMap<String, Entry>()
            stream.bufferedReader().forEachLine { line ->
                val f = line.trim().split(Regex("\\s+"))
                if (f.size < 3 || f[0].startsWith("#")) return@forEachLine
                val lang = when (f[2]) { "vi" -> Language.VI; "en" -> Language.EN; else -> Language.NEUTRAL }
                val word = normalizeWord(f[0])
                entries[word] = Entry(word, f[1].toFloatOrNull() ?: 0f, lang)
            }
            return Dictionary(entries)
        }

        /**
         * Hands [handler] up to [count] words of [dictionary] in [language] (or spelled alike in both) that start
         * with [prefix] and are not in [seen] yet, most frequent first, adding each to [seen]. Gives how many went.
         */
        @JvmStatic
        fun lookupWords(dictionary: Dictionary, prefix: String, seen: HashSet<String>, handler: ForwardToSuggestionHandler,
                        language: Language, count: Int): Int {
            val start = normalizeWord(prefix)
            var sent = 0
            for (e in dictionary.entries.values.sortedByDescending { it.logFreq }) {
                if (sent >= count) break
                if (e.language != language && e.language != Language.NEUTRAL) continue
                if (!e.word.startsWith(start) || !seen.add(e.word)) continue
                handler.forward(e.word)
                sent++
            }
            return sent
        }

        private fun compose(text: String): String =
            if (Normalizer.isNormalized(text, Normalizer.Form.NFC)) text else Normalizer.normalize(text, Normalizer.Form.NFC)

        /** Text in composed form, so precomposed and combining spellings compare equal. */
        @JvmStatic
        fun normalize(text: String): String = compose(text)

        /** A displayed word in composed form. */
        @JvmStatic
        fun normalizeSurface(text: String): String = compose(text)

        /** The plain-letter spelling of a word. */
        @JvmStatic
        fun normalizeToAscii(text: String): String = lookupKey(text)

        /** A word in composed form and lowercase. */
        @JvmStatic
        fun normalizeWord(word: String): String = compose(word).lowercase(Locale.ROOT)

        @JvmStatic
        fun foldCase(text: String): String = text.lowercase(Locale.ROOT)

        /** The text with its accents and tone marks taken off, and đ written d. */
        @JvmStatic
        fun stripDiacritics(text: String): String = DiacriticsRemover.removeDiacritics(text).replace('Đ', 'D')

        /** The plain-letter key of a displayed word, e.g. "việt" gives "viet". */
        @JvmStatic
        fun lookupKey(display: String): String = stripDiacritics(display).lowercase(Locale.ROOT)

        /** The word without surrounding punctuation, composed and lowercased; empty when no letter is left. */
        @JvmStatic
        fun cleanWord(word: String): String = normalizeWord(word.trim { !it.isLetter() })
    }
}
