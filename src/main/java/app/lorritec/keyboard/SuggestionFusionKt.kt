/*
 * Ranks keyboard word suggestions by combining decoder evidence, dictionary expansion, a token
 * language model and per-word context scores. fuseGesture and fuseTap each turn their input into
 * RawBeamKey lists, expand them into Hypothesis entries with buildCandidates, and hand those to
 * fuse. fuse scores every hypothesis once per previous-word branch, applies a fit gate and
 * optional calibration, may revise the previous word, and turns the winning row into permille
 * probabilities. The PrevBranch list in each FusionResult is meant to come back as prevBranches on
 * the next word, so LM histories and contexts carry from one call to the next. isWithinOneEdit and
 * toneKey provide the word-similarity tests that revision and branch selection rely on.
 */
package app.lorritec.keyboard

import app.lorritec.keyboard.Dictionary.Language
import app.lorritec.keyboard.Dictionary.LanguagePrior
import app.lorritec.keyboard.Dictionary.RankResult
import app.lorritec.keyboard.Dictionary.Suggestion
import calibration.LanguageBias
import java.text.Normalizer
import java.util.Locale
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.floor
import kotlin.math.pow

/** True when [a] and [b] differ by at most one edit (substitution, insertion, deletion or adjacent swap). */
internal fun isWithinOneEdit(a: String, b: String): Boolean {
    // Equal strings are zero edits apart and count as a match.
    if (a == b) return true
    val lenA = a.length
    val lenB = b.length
    // A length gap of two or more needs at least two insertions or deletions, so it is rejected
    // before any scanning.
    if (abs(lenA - lenB) > 1) return false

    // With equal lengths only a substitution or an adjacent swap is possible. For "form" and
    // "from", mismatches fall at 1 and 2, the letters cross over, and the tail "m" matches, so the
    // result is true.
    if (lenA == lenB) {
        var firstMismatch = -1
        for (i in 0 until lenA) {
            if (a[i] != b[i]) {
                // Any second mismatch that is not the crossed pair right after the first one,
                // followed by a matching tail, means two edits.
                if (firstMismatch >= 0) {
                    // A second mismatch is only accepted as an adjacent transposition with an identical tail.
                    if (i == firstMismatch + 1 && a[firstMismatch] == b[i] && a[i] == b[firstMismatch]) {
                        val next = i + 1
                        if (a.regionMatches(next, b, next, lenA - i - 1, ignoreCase = false)) {
                            return true
                        }
                    }
                    return false
                }
                firstMismatch = i
            }
        }
        // Because a != b here, reaching this line means exactly one mismatch was found, which is a
        // single substitution.
        return firstMismatch >= 0
    }

    // For different lengths, the walk goes through the shorter and longer strings together and may
    // skip one character of the longer one. For "cat" and "cart", 't' meets 'r' at j=2, j skips to
    // 3 and the rest matches.
    val s = if (lenA < lenB) a else b
    val l = if (lenA < lenB) b else a
    var i = 0
    var j = 0
    var skipped = false
    while (i < s.length && j < l.length) {
        if (s[i] == l[j]) {
            i++
            j++
            continue
        }
        // A second mismatch after a skip would need a second insertion.
        if (skipped) return false
        j++
        skipped = true
    }
    // Running off the end of the shorter string is still a match. For "ca" and "cat" the loop ends
    // with one trailing character of the longer string left over, and that counts as the one
    // insertion.
    return true
}

/**
 * Pure ASCII text is already in NFC form, so normalization runs only when some character is at or
 * above 128.
 */
private fun nfc(x: String): String =
    if (x.any { it.code >= 128 }) Normalizer.normalize(x, Normalizer.Form.NFC) else x

/**
 * Default weights shared by fuseGesture and fuseTap, which pass them to fuse on every call.
 */
private val WEIGHTS = Weights()

/** A fused prediction (a Vietnamese/English word candidate) with its scoring features. */
data class Hypothesis(
    @JvmField val surface: String,         // normalized, lowercase
    val display: String,
    val ascii: String,
    val tokenId: Long,
    val language: Language,
    val isDiacritic: Boolean,
    val isDiacriticOnEn: Boolean,
    val relCtc: Float,
    val length: Float,
    val logFreq: Float,
    val priorityBonus: Float,
    val keyIndex: Int,
    val modified: Boolean,
    val enHomographStrength: Float,
) {
    // Convenience form that sets isDiacriticOnEn to false and enHomographStrength to 0, so fuse
    // applies no dEnAcc penalty to hypotheses built this way.
    constructor(
        surface: String,
        display: String,
        ascii: String,
        tokenId: Long,
        language: Language,
        isDiacritic: Boolean,
        relCtc: Float,
        length: Float,
        logFreq: Float,
        priorityBonus: Float,
        keyIndex: Int,
        modified: Boolean,
    ) : this(
        surface, display, ascii, tokenId, language, isDiacritic, false, relCtc, length, logFreq, priorityBonus,
        keyIndex, modified, 0f,
    )
}

/**
 * A decoder key as input to [buildCandidates]. [displayOverride] is an authoritative surface that bypasses
 * dictionary expansion; [hasMotorEvidence] marks keys that came from real gesture input.
 */
data class RawBeamKey(
    val asciiKey: String,
    val rawCtcScore: Double,
    val length: Int,
    val logFreq: Double,
    val isSingleKey: Boolean = false,
    val displayOverride: String? = null,
    val priorityBonus: Double = 0.0,
    val hasMotorEvidence: Boolean = true,
)

/** A previous-word branch kept so the next word's context can revise it. */
data class PrevBranch(
    val prevScore: Float,
    val surface: String,
    val display: String,
    val ascii: String,
    val lmHistory: LongArray,
    val vklmContext: ArrayList<String>,
)

/**
 * Result of fuse. When there is nothing to rank it carries an empty RankResult with a Vietnamese
 * share of 0.5, no revision and no branches.
 */
data class FusionResult(
    val rankResult: RankResult,
    /** The previous-word display the context revised, or null. */
    val revisedPrevSurface: String?,
    /** Total-score gain of the revising branch over the original branch. */
    val revisionGain: Float,
    /** Previous-word branches to carry into the next word. */
    val nextBranches: List<PrevBranch>,
)

/**
 * Constants read by fuse. The w* values multiply the score features, bVi and dEnAcc add to and
 * subtract from Vietnamese and diacritic-on-English hypotheses, the margin and gain values set the
 * previous-word revision thresholds, and the two taus control the fit gate for gesture and tap
 * input.
 */
