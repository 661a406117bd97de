/*
 * Turns one swipe into ranked word predictions. It resolves the aliased layout, the primary
 * lexicon, an optional second lexicon and the CTC encoder, maps the touch points into layout
 * space, encodes them once, and beam-decodes that one lattice against each lexicon's trie. Without
 * a second lexicon, the ranked primary candidates are returned as they are. With one, each
 * secondary word that has an LM rank is rescored against the primary candidates. Both lists are
 * then merged into at most eight case-deduplicated words, each with a score and a language tag. A
 * missing layout, primary lexicon or encoder throws MissingResource; a missing second lexicon only
 * turns the mixing off.
 */
package decode

import app.lorritec.keyboard.Config
import app.lorritec.keyboard.KeyboardData
import app.lorritec.keyboard.PredictionController
import app.lorritec.keyboard.PredictionResult
import app.lorritec.keyboard.TuningRanges
import f2.KeyLayout
import app.lexicon.CtcDecoder
import app.lexicon.BeamConfig
import app.lexicon.CtcCandidate
import app.lexicon.LearnedBonuses
import app.ranking.CoroutineScopeProvider
import common.MotionSensor
import app.lexicon.LanguageCodes
import app.lexicon.ScoredWord
import lexicon.SuggestionEntry
import lexicon.SwipeFeatures
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.pow

/**
 * Decodes one swipe into word predictions, mixing in the candidates of a second language when one is set.
 */
