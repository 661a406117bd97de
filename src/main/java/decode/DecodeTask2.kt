/*
 * Turns one swipe gesture into ranked word suggestions for a mixed English and Vietnamese
 * keyboard, and may also revise the word typed before it. invoke maps the touch points into layout
 * units and runs the CTC encoder. It decodes the result both greedily and with a beam search over
 * the bundle's trie, and turns the beam into a first prediction list. If reranking is skipped, the
 * list is empty, or no ranker model is loaded, only a lexicon rerank follows. Otherwise the typed
 * word may be corrected, the beam is reshaped into entries for the neural scorer, and the rerank
 * result (or the ranker's own ranking if that fails) fills the outcome. Shared counters in
 * PredictionCounters record fusion, rerank and phrase-insertion events.
 */
package decode

import android.util.Log
import app.autocorrect.applyCasing
import app.lorritec.keyboard.AbbreviationExpander
import app.lorritec.keyboard.Config
import app.lorritec.keyboard.V4NeuralLm
import app.lorritec.keyboard.Dictionary
import app.lorritec.keyboard.KeyboardData
import app.lorritec.keyboard.FusionResult
import app.lorritec.keyboard.PrevBranch
import app.lorritec.keyboard.RawBeamKey
import app.lorritec.keyboard.PhraseSplitter
import app.lorritec.keyboard.PredictionBuilder
import app.lorritec.keyboard.PredictionCounters
import app.lorritec.keyboard.PredictionRegistry
import app.lorritec.keyboard.PredictionResult
import app.lorritec.keyboard.SwipeScoring
import app.lorritec.keyboard.TelexComposer
import app.lorritec.keyboard.ToneStyle
import app.lorritec.keyboard.TuningRanges
import app.lorritec.keyboard.VietlishRankerStore
import app.lorritec.keyboard.VietnameseChecker
import app.lorritec.keyboard.VietnameseTelex
import app.lorritec.keyboard.PredictionController
import app.lexicon.BeamConfig
import app.lexicon.LearnedBonuses
import common.MotionSensor
import f2.KeyLayout
import app.lexicon.CtcCandidate
import app.lexicon.CtcDecoder
import app.lexicon.CtcInputs
import app.ranking.CoroutineScopeProvider
import scoring.ScoreModel.TokenNormalizer
import java.text.Normalizer
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Locale

/**
 * Holds every input for one swipe and is run once through invoke, as a function returning the
 * outcome. candidateCount is the number of touch points read from xOffsets, yOffsets and
 * timestamps, so each array needs at least that many entries. primaryCandidates and
 * secondaryCandidates are the two context word lists that a typed word is appended to. typedText,
 * isComposing and useAlternates decide whether that typed word is corrected first.
 */