data class Weights(
    val wCtc: Float = 1.734007f,
    val wLen: Float = 3.083612f,
    val wLogf: Float = 3.0f,
    val wLm: Float = 0.36f,
    val wVklm: Float = 0.302403f,
    val bVi: Float = 2.468922f,
    val dEnAcc: Float = 0.919144f,
    val sameBasePromoteMargin: Float = 0.8f,
    val tapReviseMargin: Float = 0.65f,
    val tier1MinContextGain: Float = 0.30f,
    val tier2ReviseMargin: Float = 1.4f,
    val tier2MinContextGain: Float = 0.75f,
    // Temperature of the fit gate exp(-gap / tau) over the weighted CTC evidence.
    val fitGateTau: Float = 1.5f,
    val tapFitGateTau: Float = 1.5f,
)

/**
 * Expands decoder keys into word hypotheses. Keys with a display override are taken verbatim; other keys are
 * expanded through the dictionary (up to [maxViPerKey] Vietnamese forms and one English form per key), falling
 * back to the plain ASCII key. At most 64 hypotheses are produced.
 */
fun buildCandidates(
    rawKeys: List<RawBeamKey>,
    dictionary: VietnameseDictionary,
    vklmTokenizer: VocabTokenizer,
    maxKeys: Int = maxOf(16, rawKeys.size),
    maxViPerKey: Int = 6,
    excluded: Set<String>,
): List<Hypothesis> {
    /**
     * No keys means no hypotheses. This also keeps the best-score search below from working on an
     * empty array.
     */
    if (rawKeys.isEmpty()) {
        return emptyList()
    }

    /**
     * A maxKeys below 1 is treated as 1, and no more keys are read than the list holds.
     */
    val keyCount = minOf(rawKeys.size, if (maxKeys < 1) 1 else maxKeys)
    val scores = DoubleArray(keyCount)
    for (i in 0 until keyCount) {
        val key = rawKeys[i]
        // Multi-character keys that are not single keys are divided by length^0.55. For example,
        // raw -6.0 at length 4 becomes -6.0 / 2.144 ≈ -2.80. fuseGesture repeats this formula for
        // calibrator input, so the two must stay in step.
        var score = key.rawCtcScore
        // Multi-character keys are length-normalized.
        if (!key.isSingleKey && key.length > 1) {
            score /= key.length.toDouble().pow(0.55)
        }
        scores[i] = score
    }
    /**
     * The highest normalized score becomes the reference point, so the leading key gets relCtc 0
     * and all others are negative.
     */
    var best = Double.NEGATIVE_INFINITY
    for (i in 0 until keyCount) {
        if (scores[i] > best) best = scores[i]
    }

    // Overrides still to come; dictionary expansion leaves room for them.
    var pendingOverrides = 0
    /**
     * Counts override keys whose surface is not excluded. These slots are reserved so that
     * dictionary expansion of earlier keys cannot use up the 64-entry cap first.
     */
    for (i in 0 until keyCount) {
        val override = rawKeys[i].displayOverride?.trim()?.takeIf { it.isNotEmpty() } ?: continue
        val normalized = nfc(override).lowercase(Locale.ROOT)
        if (excluded.isEmpty() || normalized !in excluded) {
            pendingOverrides++
        }
    }

    /**
     * Output is capped at 64 hypotheses. The loop stops as soon as the cap is reached.
     */
    val results = ArrayList<Hypothesis>(minOf(64, keyCount * 4))
    val seen = HashSet<String>(minOf(128, 128))
    for (keyIndex in 0 until keyCount) {
        if (results.size >= 64) break
        val rk = rawKeys[keyIndex]
        val override = rk.displayOverride?.trim()?.takeIf { it.isNotEmpty() }
        // The ASCII key comes from the dictionary's surface normalization followed by ASCII
        // folding of the lowercased result. This is the value stored as Hypothesis.ascii.
        val surfaceKey = VietnameseDictionary.normalizeSurface(rk.asciiKey.trim())
        val ascii = VietnameseDictionary.normalizeToAscii(surfaceKey.lowercase(Locale.ROOT))
        val length = maxOf(1, rk.length).toFloat()
        // relCtc is the gap to the best key, floored at -15. With best -2.0 and score -20.0 the
        // gap of -18.0 becomes -15.0.
        val relCtc = (scores[keyIndex] - best).coerceAtLeast(-15.0).toFloat()
        val logFreq = rk.logFreq.toFloat()
        val priorityBonus = rk.priorityBonus.toFloat()
        // Override keys skip the dictionary. Their surface is taken as given, and it is classed as
        // Vietnamese exactly when it carries a Vietnamese diacritic.
        if (override != null) {
            val display = VietnameseDictionary.normalizeSurface(override)
            val surface = display.lowercase(Locale.ROOT)
            if (excluded.isEmpty() || surface !in excluded) {
                // Using up an override frees one reserved slot for expansion. The counter is
                // clamped so it never goes below zero.
                if (--pendingOverrides < 0) {
                    pendingOverrides = 0
                }
                val isDiacritic = VocabTokenizer.hasVietnameseDiacritic(surface)
                // The seen key is prefixed with the language letter, so one spelling may appear
                // once as Vietnamese and once as English. Exact repeats are dropped.
                if (seen.add("${if (isDiacritic) 'V' else 'E'}:$surface")) {
                    // If the key folds to an empty ASCII string, the surface's own folding is used
                    // instead.
                    val hypothesisAscii = if (ascii.isEmpty()) VietnameseDictionary.normalizeToAscii(surface) else ascii
                    val tokenId = vklmTokenizer.tokenId(surface).toLong()
                    val language = if (isDiacritic) Language.VI else Language.EN
                    results.add(
                        Hypothesis(
                            surface, display, hypothesisAscii, tokenId, language, isDiacritic, relCtc, length,
                            logFreq, priorityBonus, keyIndex, surface != ascii,
                        )
                    )
                }
            }
        } else {
            // Dictionary words may fill only what is left after pending overrides. With two
            // overrides still pending, expansion stops at 62 hypotheses.
            var budget = 64 - pendingOverrides
            if (budget < 0) {
                budget = 0
            }
            // An empty ASCII key yields nothing from this branch, not even the fallback.
            if (ascii.isNotEmpty() && results.size < budget) {
                val expansions = dictionary.expansions(ascii)
                if (expansions.isNotEmpty()) {
                    // When the bare ASCII key is itself a vocabulary token, each diacritic
                    // Vietnamese expansion is marked isDiacriticOnEn with strength 1, and fuse
                    // subtracts dEnAcc from it.
                    val asciiKnown = vklmTokenizer.contains(ascii)
                    var viCount = 0
                    var enAdded = false
                    for (word in expansions) {
                        if (results.size >= budget) break
                        // Expansion stops once both quotas are used: maxViPerKey Vietnamese forms
                        // and one English form.
                        if (viCount >= maxViPerKey && enAdded) break
                        if (excluded.isNotEmpty() && word in excluded) continue
                        val isVi = dictionary.isFlagged(word)
                        val isEn = dictionary.isEnglish(word)
                        val isDiacritic = VocabTokenizer.hasVietnameseDiacritic(word)
                        // viCount grows for every flagged word, even one the seen set rejects, so
                        // duplicates still use up the Vietnamese quota.
                        if (viCount < maxViPerKey && isVi) {
                            viCount++
                            if (seen.add("V:$word")) {
                                results.add(
                                    Hypothesis(
                                        word, word, ascii, vklmTokenizer.tokenId(word).toLong(), Language.VI, isDiacritic,
                                        asciiKnown && isDiacritic, relCtc, length, logFreq, priorityBonus, keyIndex,
                                        word != ascii, if (asciiKnown && isDiacritic) 1f else 0f,
                                    )
                                )
                            }
                        }
                        // Only the first English word of each key is tried. enAdded is set even
                        // when that word was a duplicate, so later English words of the key are
                        // ignored.
                        if (!enAdded && isEn && results.size < budget) {
                            if (seen.add("E:$word")) {
                                results.add(
                                    Hypothesis(
                                        word, word, ascii, vklmTokenizer.tokenId(word).toLong(), Language.EN, false, false,
                                        relCtc, length, logFreq, priorityBonus, keyIndex, word != ascii, 0f,
                                    )
                                )
                            }
                            enAdded = true
                        }
                    }
                    // A key with dictionary expansions never gets the plain ASCII fallback.
                    continue
                }
                // With no expansions, the ASCII key itself becomes the hypothesis, unless it is
                // excluded or already present.
                if ((excluded.isEmpty() || ascii !in excluded) && seen.add("E:$ascii")) {
                    val isDiacritic = VocabTokenizer.hasVietnameseDiacritic(ascii)
                    results.add(
                        Hypothesis(
                            ascii, ascii, ascii, vklmTokenizer.tokenId(ascii).toLong(),
                            if (isDiacritic) Language.VI else Language.EN, isDiacritic, relCtc, length, logFreq,
                            priorityBonus, keyIndex, false,
                        )
                    )
                }
            }
        }
    }
    return results
}

