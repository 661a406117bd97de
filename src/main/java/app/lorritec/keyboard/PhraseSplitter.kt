package app.lorritec.keyboard

import java.text.Normalizer

object PhraseSplitter {

    /**
     * Match the casing of an extracted [word] onto the dictionary [correction]. A word of more
     * than one letter that is all uppercase makes the correction uppercase; a word starting with
     * an uppercase letter capitalises the correction's first letter; anything else returns the
     * correction unchanged.
     */
    fun matchCase(word: String, correction: String): String {
        when {
            word.isEmpty() || correction.isEmpty() ->
                return correction
            word.length > 1 && word.all { it.isUpperCase() } ->
                return correction.uppercase()
            word[0].isUpperCase() ->
                return correction.replaceFirstChar { it.uppercaseChar() }
            else -> return correction
        }
    }

    /** Formats each part of [word] for [kind]; [ToneStyle.MODEL] keeps the word as it is. */
    fun formatByKind(word: String, kind: ToneStyle): String {
        if (kind == ToneStyle.MODEL) return word
        return word.split(*charArrayOf()).joinToString(" ") { part ->
            VietnameseToneNormalizer.normalizeToneOrder(part, kind)
        }
    }

    /**
     * Collapse runs of repeated characters: collapseRepeats("helllllp") == "help". Every run of
     * identical adjacent characters becomes a single one.
     */
    fun collapseRepeats(text: String): String {
        if (text.length < 2) return text
        val sb = StringBuilder(text.length)
        var previous = 0.toChar()
        for ((i, c) in text.withIndex()) {
            if (i == 0 || c != previous) sb.append(c)
            previous = c
        }
        return sb.toString()
    }

    fun isAsciiLetters(word: String): Boolean =
        word.all { it in 'a'..'z' || it in 'A'..'Z' } && word.isNotEmpty()

    /** Whole-token match on the lowercased text, followed by a per-part fallback. */
    fun anyWordMatches(predicate: (String) -> Boolean, text: String): Boolean {
        // Non-ASCII text is brought to NFC so composed and decomposed accents compare alike.
        val normalized = if (text.any { it.code >= 128 }) {
            Normalizer.normalize(text, Normalizer.Form.NFC)
        } else text
        val lowercaseText = normalized.lowercase()
        if (predicate(lowercaseText)) return true
        return lowercaseText.split(*charArrayOf()).any { it.length > 0 && predicate(it) }
    }

    val blankWords: Set<String> = setOf("", "", "", "", "", "")

    // The correction dictionary and its collapsed-repeats spelling index (empty while none is loaded: no word resolves).
    var dictionary: Map<String, *> = emptyMap<String, Any>()
    var normalizedIndex: HashMap<String, String> = HashMap()

    /**
     * Resolve [word] to dictionary replacement text, or null to leave it untouched. The trimmed
     * word must be 4 to 24 ASCII letters; it is looked up exactly first, else through the
     * collapsed-repeats index. The replacement, raw and formatted for [style], must not match
     * [isBlocked]. Returns the formatted replacement in the word's casing.
     */
    fun resolveWord(
        word: String,
        style: ToneStyle,
        isBlocked: (String) -> Boolean,
    ): String? {
        val text = word.trim()
        if (text.length !in 4..24 || !isAsciiLetters(text)) return null
        // Dictionary lookup: exact first, else the collapsed-repeats spelling index.
        val key = text.lowercase()
        val matched: String =
            (if (key in dictionary) key else normalizedIndex[collapseRepeats(key)]) ?: return null
        val target = dictionary.getValue(matched) as String
        val styled = formatByKind(target, style)
        if (anyWordMatches(isBlocked, target) || anyWordMatches(isBlocked, styled)) return null
        return matchCase(text, styled)
    }

    // Compact inputs mapped to the phrase they are known to stand for.
    private val EXACT_PHRASES: Map<String, String> = emptyMap()

    data class SegmentReading(val surface: String, val lang: Dictionary.Language)
    data class BeamState(
        val tokens: List<String>,
        val langs: List<Dictionary.Language>,
        @JvmField val score: Float
    )

    /** A candidate split: the whole phrase, its segments, and search score. */
    data class ChainedSplitCandidate(
        val phrase: String,
        val segments: List<String>,
        val jointScore: Float,
        val isVietnamese: Boolean,
        val highConfidenceAutoCommit: Boolean,
    )