class PredictionTask(
    private val engine: Engine,
    private val keyboard: KeyboardData,
    private val layout: KeyLayout.Params,
    private val offsetX: Float,
    private val offsetY: Float,
    private val language: String,
    private val secondaryLanguage: String?,
    private val slotCount: Int,
    private val xs: FloatArray,
    private val ys: FloatArray,
    private val times: LongArray,
) : () -> PredictionResult {
    override fun invoke(): PredictionResult {
        val aliasedLayout = engine.layoutFor(keyboard, layout, offsetX, offsetY, language)
            ?: throw LanguageSelection.MissingResource("layout for '$language'")
        val primary = engine.loadLexiconBundle(language)
            ?: throw LanguageSelection.MissingResource("lexicon for '$language'")
        // The second language becomes null when it is "none", equals the primary, is unsupported,
        // uses a different layout key, or its lexicon fails to load; null selects the
        // single-language branch at the end.
        val secondary = secondaryLanguage
            ?.takeIf { it != "none" && it != language && LanguageCodes.isSupported(it) }
            ?.takeIf { Engine.sameLayoutKey(it, language) }
            ?.let { engine.loadLexiconBundle(it) }
        val encoder = engine.getCtcEncoder(language)
            ?: throw LanguageSelection.MissingResource(
                "ONNX session ${Engine.WordNormalizer.modelAssetPath(language)}",
            )
        val fingerOcclusionOffset = Config.globalConfig().finger_occlusion_offset
        val scaleY = aliasedLayout.scaleY
        val layoutHeight = 1.0f / scaleY
        // Moves touches down by a percentage of one row's height. With offset 20, scaleY 0.002
        // (height 500) and 4 rows, yOffset = 0.2 * 125 = 25 before scaling. The negated test also
        // skips the shift when the height is NaN.
        val yOffset = if (fingerOcclusionOffset != 0 && !(layoutHeight <= 0f) && aliasedLayout.rowCount > 0) {
            (fingerOcclusionOffset / 100f) * (layoutHeight / aliasedLayout.rowCount)
        } else {
            0f
        }
        // Tilt data comes from casting the owner's host and its cached state; a failed cast or
        // lookup yields null instead of failing the prediction.
        val geometry = try {
            engine.owner?.let { (it.host as PredictionController).cachedState as MotionSensor.Reading? }
        } catch (e: Exception) {
            null
        }
        val off = Engine.WordNormalizer.tiltOffset(geometry, offsetX, offsetY)
        // Only the first slotCount entries of xs, ys and times are read, so each array must hold
        // at least that many; the tilt correction is added before the origin is subtracted and the
        // result scaled.
        val txs = DoubleArray(slotCount) { ((xs[it] + off[0] - aliasedLayout.originX) * aliasedLayout.scaleX).toDouble() }
        val tys = DoubleArray(slotCount) { ((ys[it] + yOffset + off[1] - aliasedLayout.originY) * scaleY).toDouble() }
        val tsp = DoubleArray(slotCount) { times[it].toDouble() }
        // The configured beam width is clamped into the allowed tuning range before use.
        val beamWidth = Config.globalConfig().ctc_beam_width.coerceIn(TuningRanges.ctcBeamWidthRange)
        val features = SwipeFeatures.build(txs, tys, tsp)
        val lattice = encoder.encode(features, aliasedLayout.geometry)
        // The greedy decode of the lattice goes to both word predictions, next to each beam
        // result.
        val fast = CtcDecoder.greedyDecode(lattice, aliasedLayout.geometry.chars)
        // Both searches keep eight hypotheses, the same cap that the merged list uses below.
        val topK = 8
        val primaryParams = BeamConfig(beamWidth, topK)
        val primarySearch = engine.predictWords(
            CtcDecoder.decode(lattice, primary.trie, primaryParams, LearnedBonuses()),
            fast,
            primary,
            primaryParams,
            topK,
        )
        // The second lexicon decodes the same lattice, so the swipe is encoded once; each decode
        // gets fresh LearnedBonuses.
        val secondarySearch = secondary?.let {
            val sp = BeamConfig(beamWidth, topK)
            engine.predictWords(
                CtcDecoder.decode(lattice, it.trie, sp, LearnedBonuses()),
                fast,
                it,
                sp,
                topK,
            )
        }
        return if (secondarySearch != null) {
            val primaryContext = primarySearch.context
            val (primaryWords, primaryScores) = CoroutineScopeProvider.rankPairs(
                primarySearch.candidates,
                primarySearch.scores,
                primaryContext.knownWords,
                emptySet(),
            )
            val secondaryContext = secondarySearch.context
            // Unlike the primary ranking, this call passes the primary known words as the fourth
            // argument, and only the ranked words are kept.
            val secondaryWords = CoroutineScopeProvider.rankPairs(
                secondarySearch.candidates,
                secondarySearch.scores,
                secondaryContext.knownWords,
                primaryContext.knownWords,
            ).first

            // For each secondary word with an LM rank, count how many primary candidates outscore it.
            val lmRanks = secondaryContext.lmRanks
            // crossRanks maps a position in secondaryWords to the number of primary candidates
            // that outscore that word; it stays empty when there are no LM ranks.
            val crossRanks: Map<Int, Int> = if (lmRanks.isEmpty()) {
                emptyMap()
            } else {
                // Both maps are created only once a word with an LM rank turns up, so lists
                // without such words allocate nothing.
                var ranks: HashMap<Int, Int>? = null
                var secondaryByLower: HashMap<String, CtcCandidate>? = null
                for ((index, word) in secondaryWords.withIndex()) {
                    val key = word.lowercase(Locale.ROOT)
                    val lmRank = lmRanks[key] ?: continue
                    // putIfAbsent keeps the first hypothesis when case variants of a word collide.
                    val lookup = secondaryByLower
                        ?: HashMap<String, CtcCandidate>(secondarySearch.entries.size * 2).also { built ->
                            for (entry in secondarySearch.entries) {
                                built.putIfAbsent(entry.word.lowercase(Locale.ROOT), entry)
                            }
                            secondaryByLower = built
                        }
                    // A word without a hypothesis of its own borrows its root form's hypothesis;
                    // with neither, it gets no cross rank.
                    val hypothesis = lookup[key]
                        ?: secondaryContext.rootForms[key]?.let { root -> lookup[root] }
                        ?: continue
                    // Spread LM ranks 1..255 between the primary floor and 255.
                    val clampedRank = lmRank.coerceIn(1, 255)
                    var lmScore = primaryContext.floor
                    // With floor 55 and rank 128: (255 - 55) * 127/254 + 55 = 155. Rank 1 gives
                    // the floor and rank 255 gives 255; a floor already at or above 255 is kept
                    // unchanged.
                    if (!(255.0 <= lmScore)) {
                        lmScore = (255.0 - lmScore) * ((clampedRank - 1).toDouble() / 254) + lmScore
                    }
                    val length = hypothesis.length
                    val config = primarySearch.config
                    val lengthNorm = (if (length > 1) length else 1).toDouble()
                    // Rescores with the primary search's config: the CTC score divided by
                    // length^lengthExponent (length at least 1), plus lengthBonus per character,
                    // plus freqWeight times ln of the LM score, plus both bonuses; 1e-10 keeps ln
                    // finite when the score is 0.
                    val rawLogProb = hypothesis.ctcScore / lengthNorm.pow(config.lengthExponent)
                    val withBonus = config.lengthBonus * length + rawLogProb
                    val combined = ln(lmScore + 1e-10) * config.freqWeight + withBonus + hypothesis.learnedBonus + hypothesis.priorityBonus
                    val primaryEntries = primarySearch.entries
                    val outranked = if (primaryEntries.isEmpty()) {
                        0
                    } else {
                        // Final scores of the primary hypotheses, keyed by lowercased word, where
                        // the first entry wins a case collision.
                        val primaryScoresByLower = HashMap<String, Double>(primaryEntries.size * 2)
                        for (entry in primaryEntries) {
                            primaryScoresByLower.putIfAbsent(entry.word.lowercase(Locale.ROOT), entry.finalScore)
                        }
                        val maxScore = primaryEntries.maxOf { it.finalScore }
                        val total = primaryEntries.sumOf { exp(it.finalScore - maxScore) }
                        // Converts combined into primaryScores units as a softmax share of the
                        // primary final scores times 1000; subtracting maxScore keeps exp from
                        // overflowing. For finals 0 and -ln 3 with combined -ln 3: total 4/3,
                        // scaled = (1/3)/(4/3)*1000 = 250.
                        val scaled = exp(combined - maxScore) / total * 1000.0
                        var count = 0
                        // A primary word with its own hypothesis is compared by raw score; any
                        // other is compared by its ranked integer score against scaled, and a
                        // missing score counts as 0.
                        for ((position, candidate) in primaryWords.withIndex()) {
                            val known = primaryScoresByLower[candidate.lowercase(Locale.ROOT)]
                            if (known != null) {
                                if (known > combined) count++
                            } else if (primaryScores.getOrElse(position) { 0 }.toInt() > scaled) {
                                count++
                            }
                        }
                        count
                    }
                    val target = ranks ?: HashMap<Int, Int>().also { ranks = it }
                    target[index] = outranked
                }
                ranks ?: emptyMap()
            }

            val primaryLanguage = primarySearch.language
            val suggestions = ArrayList<SuggestionEntry>(primaryWords.size + secondaryWords.size)
            for ((idx, w) in primaryWords.withIndex()) {
                // Primary words score 1000 / (position + 1): 1000, 500, 333 and so on.
                suggestions.add(SuggestionEntry(ScoredWord(w, 1000 / (idx + 1), primaryLanguage), false))
            }
            val secondaryTag = secondarySearch.language
            // Secondary words join only under a non-blank tag that differs from the primary's;
            // otherwise the merge holds only primary words.
            if (!secondaryTag.isBlank() && secondaryTag != primaryLanguage) {
                // A lowercase lookup of primary spellings, built only when some secondary word has
                // a cross rank.
                val primaryByLower: Map<String, String> = if (crossRanks.isEmpty()) {
                    emptyMap()
                } else {
                    HashMap<String, String>(primaryWords.size * 2).also { byLower ->
                        for (w in primaryWords) {
                            byLower.putIfAbsent(w.lowercase(Locale.ROOT), w)
                        }
                    }
                }
                for ((idx, w) in secondaryWords.withIndex()) {
                    // A secondary word starts at 920 / (position + 1), which never beats the
                    // primary word at the same position.
                    var score = 920 / (idx + 1)
                    val outranked = crossRanks[idx]
                    if (outranked == null) {
                        suggestions.add(SuggestionEntry(ScoredWord(w, score, secondaryTag), false))
                    } else {
                        // A word beaten by n primary candidates scores as if it were ranked n + 1.
                        val crossScore = 1000 / (outranked.coerceAtLeast(0) + 1)
                        // At position 2 the base score is 306. Beaten by 1 primary word,
                        // crossScore is 500, so the word is promoted to 500; beaten by 3,
                        // crossScore is 250 and the word keeps 306.
                        val promoted = crossScore >= score
                        val primaryForm = primaryByLower[w.lowercase(Locale.ROOT)]
                        if (promoted) score = crossScore
                        // A secondary word that is also a primary word takes the primary spelling
                        // and the primary language tag.
                        val tag = if (primaryForm != null) primaryLanguage else secondaryTag
                        suggestions.add(SuggestionEntry(ScoredWord(primaryForm ?: w, score, tag), promoted))
                    }
                }
            }
            // The descending sort lets deduplication keep the higher-scored variant; the sort is
            // stable, so ties keep primary words ahead of secondary ones.
            suggestions.sortWith(compareByDescending<SuggestionEntry> { it.scored.score })
            val seen = HashSet<String>()
            val ranked = ArrayList<ScoredWord>(8)
            for (entry in suggestions) {
                // Keeps only the first spelling of each lowercased word and stops at eight.
                if (!seen.add(entry.scored.word.lowercase(Locale.ROOT))) continue
                ranked.add(entry.scored)
                if (ranked.size == 8) break
            }
            // Splits the ranked entries into index-aligned lists of words, scores and language
            // tags.
            val words = ArrayList<String>(ranked.size)
            var si = 0
            while (si < ranked.size) {
                words.add(ranked[si].word)
                si++
            }
            val scores = ArrayList<Int>(ranked.size)
            var ri = 0
            while (ri < ranked.size) {
                scores.add(ranked[ri].score)
                ri++
            }
            val langs = ArrayList<String>(ranked.size)
            var li = 0
            while (li < ranked.size) {
                langs.add(ranked[li].language)
                li++
            }
            PredictionResult(words, scores, langs)
        } else {
            // In the single-language path, the two lists from rankPairs go straight into the
            // two-argument result, with no merge or cap of eight applied here.
            val (words, tags) = CoroutineScopeProvider.rankPairs(
                primarySearch.candidates,
                primarySearch.scores,
                primarySearch.context.knownWords,
                emptySet(),
            )
            PredictionResult(words, tags)
        }
    }
}