/**
 * Used to check that a tau is usable. Zero, negative, infinite and NaN values all fail.
 */
fun isPositiveFinite(value: Float): Boolean =
    value > 0f && !value.isInfinite() && !value.isNaN()

/** Fused decode of a gesture: builds hypotheses from the beam keys and ranks them with [fuse]. */
fun fuseGesture(
    rawKeys: List<RawBeamKey>,
    context: List<String>,
    dictionary: VietnameseDictionary,
    model: ContextLanguageModel,
    prior: LanguagePrior,
    prevBranches: List<PrevBranch>,
    maxSuggestions: Int,
    excluded: Set<String>,
    history: List<String>,
    contextBias: Float,
    calibrator: LanguageBias.Calibrator?,
): FusionResult? {
    // All gesture calls use the shared default weights.
    val weights = WEIGHTS
    // At least 16 keys, or every key when more are given, are expanded.
    val hypotheses = buildCandidates(
        rawKeys, dictionary, model.tokenizer(), maxKeys = maxOf(16, rawKeys.size), excluded = excluded,
    )
    // Calibrator input per hypothesis is the absolute length-normalized CTC score of its source
    // key, not the relative relCtc. Keys without motor evidence get NaN, and fuse leaves NaN out
    // when it looks for the best CTC value per language.
    val ctcScores: FloatArray? = if (calibrator != null) {
        FloatArray(hypotheses.size) { i ->
            val key = rawKeys[hypotheses[i].keyIndex]
            if (key.hasMotorEvidence) {
                var score = key.rawCtcScore
                if (!key.isSingleKey && key.length > 1) {
                    score /= key.length.toDouble().pow(0.55)
                }
                score.toFloat()
            } else {
                Float.NaN
            }
        }
    } else {
        null
    }
    // The same motor-evidence mask is passed as both gateMask and anchorMask. Only motor-backed
    // hypotheses are gated, and only they can set the best fit.
    val motorEvidence = BooleanArray(hypotheses.size) { i -> rawKeys[hypotheses[i].keyIndex].hasMotorEvidence }
    val firstKey = rawKeys.firstOrNull()
    // The first key's override, or else its ASCII key, stands for the typed text. fuse compares it
    // with the top suggestion to decide whether the text changed.
    val typed = firstKey?.let { it.displayOverride ?: it.asciiKey }
    return fuse(
        hypotheses, typed ?: "", context, dictionary, model, prior, prevBranches, weights, maxSuggestions, excluded,
        history, false, 0f, contextBias, null, calibrator, ctcScores, motorEvidence, motorEvidence,
    )
}

/** Appends [hypothesis] (at most 64), applying a tap bonus and tap display when the surface has one. */
fun addHypothesis(
    out: ArrayList<Hypothesis>,
    ctcOut: FloatArray?,
    tapBonuses: LinkedHashMap<String, Float>,
    tapDisplays: HashMap<String, String>,
    added: HashSet<String>,
    hypothesis: Hypothesis,
    ctcScore: Float,
) {
    // Silently drops anything past 64 entries. This matches the 64-slot ctcOut array that fuseTap
    // allocates.
    if (out.size >= 64) {
        return
    }
    // The CTC score is written at the index the hypothesis is about to take, so ctcOut[k] lines up
    // with out[k] when fuse reads both.
    if (ctcOut != null) {
        ctcOut[out.size] = ctcScore
    }
    val bonus = tapBonuses[hypothesis.surface]
    val surface = hypothesis.surface
    var result = hypothesis
    // A surface with a tap bonus is treated as a perfect fit, with relCtc 0. Its priority bonus is
    // replaced by the tap bonus, and the tap's own display spelling is used when one was recorded.
    if (bonus != null) {
        result = hypothesis.copy(
            display = tapDisplays[surface] ?: hypothesis.display,
            relCtc = 0f,
            priorityBonus = bonus,
        )
    }
    out.add(result)
    // The surface is recorded so that later tap-bonus passes in fuseTap skip surfaces already
    // added.
    added.add(surface)
}