    /** Splits a run-together [input] into at most [SPLIT_KEEP] ranked phrases, best first. */
    fun splitPhrase(
        input: String,
        dictionary: Dictionary,
        tokenScorer: TokenScorer?,
        before: List<String>,
        source: ToneStyle,
        autoWords: (String) -> Boolean,
        blockedToken: (String) -> Boolean,
        blockedInput: (String) -> Boolean
    ): List<ChainedSplitCandidate> {
        val compact = input.trim()
        if (compact.length !in MIN_SPLIT_INPUT_LEN..<SEARCH_MAX_LEN || !isAsciiLetters(compact) ||
            blockedInput(compact)) return emptyList()
        val text = compact.lowercase()
        // An input that already reads as a single word is not split.
        if (dictionary.isEnglishWord(text) || autoWords(text)) return emptyList()
        val exactSingle = dictionary.vietnameseReadings(text)
        if (exactSingle.any { dictionary.isVietnameseWord(it) }) return emptyList()
        if (VietnameseTelex.lookupWord(text, dictionary, ToneStyle.MODEL) != null) return emptyList()
        val maxWords = MAX_SPLIT_WORDS.coerceIn(2, 4)
        val n = text.length

        // The readings of each span are built once and shared by every path through it.
        val segmentCache = HashMap<Int, List<SegmentReading>>(n * 4)
        // beam[i][w]: top partial paths covering the first i chars with exactly w words.
        val beam = Array(n + 1) { Array(maxWords + 1) { ArrayList<BeamState>() } }
        beam[0][0].add(BeamState(emptyList(), emptyList(), 0f))
        val recentWords = if (before.size <= CONTEXT_WORDS) before else before.takeLast(CONTEXT_WORDS)
        for (w in 1..maxWords) for (i in w..n) {
            val expanded = ArrayList<BeamState>(20)
            for (j in maxOf(w - 1, i - MAX_SPLIT_SEGMENT_LEN) until i) {
                val prev = beam[j][w - 1]
                if (prev.isEmpty()) continue
                val key = (j shl 8) or i
                val byLang = segmentCache.getOrPut(key) {
                    val segment = text.substring(j, i)
                    val built = ArrayList<SegmentReading>(1 + 3 + 3)
                    if (segment.length == 1) {
                        if (segment in blankWords) {
                            var added = 0
                            for (word in dictionary.vietnameseReadings(segment)) {
                                if (added >= MAX_SINGLE_TARGETS) break
                                if (dictionary.isVietnameseWord(word) && !blockedToken(word)) {
                                    built += SegmentReading(word, Dictionary.Language.VI); added++
                                }
                            }
                            val english = when (segment) {
                                "", "" -> if (segment == "") "" else ""
                                else -> null
                            }
                            if (english != null && !blockedToken(segment)) {
                                built += SegmentReading(english, Dictionary.Language.EN)
                            }
                        }
                        return@getOrPut built
                    }
                    // Vietnamese readings of the segment, capped.
                    var vi = 0
                    for (word in dictionary.vietnameseReadings(segment)) {
                        if (vi >= MAX_SPLIT_VI_SEGMENTS) break
                        if (dictionary.isVietnameseWord(word) && !blockedToken(word)) {
                            built += SegmentReading(word, Dictionary.Language.VI); vi++
                        }
                    }
                    // The segment itself as an English word, if it is likely enough; the bar is
                    // lower when there is no Vietnamese reading.
                    val probe = dictionary.englishLogProb(segment)
                    if (dictionary.isEnglishWord(segment) &&
                        (probe > MIN_ENGLISH_SEGMENT_LOGPROB ||
                            (vi == 0 && probe > MIN_ENGLISH_ONLY_SEGMENT_LOGPROB))
                        && !blockedToken(segment)
                    ) {
                        built += SegmentReading(segment, Dictionary.Language.EN)
                    }
                    built
                }
                if (byLang.isEmpty()) continue
                val tokens = ArrayList<Pair<String, Dictionary.Language>>(byLang.size)
                for (reading in byLang) tokens.add(
                    reading.surface.lowercase() to reading.lang
                )
                for (state in prev) {
                    val scores = dictionary.scoreTokens(
                        tokens,
                        if (state.tokens.isEmpty()) recentWords else recentWords + state.tokens
                    )
                    val previousLang = state.langs.lastOrNull()
                    for (index in byLang.indices) {
                        val reading = byLang[index]
                        val sameLanguagePrior = if (previousLang != null && previousLang == reading.lang) {
                            SAME_LANGUAGE_BONUS
                        } else 0f
                        val interiorPrior = if (w > 1) -JOIN_PENALTY else 0f
                        val score = scores[index] + sameLanguagePrior + interiorPrior
                        val combined = state.score + score
                        expanded.add(
                            BeamState(
                                state.tokens + reading.surface,
                                state.langs + reading.lang,
                                combined
                            )
                        )
                    }
                }
            }
            if (expanded.isNotEmpty()) {
                if (expanded.size > 1) expanded.sortWith(compareByDescending<BeamState> { it.score })
                // Keep the best paths for this span, each word string only once.
                val kept = beam[i][w]
                val keptPathShapes = HashSet<String>(SEARCH_BEAM_WIDTH * 2)
                for (state in expanded) {
                    if (kept.size >= SEARCH_BEAM_WIDTH) break
                    if (keptPathShapes.add(state.tokens.joinToString(" "))) {
                        kept.add(state)
                    }
                }
            }
        }
        // Only paths of two or more words that cover the whole input are splits.
        val all = ArrayList<BeamState>(maxWords * SEARCH_BEAM_WIDTH)
        for (w in 2..maxWords) all.addAll(beam[n][w])
        // A known phrase for this input is boosted if the search found it, and added with
        // its own score if it did not.
        val exactPhrase = EXACT_PHRASES[text]?.let { phrase ->
            val formatted = formatByKind(phrase, source)
            if (anyWordMatches(blockedToken, phrase) || anyWordMatches(blockedToken, formatted)) null else phrase
        }
        exactPhrase?.let { phrase ->
            val words = phrase.split(' ')
            val langs = List(words.size) { Dictionary.Language.VI }
            val found = all.indexOfFirst { state ->
                state.tokens.size == words.size &&
                    state.tokens.indices.all { index -> state.tokens[index].equals(words[index], ignoreCase = true) }
            }
            if (found >= 0) {
                val state = all[found]
                all[found] = BeamState(state.tokens, state.langs, state.score + EXACT_PHRASE_SPLIT_BONUS)
            } else {
                var score = EXACT_PHRASE_SPLIT_BONUS - (words.size - 1) * JOIN_PENALTY
                score += (words.size - 1) * SAME_LANGUAGE_BONUS
                val context = ArrayList(recentWords)
                for (word in words) {
                    score += dictionary.scoreTokens(listOf(word.lowercase() to Dictionary.Language.VI), context)[0]
                    context.add(word.lowercase())
                }
                all.add(BeamState(words, langs, score))
            }
        }
        if (all.isEmpty()) return emptyList()

        if (all.size > 1) all.sortWith(compareByDescending<BeamState> { it.score })
        val rescoreCount = SPLIT_SCORE_CANDIDATES.coerceIn(0, 6)
        var shortlist = all.take(maxOf(rescoreCount, 6))
        // The best candidates are rescored with the token model, one batched call per
        // token position. A candidate the model cannot score keeps its search score.
        if (tokenScorer != null && rescoreCount > 0) {
            var prelim = shortlist.take(rescoreCount)
            if (prelim.isNotEmpty()) {
                val session = tokenScorer.getSession()
                val context = session.encodeContext(recentWords, MAX_CONTEXT_TOKENS)
                val tokenIds = Array(prelim.size) { candidate ->
                    LongArray(prelim[candidate].tokens.size) { index ->
                        session.tokenId(prelim[candidate].tokens[index]).toLong()
                    }
                }
                val sums = FloatArray(prelim.size)
                val failed = BooleanArray(prelim.size)
                // Each candidate's context, extended by every token it has been scored on.
                val history = Array(prelim.size) { context }
                val maxTokens = prelim.maxOf { it.tokens.size }
                for (step in 0 until maxTokens) {
                    val live = prelim.indices.filter { !failed[it] && step < tokenIds[it].size }
                    if (live.isEmpty()) break
                    val needed = LinkedHashMap<Long, Int>(live.size * 2)
                    for (i in live) {
                        val id = tokenIds[i][step]
                        if (!needed.containsKey(id)) needed[id] = needed.size
                    }
                    val vocabIds = LongArray(needed.size)
                    for ((id, index) in needed) vocabIds[index] = id
                    // At the first step every candidate shares the same context, so one row serves all.
                    val contexts = if (step == 0) {
                        arrayOf(context)
                    } else Array(live.size) { history[live[it]] }
                    PredictionCounters.tapNeuralCalls.incrementAndGet()
                    val token = try {
                        tokenScorer.score(contexts, vocabIds)
                    } catch (e: Exception) {
                        null
                    }
                    if (token == null || token.size < contexts.size * vocabIds.size) {
                        for (i in live) failed[i] = true
                        continue
                    }
                    live.forEachIndexed { position, candidate ->
                        val id = tokenIds[candidate][step]
                        val row = if (step == 0) 0 else position
                        val logProb = token[row * vocabIds.size + needed.getValue(id)]
                        if (logProb.isInfinite() || logProb.isNaN()) failed[candidate] = true
                        else {
                            sums[candidate] += logProb
                            history[candidate] = if (history[candidate].size < MAX_CONTEXT_TOKENS) {
                                LongArray(history[candidate].size + 1).also { next ->
                                    System.arraycopy(history[candidate], 0, next, 0, history[candidate].size)
                                    next[next.size - 1] = id
                                }
                            } else {
                                LongArray(MAX_CONTEXT_TOKENS).also { next ->
                                    System.arraycopy(
                                        history[candidate], history[candidate].size - MAX_CONTEXT_TOKENS + 1,
                                        next, 0, MAX_CONTEXT_TOKENS - 1
                                    )
                                    next[MAX_CONTEXT_TOKENS - 1] = id
                                }
                            }
                        }
                    }
                }
                val rescored = ArrayList<BeamState>(prelim.size)
                for (i in prelim.indices) {
                    var state = prelim[i]
                    if (!failed[i]) {
                        val joined = state.tokens.joinToString(" ")
                        val exactLearned = exactPhrase != null && joined.equals(exactPhrase, ignoreCase = true)
                        state = BeamState(
                            state.tokens,
                            state.langs,
                            sums[i] * SPLIT_MODEL_WEIGHT + state.score * SPLIT_DICTIONARY_WEIGHT +
                                (if (exactLearned) EXACT_LEARNED_SPLIT_BONUS else 0f) -
                                (state.tokens.size - 1) * JOIN_PENALTY
                        )
                    }
                    rescored.add(state)
                }
                prelim = rescored
            }
            shortlist = if (shortlist.size > rescoreCount) {
                prelim + shortlist.drop(rescoreCount)
            } else prelim
        }
        val ranked = shortlist.sortedWith(compareByDescending<BeamState> { it.score })
        val candidates = ArrayList<ChainedSplitCandidate>(minOf(SPLIT_KEEP, ranked.size))
        val seen = HashSet<String>()
        val top = ranked[0]
        // Margin of the best candidate over the runner-up.
        val mostFlatVersusRunnerUp = top.score - (ranked.getOrNull(1)?.score ?: (top.score - 5f))
        for ((candidateIndex, candidate) in ranked.withIndex()) {
            if (candidates.size >= SPLIT_KEEP) break
            val rawTokens = candidate.tokens
            val joined = List(rawTokens.size) { wordIndex ->
                val word = rawTokens[wordIndex]
                if (candidate.langs[wordIndex] == Dictionary.Language.VI &&
                    source != ToneStyle.MODEL
                ) {
                    VietnameseToneNormalizer.normalizeToneOrder(word, source)
                } else word
            }.joinToString(" ")
            val segs = matchCase(compact, joined)
            val key = segs.lowercase()
            if (!anyWordMatches(blockedToken, segs) && seen.add(key)) {
                // Only the best candidate may auto-commit: when it is the known phrase, or when
                // its average score per word is high and it clearly beats the runner-up.
                val average = candidate.score / maxOf(1, candidate.tokens.size)
                val gap = if (candidateIndex == 0) mostFlatVersusRunnerUp else 0f
                val matchesExact = exactPhrase != null &&
                    joined.equals(formatByKind(exactPhrase, source), ignoreCase = true)
                val confidentAutoCommit = candidateIndex == 0 && (
                    matchesExact ||
                        average >= SPLIT_AUTO_COMMIT_AVERAGE_LOGPROB &&
                        (gap >= SPLIT_AUTO_COMMIT_MIN_MARGIN || ranked.size == 1)
                    )
                candidates.add(
                    ChainedSplitCandidate(segs, segs.split(' '), candidate.score,
                    candidate.langs.any { it == Dictionary.Language.VI }, confidentAutoCommit)
                )
            }
        }
        return candidates
    }