internal class DecodeTask2(
    val engine: Engine,
    val keyboardData: KeyboardData,
    val layoutConfig: KeyLayout.Params,
    val width: Float,
    val height: Float,
    val candidateCount: Int,
    val xOffsets: FloatArray,
    val yOffsets: FloatArray,
    val timestamps: LongArray,
    val skipRerank: Boolean,
    val useNeural: Boolean,
    val typedText: String?,
    val isComposing: Boolean,
    val useAlternates: Boolean,
    val primaryCandidates: List<String>,
    val allowAll: Boolean,
    val secondaryCandidates: List<String>,
    val allowUnknown: Boolean,
    val correction: TelexComposer.BoundaryContext?,
    val timeBudget: Float,
    val lmConfig: TokenNormalizer,
    val useDefaults: Boolean,
    val extraCandidates: List<PrevBranch>,
) : () -> Engine.VietlishSwipeOutcome {
    /**
     * Throws MissingResource before any work if the layout, the Vietlish bundle or the CPU encoder
     * is unavailable. Apart from that, each path ends in a VietlishSwipeOutcome.
     */
    override fun invoke(): Engine.VietlishSwipeOutcome {
        // The layout is always looked up for English, whatever the language of the words predicted
        // later.
        val language = "en"
        val layout = engine.layoutFor(keyboardData, layoutConfig, width, height, language)
            ?: throw LanguageSelection.MissingResource("layout for 'en'")
        val bundle = engine.loadVietlishBundle()
            ?: throw LanguageSelection.MissingResource("Vietlish lexicon")
        val encoder =
            engine.getCpuCtcEncoder()
                ?: throw LanguageSelection.MissingResource("CPU-only ONNX session models/vietlish_ctc_int8.onnx#cpu")

        // Shift touches up by a percentage of one key row to compensate for finger occlusion.
        val fingerOcclusionOffset = Config.globalConfig().finger_occlusion_offset
        // 1 / scaleY is the layout's full height in touch units, and dividing it by rowCount gives
        // one row. For example, scaleY 0.002 gives 500, and four rows give 125 per row.
        val unitHeight = 1.0f / layout.scaleY
        val rowCount = layout.rowCount
        // With the numbers above and a configured offset of 20, the shift is 20 / 100 * 125 = 25
        // touch units added to every y. A zero offset, a non-positive height or no rows leaves y
        // unshifted, and the rowCount check keeps the division from dividing by zero.
        val fingerOffset =
            if (fingerOcclusionOffset != 0 && !(unitHeight <= 0.0f) && rowCount > 0) {
                fingerOcclusionOffset / 100.0f * (unitHeight / rowCount)
            } else {
                0.0f
            }
        // Any failure reading the sensor, including a host that is not a PredictionController or a
        // cached state of another type, yields null instead of aborting the swipe.
        val trace = try {
            engine.owner?.let { (it.host as PredictionController).cachedState as MotionSensor.Reading? }
        } catch (e: Exception) {
            null
        }
        // The tilt offset is read as an x and a y pair, at index 0 and index 1.
        val touchOffset = Engine.WordNormalizer.tiltOffset(trace, width, height)
        // Offsets are added in touch units before the origin is subtracted and the result scaled.
        // Only y also gets the occlusion shift.
        val xs = DoubleArray(candidateCount) { i ->
            (layout.scaleX * (xOffsets[i] + touchOffset[0] - layout.originX)).toDouble()
        }
        val ys = DoubleArray(candidateCount) { i ->
            ((yOffsets[i] + fingerOffset + touchOffset[1] - layout.originY) * layout.scaleY).toDouble()
        }
        // Timestamps are passed through unchanged as doubles. They are not rebased to the first
        // touch.
        val timeArray = DoubleArray(candidateCount) { i ->
            (timestamps[i]).toDouble()
        }
        // The configured beam width is clamped into TuningRanges.ctcBeamWidthRange before the decoder
        // sees it.
        val beamWidth =
            Config.globalConfig().ctc_beam_width.coerceIn(
                TuningRanges.ctcBeamWidthRange.first,
                TuningRanges.ctcBeamWidthRange.last,
            )
        // Both decoders read the same encoded sequence. The greedy text is kept because the
        // phrase-splitter fallbacks later work on it instead of on the beam.
        val sequence = encoder.encode(CtcInputs.create(xs, ys, timeArray), layout.geometry)
        val greedyText = CtcDecoder.greedyDecode(sequence, layout.geometry.chars)
        // The same BeamConfig, and the same limit of 16, are handed to predictWords below, so both
        // stages use the same beam size.
        val beamParams = BeamConfig(beamWidth, 16)
        val ctcCandidates = CtcDecoder.decode(sequence, bundle.trie, beamParams, LearnedBonuses())
        val candidateList = engine.predictWords(
            ctcCandidates,
            greedyText,
            bundle,
            beamParams,
            16
        )
        // The exclusion words are passed to rankPairs as a set. Its first and second results
        // become the words and scores of the base prediction.
        @Suppress("UNCHECKED_CAST")
        val rankedWords = CoroutineScopeProvider.rankPairs(
            candidateList.words,
            candidateList.scores,
            candidateList.exclusions.words as Set<String>,
            emptySet()
        )
        val prediction = PredictionResult(rankedWords.first, rankedWords.second)
        // Short path. With skipRerank, the pairs are ranked against the custom lexicon and
        // returned as they are. With an empty beam result, they also go through SwipeScoring. If
        // that is still empty and neural mode is on, a phrase resolved from the greedy text
        // becomes the only suggestion, with score 1000 and language "vi".
        if (skipRerank || prediction.words.isEmpty()) {
            val fallbackResult =
                CoroutineScopeProvider.rankPairs(prediction.words, prediction.scores, bundle.customLexicon.words, emptySet())
            var finalResult = PredictionResult(fallbackResult.first, fallbackResult.second)
            if (!skipRerank) {
                finalResult = SwipeScoring.rerank(finalResult, bundle.vocabulary, bundle.customLexicon.words)
            }
            if (useNeural && !skipRerank && finalResult.words.isEmpty()) {
                val phrase = PhraseSplitter.resolveWord(greedyText, engine.readToneStyle()) { word ->
                    bundle.customLexicon.words.contains(word)
                }
                if (phrase != null) {
                    PredictionCounters.forgottenLetters.incrementAndGet()
                    finalResult = PredictionResult(listOf(phrase), listOf(1000), listOf("vi"))
                }
            }
            return Engine.VietlishSwipeOutcome(finalResult)
        }
        // Without a ranker model there is no typed-word correction and no neural rerank. Only the
        // lexicon rerank result is returned, with no corrected word or revision data.
        val rankerModel = VietlishRankerStore.get(engine.context)
        if (rankerModel == null) {
            val fallbackResult =
                CoroutineScopeProvider.rankPairs(prediction.words, prediction.scores, bundle.customLexicon.words, emptySet())
            return Engine.VietlishSwipeOutcome(
                SwipeScoring.rerank(
                    PredictionResult(
                        fallbackResult.first,
                        fallbackResult.second
                    ), bundle.vocabulary, bundle.customLexicon.words
                )
            )
        }
        val toneStyle = engine.readToneStyle()
        // A null scorer carries through the whole method: the beam entries stay empty, the rerank
        // is skipped, and ranking falls back to the ranker model.
        val scorer = V4NeuralLm.model
        if (scorer == null) {
            // The scorer loads in the background; this swipe goes on without it.
            V4NeuralLm.load(engine.context)
        }

        // A neural scoring context is built only when a finished typed word exists, no composition
        // is in progress and alternates are on. In every other case NONE is passed.
        val swipeNeuralCtx = if (typedText != null && typedText.isNotEmpty() && !isComposing && useAlternates) {
            PredictionRegistry.buildContext(primaryCandidates, false, allowAll, allowAll)
        } else {
            Dictionary.ScoringConfig.NONE
        }
        val customWords = bundle.customLexicon.words
        val disabledWords = bundle.disabledWords
        // The bundle's flaggedWords set is the membership test for Vietlish words throughout the
        // correction logic.
        val vietlishContains: (String) -> Boolean = bundle.flaggedWords::contains
        val abbrevTable = bundle.vocabulary.surfaces
        val vietlishKeys = abbrevTable.keys

        // Decides the context for this swipe. With no typed word, or while composing, the context
        // lists pass through unchanged. With alternates off, the typed word is appended as it is.
        // Otherwise the typed word may be replaced by a correction before it is appended.
        val contextEdit = if (typedText != null && typedText.isNotEmpty() && !isComposing) {
            val typedWord = toNfc(typedText)
            if (!useAlternates) {
                Engine.ContextEdit(
                    Engine.appendBounded(primaryCandidates, typedWord, 8),
                    Engine.appendBounded(secondaryCandidates, typedWord, 24),
                    null,
                )
            } else {
                // A word counts as Vietlish if its lowercase form, or any ranker variant of it, is
                // in the flagged set.
                val isVietlishWord: (String) -> Boolean = { word ->
                    val lower = word.lowercase(Locale.ROOT)
                    vietlishContains(lower) || rankerModel.variantsOf(lower).any(vietlishContains)
                }
                // Uses the raw ASCII keystrokes instead of the displayed word only when live telex
                // produced the display, the display matches the typed word ignoring case, and the
                // raw keys are all ASCII letters and known to the flagged set or the ranker.
                val useSuggestion =
                    correction != null && correction.wasLiveTelexGenerated && correction.displayedSurface.equals(typedWord, ignoreCase = true) &&
                        correction.rawAscii.let { suggestion ->
                            suggestion.isNotEmpty() &&
                                suggestion.all { it in 'a'..'z' || it in 'A'..'Z' } &&
                                (isVietlishWord(suggestion) || rankerModel.isKnownWord(suggestion))
                        }
                // The !! holds because useSuggestion can only be true when correction is non-null.
                val word = if (useSuggestion) correction!!.rawAscii else typedWord
                val isAsciiWord = word.isNotEmpty() && word.all { it in 'a'..'z' || it in 'A'..'Z' }
                // Words allowed as unknown, or explicitly disabled, skip the telex lookups and
                // fusion. They still reach the checker, which receives the same rule as a
                // callback.
                val keepAsTyped = allowUnknown || disabledWords.contains(word)
                // Context confidence of at least 0.5 is passed to the expander as a boolean. Any
                // expansion marks the word as an abbreviation, which excludes it from telex and
                // fusion.
                val isAbbreviation =
                    AbbreviationExpander.expand(word, rankerModel.contextConfidence(primaryCandidates) >= 0.5f) != null
                val lowerWord = word.lowercase(Locale.ROOT)
                // The telex form is looked up in both the model tone style and the user's tone
                // style, so the known-word check below can reject a correction that already exists
                // in either style.
                val modelTelex =
                    if (isAsciiWord && !keepAsTyped && !isAbbreviation) {
                        VietnameseTelex.lookupWord(word, rankerModel, ToneStyle.MODEL)
                    } else {
                        null
                    }
                var styledTelex =
                    if (isAsciiWord && !keepAsTyped && !isAbbreviation) {
                        VietnameseTelex.lookupWord(word, rankerModel, toneStyle)
                    } else {
                        null
                    }
                // knownSet holds the custom lexicon plus the typed word, its variants and both
                // telex forms, expanded to tone variants. A candidate found in it is treated as
                // something the user could already type, so it is not offered as a correction.
                val knownSet = Engine.expandToneVariants(
                    customWords,
                    toneStyle,
                    vietlishKeys,
                    buildSet {
                        add(lowerWord)
                        addAll(rankerModel.variantsOf(lowerWord))
                        if (modelTelex != null) {
                            add(modelTelex)
                        }
                        if (styledTelex != null) {
                            add(styledTelex)
                        }
                    },
                )
                // A telex form that is already a known word (in either tone style) is no correction.
                if (styledTelex != null) {
                    if (knownSet.contains(styledTelex.lowercase(Locale.ROOT))) {
                        styledTelex = null
                    } else if (modelTelex != null && knownSet.contains(modelTelex.lowercase(Locale.ROOT))) {
                        styledTelex = null
                    }
                }
                // A surviving telex form is kept as a candidate only for words that are not
                // Vietlish. A non-null candidate also disables fusion below, leaving the
                // correction decision to the checker.
                val telexCandidate = if (styledTelex != null && !isVietlishWord(word)) styledTelex else null
                // Flags a Vietlish word whose telex form changes more than diacritics. For
                // example, "vieejt" becomes "việt", which strips to "viet", not "vieejt". Such a
                // conflict blocks overrides unless the raw suggestion was used or the context is
                // confident.
                val conflictsVietlish =
                    !useSuggestion && styledTelex != null && isVietlishWord(word) &&
                        Dictionary.stripDiacritics(styledTelex) != lowerWord
                // Confidence needs at least two context words and a ranker score of 0.85 or more.
                val confidentContext =
                    primaryCandidates.size >= 2 && rankerModel.contextConfidence(primaryCandidates) >= 0.85f
                var corrected: String? = null
                var fusionTried = false
                if (scorer != null && isAsciiWord && !keepAsTyped && !isAbbreviation && telexCandidate == null) {
                    // Interruption and ThreadDeath are rethrown so cancelling the task still
                    // works. Any other failure becomes null, which leaves fusionTried false and
                    // hands the word to the checker.
                    val fused = try {
                        PredictionCounters.fusionCalls.incrementAndGet()
                        SuggestionFusion.fuse(
                            word = word,
                            context = primaryCandidates,
                            ranker = rankerModel,
                            scorer = scorer,
                            scoringConfig = swipeNeuralCtx,
                            knownWords = knownSet,
                            secondaryContext = secondaryCandidates,
                            allowOverride = useSuggestion || !conflictsVietlish || confidentContext,
                            timeBudget = timeBudget,
                            weights = lmConfig,
                        )
                    } catch (e: Throwable) {
                        if (e is InterruptedException || e is ThreadDeath) {
                            throw e
                        }
                        null
                    }
                    // When fusion returns no suggestion, fusionTried stays false and the checker
                    // runs instead.
                    val top = fused?.rankResult?.suggestions?.firstOrNull()
                    if (top != null) {
                        var fusedWord: String? = applyCasing(
                            word,
                            Engine.selectWordVariant(Dictionary.normalizeWord(top.text), top.language, toneStyle, vietlishKeys),
                        )
                        // The fused word is dropped if it conflicts without confident context,
                        // unless the change is diacritics only. It is also dropped if it is a
                        // known word or equals the typed text. fusionTried is still set, so a
                        // dropped result leaves the word as typed rather than falling through to
                        // the checker.
                        if (!conflictsVietlish || confidentContext || Dictionary.stripDiacritics(fusedWord!!) == lowerWord) {
                            if (knownSet.contains(fusedWord!!.lowercase(Locale.ROOT)) || fusedWord == typedWord) {
                                fusedWord = null
                            }
                        } else {
                            fusedWord = null
                        }
                        corrected = fusedWord
                        fusionTried = true
                    }
                }
                if (!fusionTried) {
                    // Fallback correction when fusion was not run or gave nothing. The two
                    // callbacks reuse the keep-as-typed rule and knownSet for each candidate the
                    // checker considers.
                    val verdict = VietnameseChecker.check(
                        word,
                        rankerModel,
                        primaryCandidates,
                        swipeNeuralCtx,
                        { candidate -> allowUnknown || disabledWords.contains(candidate) },
                        { candidate -> knownSet.contains(candidate) },
                        toneStyle,
                        isVietlishWord,
                    )
                    val cased = applyCasing(word, verdict.word)
                    // A checker result is accepted only if the checker asked to replace it or the
                    // raw suggestion was used, and the cased result differs from the typed text
                    // and is not already known.
                    if ((verdict.action == VietnameseChecker.Action.REPLACE || useSuggestion) && cased != typedWord) {
                        if (!knownSet.contains(cased.lowercase(Locale.ROOT))) {
                            corrected = cased
                        }
                    }
                }
                // The corrected word, or the typed word if there is none, is appended to both
                // context lists, capped at 8 and 24. correctedWord is set only when a correction
                // was made.
                val finalWord = corrected ?: typedWord
                Engine.ContextEdit(
                    Engine.appendBounded(primaryCandidates, finalWord, 8),
                    Engine.appendBounded(secondaryCandidates, finalWord, 24),
                    corrected,
                )
            }
        } else {
            Engine.ContextEdit(primaryCandidates, secondaryCandidates, null)
        }
        val correctedWord = contextEdit.correctedWord
        val contextWords = contextEdit.contextWords
        val secondaryWords = contextEdit.secondaryWords
        // The neural context is rebuilt from the updated context list, so a correction made above
        // affects the rerank.
        val normalizedNeuralCtx =
            PredictionRegistry.buildContext(contextWords, false, allowAll, allowAll)
        // Previous-branch candidates are used only in default mode with no typed text. Otherwise
        // the rerank gets none.
        val branches =
            if (!useDefaults || !typedText.isNullOrEmpty()) emptyList() else extraCandidates

        // Beam entries for the neural rerank: beam keys, plus apostrophe/hyphen forms and words the beam missed.
        val ctcEntries: List<RawBeamKey> = if (scorer != null) {
            val words = prediction.words
            val englishWords = bundle.baseWords
            val vietlishWords = bundle.flaggedWords
            // At most 16 beam candidates are used. When the same word appears twice, the later one
            // wins in beamByKey.
            val beam = ctcCandidates.take(16)
            val beamByKey = HashMap<String, CtcCandidate>(beam.size * 2)
            for (candidate in beam) {
                beamByKey[candidate.word] = candidate
            }
            val lowerWords = HashSet<String>(words.size * 2)
            for (w in words) {
                lowerWords.add(w.lowercase(Locale.ROOT))
            }
            val apostropheForms = HashMap<String, String>()
            val sharedForms = HashMap<String, MutableList<String>>()
            val unmatchedApostrophe = ArrayList<String>()
            val outOfBeam = ArrayList<String>()
            for (original in words) {
                val w = toNfc(original)
                val lower = w.lowercase(Locale.ROOT)
                // Words with an apostrophe or hyphen are grouped by their folded, diacritic-free
                // key. The group is apostropheForms when the key is in the beam but is not itself
                // a prediction or dictionary word, so the marked form just relabels that beam
                // entry. It is sharedForms when the plain key also stands as a word, so both are
                // shown. Otherwise it is unmatchedApostrophe.
                if (lower.any { it == '\'' || it == '\u2019' || it == '\u2018' || it == '-' }) {
                    val key = Engine.foldKey(Dictionary.stripDiacritics(lower))
                    if (beamByKey.containsKey(key) && !lowerWords.contains(key) &&
                        !englishWords.containsFolded(key) && !vietlishWords.containsFolded(key)
                    ) {
                        apostropheForms.putIfAbsent(key, w)
                    } else if (beamByKey.containsKey(key)) {
                        sharedForms.getOrPut(key) { ArrayList(2) }.add(w)
                    } else {
                        unmatchedApostrophe.add(w)
                    }
                    continue
                }
                // Plain prediction words that the beam never produced are added later with lowered
                // scores.
                if (!beamByKey.containsKey(lower)) {
                    outOfBeam.add(w)
                }
            }
            val entries = ArrayList<RawBeamKey>(
                beam.size + sharedForms.size + unmatchedApostrophe.size + outOfBeam.size
            )
            // seen stops the same surface from being entered twice. Plain beam words are keyed
            // raw, relabelled forms by dedupKey, and shared forms by lowercase with curly quotes
            // mapped to straight ones.
            val seen = HashSet<String>((beam.size + words.size) * 2)
            for (candidate in beam) {
                val surface = apostropheForms[candidate.word]
                if (surface != null) {
                    if (seen.add(Engine.dedupKey(surface))) {
                        entries.add(
                            RawBeamKey(
                                candidate.word, candidate.ctcScore, candidate.length, candidate.logFreq,
                                displayOverride = surface, priorityBonus = candidate.priorityBonus,
                            )
                        )
                    }
                } else {
                    seen.add(candidate.word)
                    entries.add(
                        RawBeamKey(
                            candidate.word, candidate.ctcScore, candidate.length, candidate.logFreq,
                            priorityBonus = candidate.priorityBonus,
                        )
                    )
                }
                val forms = sharedForms[candidate.word]
                if (forms != null) {
                    for (form in forms) {
                        val lowerForm = toNfc(form).lowercase(Locale.ROOT)
                        if (seen.add(lowerForm.replace('\u2019', '\'').replace('\u2018', '\''))) {
                            entries.add(
                                RawBeamKey(
                                    candidate.word, candidate.ctcScore, candidate.length, candidate.logFreq,
                                    displayOverride = form, priorityBonus = candidate.priorityBonus,
                                )
                            )
                        }
                    }
                }
            }
            // Entries not backed by the beam get scores placed below its last candidate, with -6.0
            // and 0.0 used when the beam is empty. For example, a last ctcScore of -4.2 gives -5.2
            // to unmatched marked forms and -6.2 to out-of-beam words.
            val lastLogScore = beam.lastOrNull()?.ctcScore ?: -6.0
            val lastSpatialScore = beam.lastOrNull()?.logFreq ?: 0.0
            for (w in unmatchedApostrophe) {
                if (seen.add(Engine.dedupKey(w))) {
                    val lower = w.lowercase(Locale.ROOT)
                    val key = Engine.foldKey(Dictionary.stripDiacritics(lower))
                    // A marked form whose key is in the beam borrows that candidate's scores and
                    // keeps motor evidence. Without a match it gets the synthetic scores and no
                    // motor evidence.
                    val match = beamByKey[key]
                    entries.add(
                        RawBeamKey(
                            if (key.isEmpty()) lower else key,
                            match?.ctcScore ?: (lastLogScore - 1.0),
                            match?.length ?: maxOf(1, key.length),
                            match?.logFreq ?: lastSpatialScore,
                            displayOverride = w,
                            priorityBonus = match?.priorityBonus ?: 0.0,
                            hasMotorEvidence = match != null,
                        )
                    )
                }
            }
            for (w in outOfBeam) {
                val lower = w.lowercase(Locale.ROOT)
                if (seen.add(lower)) {
                    entries.add(
                        RawBeamKey(
                            lower, lastLogScore - 2.0, maxOf(1, lower.length), lastSpatialScore,
                            hasMotorEvidence = false,
                        )
                    )
                }
            }
            entries
        } else {
            emptyList()
        }

        // knownWords covers every beam key, every prediction word and their ranker variants, and
        // the branch surfaces. The rerank, the fallback ranking, the prediction builder and the
        // revision check all use it.
        val knownWords = Engine.expandToneVariants(
            bundle.customLexicon.words,
            toneStyle,
            vietlishKeys,
            buildSet {
                for (entry in ctcEntries) {
                    add(entry.asciiKey)
                    addAll(rankerModel.variantsOf(entry.asciiKey))
                }
                for (w in prediction.words) {
                    add(w)
                    addAll(rankerModel.variantsOf(w.lowercase(Locale.ROOT)))
                }
                for (pb in branches) {
                    add(pb.surface)
                }
            },
        )
        val reranked: FusionResult? =
            if (scorer != null) {
                try {
                    PredictionCounters.rerankCalls.incrementAndGet()
                    // The limit maxOf(8, 12) always evaluates to 12.
                    val rerankResult = SuggestionFusion.rankSuggestions(
                        ctcEntries,
                        contextWords,
                        rankerModel,
                        scorer,
                        normalizedNeuralCtx,
                        branches,
                        maxOf(8, 12),
                        knownWords,
                        secondaryWords,
                        timeBudget,
                        lmConfig,
                    )
                    // The branch counter counts only successful reranks that had at least two
                    // previous branches.
                    if (rerankResult != null && branches.size >= 2) {
                        PredictionCounters.rerankWithBranches.incrementAndGet()
                    }
                    rerankResult
                } catch (e: Throwable) {
                    if (e is InterruptedException || e is ThreadDeath) {
                        throw e
                    }
                    // Failures other than interruption are logged and turned into null, which
                    // sends ranking to the ranker-model fallback below.
                    Log.w(
                        "CtcEngineAdapter",
                        "V4 neural LM rerank failed (" + e.javaClass.simpleName + ") \u2014 falling back to VKLM v2",
                    )
                    null
                }
            } else {
                null
            }
        val rankedOutput =
            reranked?.rankResult
                ?: run {
                    // Fallback ranking sends up to 16 base predictions to the ranker model. A
                    // missing score defaults to 1000, and the language is kept when one is
                    // present.
                    val options = Dictionary.Query(8, knownWords, Engine.logitOrDefault(lmConfig, timeBudget), 10)
                    val count = minOf(prediction.words.size, 16)
                    val scoredWords = ArrayList<Dictionary.ScoredWord>(count)
                    for (j in 0 until count) {
                        val word = prediction.words[j]
                        val score = prediction.scores.getOrElse(j) { 1000 }
                        val lang = prediction.languages?.getOrNull(j)
                        scoredWords.add(Dictionary.ScoredWord(word, score, lang))
                    }
                    rankerModel.rankCandidates(scoredWords, contextWords, options, normalizedNeuralCtx)
                }
        // Whichever ranking produced the output, it is turned into predictions and passed through
        // the same lexicon rerank as the short paths.
        var finalPrediction =
            SwipeScoring.rerank(
                PredictionBuilder.buildPredictions(rankedOutput, knownWords, toneStyle, vietlishKeys),
                bundle.vocabulary,
                knownWords,
            )
        // In neural mode, a phrase resolved from the greedy text is inserted unless it already
        // appears in the suggestions, compared ignoring case.
        val technicalTerms: String? =
            if (useNeural) {
                PhraseSplitter.resolveWord(greedyText, toneStyle) { word -> knownWords.contains(word) }
            } else {
                null
            }
        if (technicalTerms != null && finalPrediction.words.none { it.equals(technicalTerms, ignoreCase = true) }) {
            // Slot the Vietnamese phrase in right after the top suggestion.
            val safeInsertionIdx = 1.coerceAtMost(finalPrediction.words.size)
            val insertedWords = ArrayList(finalPrediction.words)
            val insertedScores = ArrayList(finalPrediction.scores)
            val sourceLangs = finalPrediction.languages ?: emptyList()
            val insertedLangs = ArrayList<String>(insertedWords.size + 1)
            for (j in 0 until insertedWords.size) {
                insertedLangs.add(sourceLangs.getOrNull(j) ?: "en")
            }
            val scoreAtInsertion =
                if (safeInsertionIdx < insertedScores.size) insertedScores[safeInsertionIdx] else (insertedScores.lastOrNull()
                    ?: 500)
            insertedWords.add(safeInsertionIdx, technicalTerms)
            insertedScores.add(safeInsertionIdx, scoreAtInsertion)
            insertedLangs.add(safeInsertionIdx, "vi")
            val wordsCapped = insertedWords.take(8)
            val scoresCapped = insertedScores.take(8)
            val langsCapped = insertedLangs.take(8)
            finalPrediction = PredictionResult(wordsCapped, scoresCapped, langsCapped)
            PredictionCounters.forgottenLetters.incrementAndGet()
        }
        // Only a neural rerank supplies a committed word. The fallback ranking leaves every
        // revision field empty.
        val committedWord = reranked?.rankResult?.suggestions?.firstOrNull()
        val committedRaw = committedWord?.let { top -> toNfc(top.text) }
        val revisedDefaultText =
            committedWord?.let { top ->
                val variant = Engine.selectWordVariant(toNfc(top.text), top.language, toneStyle, vietlishKeys)
                // The chosen variant is mapped through the vocabulary's surface table when it has
                // an entry, so it can be compared with the final top prediction.
                abbrevTable[variant.lowercase(Locale.ROOT)] ?: variant
            }
        val topPrediction = finalPrediction.words.firstOrNull()
        // Revision data is trusted only if the lexicon rerank kept the neural top choice first,
        // compared ignoring case.
        val topMatchesRerank =
            revisedDefaultText != null && topPrediction != null && topPrediction.equals(revisedDefaultText, ignoreCase = true)
        // The previous word is revised only when the top choice held, the rerank proposed a new
        // previous surface, and that surface, styled in the user's tone style, is not already a
        // known word.
        val actualPrevContext =
            if (topMatchesRerank && reranked != null) {
                val prevRevision = reranked.revisedPrevSurface
                if (prevRevision != null) {
                    val surface = Engine.selectWordVariant(toNfc(prevRevision), Dictionary.Language.VI, toneStyle, vietlishKeys)
                    if (knownWords.contains(surface.lowercase(Locale.ROOT))) null else surface
                } else {
                    null
                }
            } else {
                null
            }
        // Next branches are dropped only when the rerank proposed a previous-word revision that
        // was rejected above.
        val resultNextBranches =
            if (reranked != null && (reranked.revisedPrevSurface == null || actualPrevContext != null)) {
                reranked.nextBranches
            } else {
                emptyList()
            }
        val resultRevisionGain =
            if (actualPrevContext != null && reranked != null) {
                reranked.revisionGain
            } else {
                0.0f
            }
        // An auto-accept word is set only alongside an accepted revision, but the raw committed
        // text is set whenever the top choice held.
        val resultAutoAcceptWord = if (actualPrevContext != null) topPrediction else null
        val resultAutoAcceptRaw = if (topMatchesRerank) committedRaw else null
        return Engine.VietlishSwipeOutcome(
            finalPrediction,
            correctedWord,
            actualPrevContext,
            resultRevisionGain,
            resultNextBranches,
            resultAutoAcceptWord,
            resultAutoAcceptRaw,
        )
    }

    // NFC-normalizes text only when it holds non-ASCII characters.
    private fun toNfc(text: String): String =
        if (text.any { it.code >= 128 }) Normalizer.normalize(text, Normalizer.Form.NFC) else text

}