/** Fused decode of a tapped word: the typed word, its near misses and tap hits are ranked with [fuse]. */
fun fuseTap(
    typed: String,
    tapHits: List<Pair<String, Float>> = emptyList(),
    context: List<String>,
    dictionary: VietnameseDictionary,
    model: ContextLanguageModel,
    prior: LanguagePrior,
    prevBranches: List<PrevBranch> = emptyList(),
    excluded: Set<String>,
    history: List<String>,
    restoreTones: Boolean,
    contextBias: Float = 0f,
    calibrator: LanguageBias.Calibrator?,
): FusionResult? {
    // A copy of the excluded set is kept, because a lone capital letter may have to be removed
    // from it.
    var allowedExcluded = excluded
    val weights = WEIGHTS
    val trimmed = nfc(typed.trim())
    val typedLower = trimmed.lowercase(Locale.ROOT)
    // A single capital letter stays suggestible even when it is excluded.
    val singleUpper: String? = if (trimmed.length == 1 && trimmed[0] in 'A'..'Z') typedLower else null
    // The letter is taken out of the exclusions only for candidate building. fuse still receives
    // the original set, but it admits the forced surface anyway.
    if (singleUpper != null && excluded.contains(singleUpper)) {
        allowedExcluded = excluded - singleUpper
    }

    val rawKeys = ArrayList<RawBeamKey>()
    val tapBonuses = LinkedHashMap<String, Float>()
    val tapDisplays = HashMap<String, String>()
    var restored: String? = null
    // Only 1–48 characters of lowercase ASCII letters, apostrophes and hyphens, with at least one
    // letter, become a typed key. "don't" qualifies, while text with digits or non-ASCII letters
    // gets no typed key and no near misses.
    if (typedLower.length in 1..48 &&
        typedLower.any { it in 'a'..'z' } &&
        typedLower.all { it in 'a'..'z' || it == '\'' || it == '-' }
    ) {
        // The typed word is key 0 with raw score 0, and its zero tap bonus makes addHypothesis
        // give it relCtc 0.
        rawKeys.add(RawBeamKey(typedLower, 0.0, 1, 0.0))
        tapBonuses[typedLower] = 0f
        if (restoreTones) {
            // The tone-restored form joins the tap surfaces with bonus 0 unless it is excluded,
            // and is remembered so its synthesized hypothesis keeps a CTC score of 0.
            val toned = ToneRestorer.restore(typedLower, dictionary, ToneStyle.MODEL)
            if (toned != null) {
                val tonedLower = nfc(toned).lowercase(Locale.ROOT)
                if (tonedLower !in allowedExcluded) {
                    tapBonuses[tonedLower] = 0f
                    restored = tonedLower
                }
            }
        }

        // Same-length words one substitution or one adjacent swap away from the typed word.
        val nearMisses = LinkedHashMap<String, Float>()
        // Each tap hit is either a scored tap surface (positive score) or a possible near miss
        // (score at or below zero). Non-finite scores are skipped.
        for ((word, score) in tapHits) {
            if (score.isInfinite() || score.isNaN()) continue
            if (word.length !in 1..48) continue
            val normalized = nfc(word).lowercase(Locale.ROOT)
            // A positive hit made of letters, apostrophes and hyphens keeps its highest score,
            // capped at 3.5, so a score of 5 becomes 3.5. The display keeps the hit's original
            // case.
            if (score > 0f &&
                normalized.any { it.isLetter() } &&
                normalized.all { it.isLetter() || it == '\'' || it == '-' }
            ) {
                val current = tapBonuses[normalized]
                if (score > (current ?: 0f)) {
                    tapBonuses[normalized] = score.coerceAtMost(3.5f)
                    tapDisplays[normalized] = nfc(word)
                }
                continue
            }
            // Near misses must differ from the typed word, have the same length and be plain a–z.
            if (normalized != typedLower && typedLower.length == normalized.length) {
                if (!normalized.all { it in 'a'..'z' }) continue
                val diff = typedLower.indices.firstOrNull { typedLower[it] != normalized[it] }
                if (diff != null) {
                    val next = diff + 1
                    // If everything after the first difference matches, it is a single
                    // substitution. Otherwise only a crossed pair at diff and diff+1 with an equal
                    // remainder passes. "the" against typed "teh" differs at 1, the letters cross,
                    // and the empty remainder matches.
                    if (!typedLower.regionMatches(next, normalized, next, typedLower.length - diff - 1, ignoreCase = false)) {
                        if (next >= typedLower.length ||
                            typedLower[diff] != normalized[next] ||
                            typedLower[next] != normalized[diff]
                        ) {
                            continue
                        }
                        val after = diff + 2
                        if (!typedLower.regionMatches(after, normalized, after, typedLower.length - diff - 2, ignoreCase = false)) {
                            continue
                        }
                    }
                    val previous = nearMisses[normalized]
                    // Near-miss scores are clamped into -15..0, and the best one per word is kept.
                    // -20 becomes -15.
                    nearMisses[normalized] = maxOf(previous ?: -15f, score.coerceIn(-15f, 0f))
                }
            }
        }
        // The 15 best near misses become extra keys. Typed key 0 has score 0, the highest possible
        // here, so each near miss's relCtc equals its clamped score.
        for ((word, score) in nearMisses.entries.sortedByDescending { it.value }.take(15)) {
            rawKeys.add(RawBeamKey(word, score.toDouble(), 1, 0.0))
        }
    }

    // Tap expansion allows up to 10 Vietnamese forms per key.
    val candidates = buildCandidates(
        rawKeys, dictionary, model.tokenizer(), maxViPerKey = 10.coerceIn(0, 64), excluded = allowedExcluded,
    )
    val fitted = ArrayList<Hypothesis>()
    for (hypothesis in candidates) {
        // English and other non-Vietnamese hypotheses from near-miss keys are kept only if the
        // tokenizer knows the surface. Key-0 and Vietnamese hypotheses are always kept.
        if (hypothesis.keyIndex != 0 &&
            hypothesis.language != Language.VI &&
            !model.tokenizer().contains(hypothesis.surface)
        ) {
            continue
        }
        fitted.add(hypothesis)
    }

    // Final order: key-0 hypotheses, then tap-bonus surfaces in insertion order (typed, restored,
    // tap hits), then the remaining near misses. fuse uses this order to break ties for taps.
    var ordered = ArrayList<Hypothesis>()
    val added = HashSet<String>()
    // Holds one CTC score per ordered slot, up to the 64-entry cap of addHypothesis.
    val ctcScores: FloatArray? = if (calibrator != null) FloatArray(64) else null
    for (hypothesis in fitted) {
        if (hypothesis.keyIndex == 0) {
            addHypothesis(ordered, ctcScores, tapBonuses, tapDisplays, added, hypothesis, hypothesis.relCtc)
        }
    }
    val bySurface = LinkedHashMap<String, MutableList<Hypothesis>>()
    for (hypothesis in fitted) {
        bySurface.getOrPut(hypothesis.surface) { ArrayList() }.add(hypothesis)
    }
    // Each tap surface not yet added uses its fitted hypotheses when there are any, and otherwise
    // gets a synthesized one.
    for (surface in tapBonuses.keys) {
        if (ordered.size == 64) break
        if (surface !in allowedExcluded && surface !in added) {
            val group = bySurface[surface]
            if (group != null) {
                for (hypothesis in group) {
                    addHypothesis(ordered, ctcScores, tapBonuses, tapDisplays, added, hypothesis, hypothesis.relCtc)
                }
                continue
            }
            val isDiacritic = VocabTokenizer.hasVietnameseDiacritic(surface)
            // A synthesized surface counts as Vietnamese when the dictionary flags it or it
            // carries a diacritic.
            val isVi = dictionary.isFlagged(surface) || isDiacritic
            val typedKnown = model.tokenizer().contains(typedLower)
            // Only the typed word and the restored form give the calibrator a CTC score of 0.
            // Other tap surfaces get NaN and are left out of its per-language best.
            val ctcScore = if (surface != typedLower && surface != restored) Float.NaN else 0f
            val onEn = isDiacritic && typedKnown
            addHypothesis(
                ordered, ctcScores, tapBonuses, tapDisplays, added,
                Hypothesis(
                    surface, surface, typedLower, model.tokenizer().tokenId(surface).toLong(),
                    if (isVi) Language.VI else Language.EN, isDiacritic, onEn, 0f, 1f, 0f, 0f, 0,
                    surface != typedLower, if (isDiacritic && typedKnown) 1f else 0f,
                ),
                ctcScore,
            )
        }
    }
    for (hypothesis in fitted) {
        if (ordered.size == 64) break
        // Near-miss hypotheses whose surface is a tap surface were already handled in the
        // tap-surface pass.
        if (hypothesis.keyIndex != 0 && !tapBonuses.containsKey(hypothesis.surface)) {
            addHypothesis(ordered, ctcScores, tapBonuses, tapDisplays, added, hypothesis, hypothesis.relCtc)
        }
    }

    // Follow the capitalization of the typed word.
    val firstChar = trimmed.firstOrNull()
    val capitalized = firstChar != null && Character.isUpperCase(firstChar)
    // A single uppercase character counts as capitalized, not all caps. "VIET" uppercases every
    // display, while "Viet" or "A" uppercases only the first character.
    val allCaps = if (capitalized && trimmed.length > 1) trimmed == trimmed.uppercase(Locale.ROOT) else false
    if (capitalized) {
        val recased = ArrayList<Hypothesis>(ordered.size)
        for (hypothesis in ordered) {
            var display: String
            if (allCaps) {
                display = hypothesis.display.uppercase(Locale.ROOT)
            } else {
                display = hypothesis.display
                if (display.isNotEmpty()) {
                    display = display[0].uppercaseChar() + display.substring(1)
                }
            }
            recased.add(hypothesis.copy(display = display))
        }
        ordered = recased
    }

    // With no valid tap tau there is no fit mask. Otherwise a hypothesis anchors the fit gate when
    // it has a tap bonus or is known to the dictionary or the tokenizer.
    val fitEvidence: BooleanArray? = if (!isPositiveFinite(weights.tapFitGateTau)) {
        null
    } else {
        BooleanArray(ordered.size) { i ->
            val surface = ordered[i].surface
            ordered[i].priorityBonus > 0f ||
                dictionary.isFlagged(surface) ||
                dictionary.isEnglish(surface) ||
                model.tokenizer().contains(surface)
        }
    }
    // Up to 8 suggestions. gateMask is null, so every hypothesis is gated, while fitEvidence
    // decides which ones may set the best fit.
    return fuse(
        ordered, trimmed, context, dictionary, model, prior, prevBranches, weights, 8, excluded, history, true, 0f,
        contextBias, singleUpper, calibrator, ctcScores, null, fitEvidence,
    )
}