    private const val MIN_SPLIT_INPUT_LEN = 4

    internal const val SEARCH_MAX_LEN = 25

    private const val MAX_SPLIT_WORDS = 4

    private const val MAX_SPLIT_SEGMENT_LEN = 12

    private const val CONTEXT_WORDS = 4

    private const val SEARCH_BEAM_WIDTH = 10

    private const val MAX_SINGLE_TARGETS = 3

    private const val MAX_SPLIT_VI_SEGMENTS = 6

    private const val MIN_ENGLISH_SEGMENT_LOGPROB = -10.5

    private const val MIN_ENGLISH_ONLY_SEGMENT_LOGPROB = -11.5

    private const val SAME_LANGUAGE_BONUS = 0.55f

    private const val MAX_CONTEXT_TOKENS = 24

    private const val SPLIT_SCORE_CANDIDATES = 4

    private const val SPLIT_KEEP = 3

    private const val SPLIT_AUTO_COMMIT_AVERAGE_LOGPROB = -8.5f

    private const val SPLIT_AUTO_COMMIT_MIN_MARGIN = 0.45f

    // Cost of every word boundary after the first.
    private const val JOIN_PENALTY = 0.75f

    private const val SPLIT_DICTIONARY_WEIGHT = 0.35f

    private const val SPLIT_MODEL_WEIGHT = 0.65f

    private const val EXACT_LEARNED_SPLIT_BONUS = 1f

    private const val EXACT_PHRASE_SPLIT_BONUS = 2.4f
}