/** True when [candidate] is one of the given forms of a word, or the same word with another tone placement. */
fun matchesAnyForm(surface: String, display: String, ascii: String, toneFolded: String, candidate: String): Boolean {
    // A candidate matches if it equals any given form or has the same tone key. Failing both, it
    // still matches when rewriting its tone order in MODERN style gives the display form.
    if (candidate != surface && candidate != display && candidate != ascii && toneKey(candidate) != toneFolded) {
        if (VietnameseToneNormalizer.normalizeToneOrder(candidate, ToneStyle.MODERN) != display) {
            return false
        }
    }
    return true
}

/**
 * Scores [hypotheses] against every previous-word branch (CTC, length, frequency, LM and context features),
 * optionally revises the previous word when a different branch wins clearly, and returns the ranked
 * suggestions with the branches to carry forward. Returns null when the language model gives no scores.
 */
fun fuse(
    hypotheses: List<Hypothesis>,
    typed: String,
    context: List<String>,
    dictionary: VietnameseDictionary,
    model: ContextLanguageModel,
    prior: LanguagePrior,
    prevBranches: List<PrevBranch>,
    weights: Weights,
    maxSuggestions: Int,
    excluded: Set<String>,
    history: List<String>,
    isTap: Boolean,
    viBias: Float,
    contextBias: Float,
    forcedSurface: String?,
    calibrator: LanguageBias.Calibrator?,
    ctcScores: FloatArray?,
    gateMask: BooleanArray?,
    anchorMask: BooleanArray?,
): FusionResult? {
    // With no hypotheses there is nothing to score and no branch to carry forward.
    if (hypotheses.isEmpty()) {
        return FusionResult(RankResult(emptyList(), 0.5f, false), null, 0f, emptyList())
    }
    val tokenIds = LongArray(hypotheses.size) { i -> hypotheses[i].tokenId }

    // Branches are only usable when there are several with equal, bounded LM histories.
    var branches: List<PrevBranch> = emptyList()
    // Branches are used only when at least two share one LM history length between 1 and 24, and
    // at most the first six are kept. Otherwise a single row is built from the history (at most 24
    // tokens) and the given context.
    if (prevBranches.size >= 2) {
        val historyLength = prevBranches[0].lmHistory.size
        if (historyLength in 1..24 && prevBranches.all { it.lmHistory.size == historyLength }) {
            branches = prevBranches.take(6)
        }
    }
    val histories: Array<LongArray>
    val contexts: List<List<String>>
    if (branches.isEmpty()) {
        histories = arrayOf(model.tokenizer().encodeHistory(history, 24))
        contexts = listOf(context)
    } else {
        histories = Array(branches.size) { i -> branches[i].lmHistory }
        contexts = branches.map { it.vklmContext }
    }

    // The model returns scores laid out row by row, so the LM score of hypothesis k in row r is at
    // r * count + k. A short array is treated as having no scores.
    val lmScores = model.score(histories, tokenIds) ?: return null
    val count = hypotheses.size
    val rows = histories.size
    if (lmScores.size < rows * count) {
        return null
    }
    val pairs = ArrayList<Pair<String, Language>>(count)
    for (hypothesis in hypotheses) {
        pairs.add(Pair(hypothesis.surface, hypothesis.language))
    }
    // Language priors are clamped to ±4 so one prior cannot outweigh the other features.
    val priors = FloatArray(count) { i ->
        prior.score(hypotheses[i].surface, hypotheses[i].language).coerceIn(-4f, 4f)
    }
    // Non-finite biases count as 0. Finite ones are clamped to ±0.35 for viBias and ±0.7 for
    // contextBias.
    val viOffset = if (!viBias.isInfinite() && !viBias.isNaN()) viBias.coerceIn(-0.35f, 0.35f) else 0f
    val contextOffset =
        if (!contextBias.isInfinite() && !contextBias.isNaN()) contextBias.coerceIn(-0.7f, 0.7f) else 0f
    // When a calibrator is given, these offsets are dropped, and any Vietnamese shift comes from
    // the calibrator adjustment applied further down.
    val viBonus = if (calibrator == null) viOffset + contextOffset else 0f

    // One score row per previous-word branch.
    val scores = Array(rows) { row ->
        val vklm = dictionary.contextScores(pairs, contexts[row], 1f)
        val base = row * count
        FloatArray(count) { k ->
            val hypothesis = hypotheses[k]
            var score = hypothesis.relCtc * weights.wCtc
            score = hypothesis.length * weights.wLen + score
            score = weights.wLogf * hypothesis.logFreq + score
            score = weights.wLm * lmScores[base + k] + score
            score = weights.wVklm * vklm[k] + score
            score +
                (if (hypothesis.language == Language.VI) weights.bVi + viBonus else 0f) -
                (if (hypothesis.isDiacriticOnEn) weights.dEnAcc * hypothesis.enHomographStrength else 0f) +
                hypothesis.priorityBonus +
                priors[k]
        }
    }

    // The CTC and length parts are kept separately so the fit gate can leave them untouched and
    // shrink only the rest of the score.
    val ctcPart = FloatArray(count) { i -> hypotheses[i].relCtc * weights.wCtc }
    val lengthPart = FloatArray(count) { i -> weights.wLen * hypotheses[i].length }
    val tau = if (isTap) weights.tapFitGateTau else weights.fitGateTau

    // Fit gate: hypotheses whose CTC evidence trails the best fit lose part of their non-evidence score.
    var bestViCtc = Float.NEGATIVE_INFINITY
    // The gate runs only with a valid tau and at least one row.
    if (isPositiveFinite(tau) && rows != 0) {
        var bestFit = Float.NEGATIVE_INFINITY
        // The best fit is the highest finite CTC part among hypotheses that are both gated and
        // anchors. If there are none, no gating happens.
        for (k in 0 until count) {
            if (gateMask == null || gateMask[k]) {
                val fit = ctcPart[k]
                if (!fit.isInfinite() && !fit.isNaN() && (anchorMask == null || anchorMask[k])) {
                    if (ctcPart[k] > bestFit) bestFit = ctcPart[k]
                }
            }
        }
        if (bestFit != Float.NEGATIVE_INFINITY) {
            // Each gated hypothesis keeps exp(-gap/tau) of its score. With tau 1.5 and a gap of
            // 1.5 that is e^-1 ≈ 0.368, and a hypothesis at the best fit keeps 1.
            val keep = FloatArray(count) { k ->
                if (gateMask == null || gateMask[k]) {
                    val fit = ctcPart[k]
                    if (!fit.isInfinite() && !fit.isNaN()) {
                        val gap = bestFit - ctcPart[k]
                        if (isPositiveFinite(tau) && gap > 0f) exp(-gap / tau) else 1f
                    } else {
                        1f
                    }
                } else {
                    1f
                }
            }
            // The floor and the shrinking are needed only if some hypothesis keeps less than 1.
            if (keep.any { !(it >= 1f) }) {
                // The floor is the lowest non-CTC, non-length score over all rows. It sets how far
                // gated scores can be pulled down.
                var floorScore = Float.POSITIVE_INFINITY
                for (row in 0 until rows) {
                    val rowScores = scores[row]
                    for (k in 0 until count) {
                        val rest = rowScores[k] - ctcPart[k] - lengthPart[k]
                        if (!rest.isInfinite() && !rest.isNaN() && rest < floorScore) floorScore = rest
                    }
                }
                if (!floorScore.isInfinite() && !floorScore.isNaN()) {
                    for (row in 0 until rows) {
                        val rowScores = scores[row]
                        for (k in 0 until count) {
                            val w = keep[k]
                            if (!(w >= 1f)) {
                                // Only the part above the floor shrinks. With keep 0.368, rest 4
                                // and floor 1, the excess of 3 loses 0.632·3 ≈ 1.90. Hypotheses at
                                // or below the floor are left unchanged.
                                val excess = rowScores[k] - ctcPart[k] - lengthPart[k] - floorScore
                                if (!excess.isInfinite() && !excess.isNaN() && !(excess <= 0f)) {
                                    rowScores[k] -= (1f - w) * excess
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // The calibrator gets the best finite CTC score and the best row-0 score per language. Only
    // the forced surface counts, or all non-excluded surfaces when none is forced.
    if (calibrator != null && ctcScores != null) {
        var bestEnCtc = Float.NEGATIVE_INFINITY
        var bestEnScore = Float.NEGATIVE_INFINITY
        var bestViScore = Float.NEGATIVE_INFINITY
        for (k in hypotheses.indices) {
            val hypothesis = hypotheses[k]
            val surface = hypothesis.surface
            if (if (forcedSurface == null) surface !in excluded else surface == forcedSurface) {
                val ctc = ctcScores[k]
                val score = scores[0][k]
                if (hypothesis.language == Language.VI) {
                    if (!ctc.isInfinite() && !ctc.isNaN() && ctc > bestViCtc) bestViCtc = ctc
                    if (score > bestViScore) bestViScore = score
                } else {
                    if (!ctc.isInfinite() && !ctc.isNaN() && ctc > bestEnCtc) bestEnCtc = ctc
                    if (score > bestEnScore) bestEnScore = score
                }
            }
        }
        val viCtc = bestViCtc.takeIf { !it.isInfinite() && !it.isNaN() }
        val enCtc = bestEnCtc.takeIf { !it.isInfinite() && !it.isNaN() }
        // A missing language has null CTC. The returned shift is added to every Vietnamese
        // hypothesis in every row, so it moves Vietnamese against English without changing the
        // order among Vietnamese entries.
        val adjustment = calibrator.adjust(viCtc, enCtc, bestViScore - bestEnScore, false)
        if (adjustment != 0f) {
            for (k in hypotheses.indices) {
                if (hypotheses[k].language == Language.VI) {
                    for (row in 0 until rows) {
                        scores[row][k] += adjustment
                    }
                }
            }
        }
    }

    // Previous-word revision: a different, related branch wins only with enough total and context gain.
    var revisedRow = 0
    var revisionGain = 0f
    var revisedSurface: String? = null
    // Revision compares each other branch's total (prevScore plus its best hypothesis score) with
    // the original branch 0.
    if (branches.size >= 2) {
        val baseBest = bestAllowedIndex(hypotheses, forcedSurface, excluded, scores[0])
        if (baseBest >= 0) {
            val baseTotal = branches[0].prevScore + scores[0][baseBest]
            val original = branches[0]
            var bestTotal = baseTotal
            for (row in 1 until branches.size) {
                val branch = branches[row]
                // Branches with the same surface or the same tone key as the original are only
                // tone-placement variants and are never taken as revisions.
                if (branch.surface == original.surface) continue
                val surface = branch.surface
                val originalSurface = original.surface
                if (toneKey(surface) == toneKey(originalSurface)) continue
                if (!(excluded.isEmpty() || surface !in excluded)) continue
                val best = bestAllowedIndex(hypotheses, forcedSurface, excluded, scores[row])
                if (best < 0) continue
                val originalAscii = VietnameseDictionary.normalizeToAscii(originalSurface)
                // sameBase means both fold to the same non-empty ASCII string. Otherwise nearBase
                // needs a MODERN tone conversion that matches, ASCII forms one edit apart, or a
                // diacritic mismatch with folded forms one edit apart.
                val sameBase = originalAscii == VietnameseDictionary.normalizeToAscii(surface) && originalAscii.isNotEmpty()
                val nearBase = if (!sameBase) {
                    val toneMatch = when {
                        VocabTokenizer.hasVietnameseDiacritic(originalSurface) ->
                            ToneRestorer.convert(surface, ToneStyle.MODERN) == originalSurface
                        VocabTokenizer.hasVietnameseDiacritic(surface) ->
                            ToneRestorer.convert(originalSurface, ToneStyle.MODERN) == surface
                        else -> false
                    }
                    toneMatch ||
                        isWithinOneEdit(original.ascii, branch.ascii) ||
                        (VocabTokenizer.hasVietnameseDiacritic(originalSurface) != VocabTokenizer.hasVietnameseDiacritic(surface) &&
                            isWithinOneEdit(
                                VietnameseDictionary.normalizeToAscii(originalSurface),
                                VietnameseDictionary.normalizeToAscii(surface),
                            ))
                } else {
                    false
                }
                if (sameBase || nearBase) {
                    val rowScore = scores[row][best]
                    val total = branch.prevScore + rowScore
                    val gain = total - baseTotal
                    // Context gain compares the same hypothesis under the two branch contexts.
                    // Only that part reflects the previous word's effect on the current one.
                    val contextGain = rowScore - scores[0][best]
                    // Same-base revisions need a total gain of 0.65 for taps or 0.8 for gestures,
                    // plus 0.30 context gain. Near-base ones need 1.4 and 0.75. For example, a
                    // same-base gesture branch with gain 1.0 and context gain 0.4 qualifies if its
                    // total beats the best so far.
                    val requiredGain = if (sameBase) {
                        if (isTap) weights.tapReviseMargin else weights.sameBasePromoteMargin
                    } else {
                        weights.tier2ReviseMargin
                    }
                    val requiredContextGain = if (sameBase) weights.tier1MinContextGain else weights.tier2MinContextGain
                    if (gain >= requiredGain && contextGain >= requiredContextGain && total > bestTotal) {
                        bestTotal = total
                        revisedRow = row
                        revisionGain = gain
                    }
                }
            }
            if (revisedRow != 0) {
                // The revised previous word is reported by its display form.
                revisedSurface = branches[revisedRow].display
            } else {
                revisedRow = 0
                revisionGain = 0f
                revisedSurface = null
            }
        }
    }

    // Best (index, score) per surface in the chosen branch row.
    val chosen = scores[revisedRow]
    val bestPerSurface = LinkedHashMap<String, Pair<Int, Float>>(count * 2)
    for (k in 0 until count) {
        val surface = hypotheses[k].surface
        if (surface == forcedSurface || surface !in excluded) {
            val score = chosen[k]
            val current = bestPerSurface[surface]
            if (current == null || score > current.second) {
                bestPerSurface[surface] = Pair(k, score)
            }
        }
    }
    // Ties in score go to the earlier hypothesis for taps, using the order fuseTap built, and to
    // the lower key index for gestures.
    val byScore = compareByDescending<Pair<Int, Float>> { it.second }
    val ranked = bestPerSurface.values.sortedWith(
        if (isTap) byScore.thenBy { it.first } else byScore.thenBy { hypotheses[it.first].keyIndex }
    )
    if (ranked.isEmpty()) {
        return FusionResult(RankResult(emptyList(), 0.5f, false), null, 0f, emptyList())
    }
    val forcedEntry = if (forcedSurface != null) bestPerSurface[forcedSurface] else null
    // A forced surface is moved to the front whatever its score.
    val shown = if (forcedEntry != null) {
        listOf(forcedEntry) + ranked.filter { it != forcedEntry }
    } else {
        ranked
    }

    // Softmax over the shown entries, relative to the leader.
    val shownCount = minOf(shown.size, maxSuggestions.coerceIn(1, 16))
    // Probabilities are relative to the top-ranked score. When only one entry is shown, its own
    // score is used so it gets probability 1.
    val top = (if (shownCount == 1) shown[0] else ranked[0]).second.toDouble()
    // Exponents are clamped to [-40, 0], so a forced entry below the leader cannot overflow.
    // Scores 5 and 4 give weights 1 and 0.368 and permille values 731 and 269.
    val weightsExp = DoubleArray(shownCount) { i -> exp((shown[i].second - top).coerceIn(-40.0, 0.0)) }
    val total = weightsExp.sum().coerceAtLeast(1e-12)
    val suggestions = ArrayList<Suggestion>(shownCount)
    var viMass = 0.0
    for (i in 0 until shownCount) {
        val (index, score) = shown[i]
        val hypothesis = hypotheses[index]
        val probability = weightsExp[i] / total
        if (hypothesis.language == Language.VI) {
            viMass += probability
        }
        val display = nfc(hypothesis.display)
        // Probabilities are rounded half up to whole permille.
        val permille = floor(probability * 1000.0 + 0.5).toInt().coerceIn(0, 1000)
        suggestions.add(
            Suggestion(
                display, permille, score, hypothesis.language, hypothesis.keyIndex, hypothesis.ascii,
                hypothesis.modified,
            )
        )
    }
    // viShare is the summed probability of the shown Vietnamese suggestions.
    val viShare = viMass.coerceIn(0.0, 1.0).toFloat()
    val topText = suggestions[0].text
    // changed is set when the top suggestion's text differs from the NFC form of the typed text.
    val changed = topText != nfc(typed)
    val rankResult = RankResult(suggestions, viShare, changed)

    // Branches carried into the next word.
    val branchHistory = histories[revisedRow]
    val branchContext = contexts[revisedRow]
    val topAscii = hypotheses[shown[0].first].ascii
    val nextBranches = ArrayList<PrevBranch>(6)
    // Taps relate branches to the lowercased typed text, and gestures to the top suggestion's
    // ASCII form.
    val typedKey = if (isTap) typed.lowercase(Locale.ROOT) else topAscii
    // Carried branches are the forced entry alone, or the ranked entries with the top ASCII form
    // (plus, for taps, the typed surface itself).
    val related: List<Pair<Int, Float>> = if (forcedEntry != null) {
        listOf(forcedEntry)
    } else {
        ranked.filter {
            hypotheses[it.first].ascii == topAscii || (isTap && hypotheses[it.first].surface == typedKey)
        }
    }
    // With more than six related entries, one entry per tone key comes first, then the rest in
    // ranked order, cut to six.
    val kept: MutableList<Pair<Int, Float>> = if (related.size <= 6) {
        related.toMutableList()
    } else {
        // Prefer one entry per tone-folded surface, then fill with the rest.
        val seenTones = HashSet<String>()
        val distinct = ArrayList<Pair<Int, Float>>()
        for (entry in related) {
            if (seenTones.add(toneKey(hypotheses[entry.first].surface))) {
                distinct.add(entry)
            }
        }
        val rest = related - distinct.toSet()
        (distinct + rest).take(6).toMutableList()
    }
    // If the typed surface was cut, it replaces the last kept entry. kept is never empty here
    // because related is not.
    val typedEntry = related.firstOrNull { hypotheses[it.first].surface == typedKey }
    if (typedEntry != null && !kept.contains(typedEntry)) {
        kept[kept.lastIndex] = typedEntry
    }
    // Without a forced entry, free slots go to ranked entries one edit away from the top, either
    // directly in ASCII or across a diacritic mismatch on the folded surfaces.
    if (forcedEntry == null && kept.size < 6) {
        val keptIndices = HashSet<Int>()
        for (entry in kept) {
            keptIndices.add(entry.first)
        }
        val topSurface = hypotheses[ranked[0].first].surface
        for (entry in ranked) {
            if (kept.size >= 6) break
            if (entry.first in keptIndices) continue
            val hypothesis = hypotheses[entry.first]
            val hypothesisAscii = VietnameseDictionary.normalizeToAscii(hypothesis.surface)
            val topSurfaceAscii = VietnameseDictionary.normalizeToAscii(topSurface)
            if (isWithinOneEdit(hypothesis.ascii, topAscii) ||
                (VocabTokenizer.hasVietnameseDiacritic(hypothesis.surface) != VocabTokenizer.hasVietnameseDiacritic(topSurface) &&
                    isWithinOneEdit(hypothesisAscii, topSurfaceAscii))
            ) {
                kept.add(entry)
                keptIndices.add(entry.first)
            }
        }
    }
    // Each kept entry becomes a branch whose prevScore is its score in the chosen row.
    for ((index, score) in kept) {
        val hypothesis = hypotheses[index]
        var ascii = hypothesis.ascii
        if (isTap && ascii == typedKey) {
            ascii = typedKey
        }
        // LM history keeps at most the last 24 tokens.
        val nextHistory: LongArray
        // History grows by one token until it reaches 24. A 24-token history keeps its last 23
        // tokens (indices 1–23) and adds the new one.
        if (branchHistory.size < 24) {
            nextHistory = LongArray(branchHistory.size + 1)
            System.arraycopy(branchHistory, 0, nextHistory, 0, branchHistory.size)
            nextHistory[branchHistory.size] = hypothesis.tokenId
        } else {
            nextHistory = LongArray(24)
            System.arraycopy(branchHistory, branchHistory.size - 23, nextHistory, 0, 23)
            nextHistory[23] = hypothesis.tokenId
        }
        // Context keeps at most the last 8 words.
        val nextContext = ArrayList<String>(minOf(branchContext.size + 1, 8))
        for (c in maxOf(0, branchContext.size - 7) until branchContext.size) {
            nextContext.add(branchContext[c])
        }
        nextContext.add(hypothesis.surface)
        nextBranches.add(PrevBranch(score, hypothesis.surface, hypothesis.display, ascii, nextHistory, nextContext))
    }
    // The branches are built from the rows before any revision the next call may make.
    return FusionResult(rankResult, revisedSurface, revisionGain, nextBranches)
}

/** Index of the best-scoring hypothesis that is [forced] (when given) or otherwise not excluded; -1 if none. */
fun bestAllowedIndex(hypotheses: List<Hypothesis>, forced: String?, excluded: Set<String>, scores: FloatArray): Int {
    // Looping over the length of the scores array lets a row be checked on its own. Ties keep the
    // earlier index.
    val length = scores.size
    var best = -1
    var bestScore = Float.NEGATIVE_INFINITY
    for (i in 0 until length) {
        val surface = hypotheses[i].surface
        if (if (forced == null) surface !in excluded else surface == forced) {
            val score = scores[i]
            if (score > bestScore) {
                best = i
                bestScore = score
            }
        }
    }
    // Gives -1 when nothing is allowed or every allowed score is -infinity or NaN, since neither
    // is greater than the starting value.
    return best
}

/** Vietnamese word with its tone mark moved to the end, so different tone placements compare equal. */
fun toneKey(word: String): String {
    // Words without Vietnamese diacritics are already their own key.
    if (!VocabTokenizer.hasVietnameseDiacritic(word)) {
        return word
    }
    // NFD splits each tone mark off as a separate combining character.
    val decomposed = Normalizer.normalize(word, Normalizer.Form.NFD)
    // Only the first of the listed combining tone marks is looked for.
    val tone = decomposed.firstOrNull { "\u0300\u0301\u0303\u0309\u0323".contains(it, ignoreCase = false) }
    if (tone != null) {
        // The mark is removed wherever it occurs and appended once, so "hoà" and "hòa" produce the
        // same key. The key stays in NFD and is only meant to be compared with other toneKey
        // results.
        return decomposed.replace(tone.toString(), "") + tone
    }
    // A word with diacritics but none of the listed marks comes back unchanged, not decomposed.
    return word
}
