package app.brain

import app.emphasis.Options
import app.emphasis.TokenKind
import app.entity.KeyComparator2
import app.entity.RankComparator
import app.entity.StartupProvider
import app.lorritec.keyboard.ContextInvoker
import app.lorritec.keyboard.ModelOpener
import app.lorritec.keyboard.MultiActionTask
import app.lorritec.keyboard.TokenScorer
import app.lorritec.swipe.CandidateComparator
import app.keyboard.fields.FieldFacts
import app.keyboard.fields.FieldType
import app.vietnamese.AbstainReason
import app.vietnamese.BrainAllowance
import app.vietnamese.BrainDeviceState
import app.vietnamese.ChipCalibration
import app.vietnamese.ChipProposal
import app.vietnamese.ConfusionGraph
import app.vietnamese.CpetDecodeConfig
import app.vietnamese.CpetDecodeResult
import app.vietnamese.CpetGapInsertion
import app.vietnamese.CpetTokenEdit
import app.vietnamese.Decision
import app.vietnamese.EditVerdict
import app.vietnamese.IdMismatchMatcher
import app.vietnamese.LexiconSource
import app.vietnamese.ModelLimit
import app.vietnamese.ModelTier
import app.vietnamese.ModelTierPlanner
import app.vietnamese.OwnedWord
import app.vietnamese.ProposalSource
import app.vietnamese.ProposedEdit
import app.vietnamese.RestoreMode
import app.vietnamese.RewriteUtils
import app.vietnamese.Scorer
import app.vietnamese.SentenceCache
import app.vietnamese.SpanIndex
import app.vietnamese.Tone
import app.vietnamese.VietnameseSuggestor
import app.vietnamese.WordLists
import events.Closeables
import decode.DispatchLambda
import cylebex.SortComparator
import cylebex.ValueMapper
import scoring.BooleanToString
import java.text.Normalizer
import java.util.Collections
import java.util.Locale
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min

class PredictionEngine(
    val dictionaryLoader: StartupProvider,
    primaryModelLoader: DispatchLambda,
    val settings: MultiActionTask,
    secondaryModelLoader: ContextInvoker,
) {
    companion object CacheRegistry {
        @JvmField val noOpScorer: BooleanToString = BooleanToString()
        val liveSessions: MutableSet<PredictionEngine> = Collections.newSetFromMap(WeakHashMap())

        /** Clears the sentence and word caches of every live engine. */
        fun clearAll() {
            val sessions = synchronized(liveSessions) { liveSessions.toList() }
            for (engine in sessions) {
                synchronized(engine.stateLock) {
                    val cache = engine.wordCache
                    synchronized(cache) {
                        cache.recentSentences.clear()
                        cache.recentWordHashes.clear()
                    }
                    engine.invalidateCache()
                }
            }
        }
    }

    @Volatile var model: LexiconSource? = null

    @Volatile var lastRequestTime = 0L

    @Volatile var generation = 0L

    var contextToken: Long = 0L

    var lastResult: CachedResult? = null

    val wordCache = SentenceCache()

    val costModel = ChipCalibration(0)

    val primaryTier: ModelSlot = ModelSlot(primaryModelLoader)
    val secondaryTier: ModelSlot = ModelSlot(secondaryModelLoader)

    val dictionary: AtomicReference<DictionaryHolder?> = AtomicReference(null)
    val closed = AtomicBoolean(false)
    val resourceLock = Any()
    val stateLock = Any()

    init {
        synchronized(liveSessions) { liveSessions.add(this) }
    }

    /** Turns the field and device facts into this tick's [BrainAllowance]. */
    fun resolvePlan(device: BrainDeviceState, facts: FieldFacts?): BrainAllowance {
        val privateField = device.isPasswordOrIncognito || (
            facts != null && (
                facts.incognito || facts.noLearning || facts.sensitive
                    || facts.type == FieldType.PASSWORD || facts.type == FieldType.PIN
                    || facts.oneTimeCode || facts.credential
                )
            )
        val state = if (privateField != device.isPasswordOrIncognito) {
            device.copy(isPasswordOrIncognito = true)
        } else {
            device
        }
        // The ceiling only drops to Tier 1 once both slots have exhausted their load attempts.
        val ceiling = if (primaryTier.failureCount >= 3) {
            if (secondaryTier.failureCount >= 3) ModelTier.TIER1_LM else ModelTier.TIER2_CPET
        } else {
            ModelTier.TIER2_CPET
        }
        return ModelTierPlanner.decide(state, ceiling)
    }

    fun loadDictionary(): ConfusionGraph? {
        dictionary.get()?.let { return it.dictionary }
        val loaded = try {
            val bytes = dictionaryLoader()
            if (bytes != null) {
                try { ConfusionGraph.GraphLoader.load(bytes as ByteArray) } catch (_: IllegalArgumentException) { null }
            } else {
                null
            }
        } catch (_: Exception) {
            null
        }
        // Whoever loses the race returns the winner's graph.
        val holder = DictionaryHolder(loaded)
        while (!dictionary.compareAndSet(null, holder)) {
            if (dictionary.get() == null) continue
            return dictionary.get()?.dictionary
        }
        return holder.dictionary
    }

    fun checkWord(
        sentence: String,
        words: ArrayList<OwnedWord>,
        facts: FieldFacts,
        shouldCancel: TokenScorer?,
        device: BrainDeviceState,
        tickStartedAtMillis: Long,
        commitToken: Long,
        forbiddenRanges: Options?,
    ): Decision {
        val plan = resolvePlan(device, facts)
        if (plan.evictIdleModels) unloadModels()
        if (closed.get() || plan.tier == ModelTier.OFF) {
            val reason = if (plan.limit == ModelLimit.PRIVATE_FIELD) {
                AbstainReason.FIELD_BLOCKED
            } else {
                AbstainReason.NO_ELIGIBLE_WORD
            }
            return Decision.Abstain(reason)
        }
        val key = SentenceCache.SentenceKey(
            commitToken,
            SentenceCache.textHash(SentenceCache.normalize(sentence)),
            sentence.length,
        )
        val resolvedModel: ConfigExportResult?
        val modeOrdinal: Int
        val myGeneration: Long
        val dictSnapshot: DictionaryHolder?
        val modelSnapshot: LexiconSource?
        synchronized(stateLock) {
            if (closed.get()) {
                return Decision.Abstain(AbstainReason.NO_ELIGIBLE_WORD)
            }
            contextToken = commitToken
            resolvedModel = primaryTier.model?.takeIf {
                plan.tier >= ModelTier.TIER2_CPET && it.threadCount() <= plan.cpuThreadCap
            }
            modeOrdinal = when {
                resolvedModel != null -> 2
                shouldCancel != null -> 1
                else -> 0
            }
            generation += 1
            myGeneration = generation
            val memo = lastResult
            if (memo != null) {
                val tokenKept = synchronized(wordCache) { wordCache.recentSentences[key] != null }
                // Replay only an identical request: same sentence, owned words, field and mode.
                if (
                    tokenKept
                    && memo.key == key
                    && memo.mode == modeOrdinal
                    && memo.options == facts
                    && memo.words == words
                ) return memo.result
            }
            lastRequestTime = tickStartedAtMillis
            dictSnapshot = dictionary.get()
            modelSnapshot = model
        }
        val ownedWordsSnapshot = words.toList()
        val graph: ConfusionGraph? = if (dictSnapshot != null) dictSnapshot.dictionary else loadDictionary()

        val deviceScorer: Scorer = if (shouldCancel != null) {
            WordPredictor2(shouldCancel, graph, sentence, ownedWordsSnapshot)
        } else {
            noOpScorer
        }

        val cpetResult: LogProbScorer? = if (resolvedModel != null && modelSnapshot != null) {
            val cpetTokens = SpanIndex(
                sentence,
                RewriteUtils.extractLinks(sentence, forbiddenRanges), forbiddenRanges,
            )
            try {
                val cpetSlate = VietnameseSuggestor.buildResult(
                    cpetTokens,
                    VietnameseSuggestor.tokenizeWithMappings(cpetTokens, ownedWordsSnapshot),
                    modelSnapshot,
                    graph,
                    RestoreMode.BALANCED_CHIP,
                )
                if (cpetSlate.hasFlaggedCandidates()) {
                    synchronized(resourceLock) {
                        if (primaryTier.model === resolvedModel) {
                            resolvedModel.decode(cpetSlate)?.let { LogProbScorer(cpetSlate, it) }
                        } else {
                            null
                        }
                    }
                } else {
                    null
                }
            } catch (_: RuntimeException) {
                null
            }
        } else {
            null
        }

        val verdictScorer: Scorer = if (cpetResult != null) {
            PackValidator(cpetResult, deviceScorer)
        } else {
            deviceScorer
        }
        val verdictCosts: ChipCalibration = if (cpetResult != null) costModel else ChipCalibration(0)

        val fieldType = facts.type
        val filledResult: Decision =
            if ((fieldType == FieldType.PROSE || fieldType == FieldType.SEARCH)
                && !facts.incognito && !facts.noLearning && !facts.sensitive
                && fieldType != FieldType.PASSWORD && fieldType != FieldType.PIN
                && !facts.oneTimeCode && !facts.credential
                && !facts.noAutoCorrect && !facts.rawText
            ) {
            val tokens = SpanIndex(
                sentence,
                RewriteUtils.extractLinks(sentence, forbiddenRanges), forbiddenRanges,
            )

            // Slate codes: 0 word, 1 number, 2 other protected span, 3 punctuation.
            val slate = ArrayList<WordLists.WordInfo>()
            var i = 0
            var nextMatch = 0
            while (i < tokens.text.length) {
                while (nextMatch < tokens.spans.size
                    && tokens.spans[nextMatch].end <= i
                ) nextMatch++
                val m = tokens.spans.getOrNull(nextMatch)
                if (m != null && m.start <= i) {
                    slate.add(
                        WordLists.WordInfo(
                            if (m.kind == TokenKind.NUMBER) "<num>" else "",
                            m.start,
                            m.end,
                            if (m.kind == TokenKind.NUMBER) 1 else 2,
                        )
                    )
                    i = m.end
                    continue
                }
                val c = tokens.text[i]
                if (c.isWhitespace()) { i++; continue }
                if (!c.isLetter()) {
                    // A run of symbols collapses into one punctuation entry.
                    if (slate.lastOrNull()?.code != 3) {
                        slate.add(WordLists.WordInfo("", i, i + 1, 3))
                    }
                    i++
                    continue
                }
                val nextMatchStart = tokens.spans.getOrNull(nextMatch)?.start ?: tokens.text.length
                // Letters, combining marks and apostrophes between two letters form one word.
                var j = i
                while (j < nextMatchStart) {
                    val ch = tokens.text[j]
                    if (!ch.isLetter()) {
                        val combining = when (Character.getType(ch)) {
                            Character.COMBINING_SPACING_MARK.toInt(),
                            Character.NON_SPACING_MARK.toInt(),
                            Character.ENCLOSING_MARK.toInt(),
                            -> true
                            else -> false
                        }
                        if (!combining) {
                            val interiorApostrophe =
                                (ch == '\'' || ch == '\u2019')
                                    && j > 0 && tokens.text[j - 1].isLetter()
                                    && j + 1 < tokens.text.length && tokens.text[j + 1].isLetter()
                            if (!interiorApostrophe) break
                        }
                    }
                    j++
                }
                slate.add(
                    WordLists.WordInfo(
                        Normalizer.normalize(
                            tokens.text.substring(i, j), Normalizer.Form.NFC,
                        ).lowercase(Locale.ROOT),
                        i,
                        j,
                        0,
                    )
                )
                i = j
            }
            // Skip trailing punctuation.
            var currentSlot = slate.size - 1
            while (currentSlot >= 0 && slate[currentSlot].code == 3) currentSlot--

            var rejectReason = AbstainReason.NO_ELIGIBLE_WORD
            var best: ChipProposal? = null
            var offered = 0
            while (currentSlot >= 0 && offered < 3) {
                val current = slate[currentSlot]
                if (current.code == 2) rejectReason = Closeables.mergeReason(rejectReason, AbstainReason.SHIELD_BLOCKED)
                if (current.code != 0 && current.code != 1) break
                offered++
                val previous = currentSlot - 1
                if (previous >= 0 && slate[previous].code == 0) {
                    val typed = slate[previous]
                    val correction = ownedWordsSnapshot
                        .firstOrNull { it.start == typed.start && it.end == typed.end }
                        ?.evidence
                    val slotDecision: Decision = if (correction != null && correction.eligible) {
                        // Words from the current slot to the end of the slate.
                        val context = ArrayList((currentSlot..previous + offered).map { slate[it].word })
                        // Up to two words right before the typed word.
                        val left = ArrayList<String>(2)
                        var cursor = currentSlot - 2
                        while (cursor >= 0 && left.size < 2
                            && (slate[cursor].code == 0 || slate[cursor].code == 1)
                        ) {
                            left.add(0, slate[cursor].word)
                            cursor--
                        }
                        val typedWord = typed.word
                        val unsureCandidates = ArrayList<WordLists.Candidate>()
                        var reason = AbstainReason.NO_ELIGIBLE_WORD
                        if (typedWord == "so") {
                            if (context.any { it in WordLists.comparisonWords }) {
                                reason = AbstainReason.COMPARISON_VETO
                            } else if (context.firstOrNull() == "<num>" && left.isNotEmpty()) {
                                val lastLeft = left[left.size - 1]
                                val classifiers = WordLists.classifierWords
                                if ((lastLeft in classifiers
                                        || left.size >= 2 && (left[left.size - 2] + " " + lastLeft) in classifiers)
                                    && WordLists.isCorrectableSlate(slate)
                                ) {
                                    unsureCandidates.add(
                                        WordLists.Candidate("số", ProposalSource.DOCUMENT_NUMBER, null, 5.5, false)
                                    )
                                }
                            }
                        } else if (typedWord in WordLists.confusableWords) {
                            reason = AbstainReason.AMBIGUOUS_ENGLISH
                        } else if (typedWord == "then" && left.lastOrNull() in WordLists.comparativeWords) {
                            unsureCandidates.add(
                                WordLists.Candidate("than", ProposalSource.ENGLISH_CUE, null, ln(0.5), true)
                            )
                        } else if (graph != null && (typed.graphEligible || WordLists.isCorrectableSlate(slate))) {
                            for (edge in graph.suggest(16, typedWord)) {
                                // A missing-tone edge must actually add a diacritic.
                                if (edge.confusionClass == Tone.TONE_MISSING
                                    && edge.target.none { character -> character.code >= 192 }
                                ) continue
                                unsureCandidates.add(
                                    WordLists.Candidate(
                                        edge.target,
                                        ProposalSource.CONFUSION_GRAPH,
                                        edge.confusionClass,
                                        ln(edge.priorWeight.toDouble()),
                                        true,
                                    )
                                )
                            }
                        }
                        if (unsureCandidates.isEmpty()) {
                            Decision.Abstain(reason)
                        } else {
                            val sourceScore = verdictScorer.score(typedWord, left, context).let {
                                if (it.isNaN()) it else it.coerceIn(-30.0, 0.0)
                            }
                            val evidenceLogOdds = max(0.0, 0.0) + correction.priorLogOdds
                            var slotBest: ChipProposal? = null
                            var slotReason = AbstainReason.BELOW_CONFIDENCE
                            for (candidate in unsureCandidates) {
                                val replacementScore = verdictScorer.score(candidate.text, left, context).let {
                                    if (it.isNaN()) it else it.coerceIn(-30.0, 0.0)
                                }
                                val contextDelta = replacementScore - sourceScore
                                if (contextDelta.isNaN()) continue
                                // Only flagged candidates may gain from context.
                                val advantage = if (candidate.flagged) contextDelta else min(0.0, contextDelta)
                                val margin = candidate.score + advantage - evidenceLogOdds
                                val logit = (margin - 0.0) / verdictCosts.temperature
                                if (!(logit >= 3.892) || (slotBest != null && logit <= slotBest.logOdds)) continue
                                val original = sentence.substring(typed.start, typed.end)
                                // Keep the typed word's capitalisation.
                                val replacementStr =
                                    if (original.isNotEmpty() && original[0].isUpperCase()) {
                                        if (original.length > 1 && original.none { ch -> ch.isLowerCase() }) {
                                            candidate.text.uppercase(Locale.ROOT)
                                        } else {
                                            candidate.text.replaceFirstChar { it.titlecase(Locale.ROOT) }
                                        }
                                    } else {
                                        candidate.text
                                    }
                                if (generation == myGeneration) {
                                    val rejectedBefore = synchronized(wordCache) {
                                        wordCache.recentWordHashes[SentenceCache.queryHash(original, replacementStr)] != null
                                    }
                                    if (!rejectedBefore) {
                                        val editResult = RewriteUtils.checkEdit(
                                            tokens,
                                            ProposedEdit(typed.start, typed.end, replacementStr),
                                            original,
                                        )
                                        if (editResult != EditVerdict.ALLOWED) {
                                            slotReason = Closeables.mergeReason(slotReason, AbstainReason.SHIELD_BLOCKED)
                                            continue
                                        }
                                        val probability = 1.0 / (exp(-logit) + 1.0)
                                        slotBest = ChipProposal(
                                            typed.start,
                                            typed.end,
                                            original,
                                            replacementStr,
                                            probability,
                                            logit,
                                            candidate.source,
                                            candidate.confusionClass,
                                        )
                                        continue
                                    }
                                }
                                slotReason = Closeables.mergeReason(slotReason, AbstainReason.REJECTED_BEFORE)
                            }
                            if (slotBest != null) Decision.Offer(slotBest) else Decision.Abstain(slotReason)
                        }
                    } else {
                        Decision.Abstain(AbstainReason.NO_ELIGIBLE_WORD)
                    }
                    when (slotDecision) {
                        is Decision.Offer -> {
                            if (best == null || slotDecision.chip.logOdds > best.logOdds) {
                                best = slotDecision.chip
                            }
                        }
                        is Decision.Abstain -> rejectReason = Closeables.mergeReason(rejectReason, slotDecision.reason)
                    }
                }
                currentSlot = previous
            }
            if (best != null) Decision.Offer(best) else Decision.Abstain(rejectReason)
        } else {
            Decision.Abstain(AbstainReason.FIELD_BLOCKED)
        }
        synchronized(stateLock) {
            if (closed.get() || generation != myGeneration) {
                return Decision.Abstain(AbstainReason.NO_ELIGIBLE_WORD)
            }
            synchronized(wordCache) {
                wordCache.recentSentences[key] = true
                val iterator = wordCache.recentSentences.keys.iterator()
                while (wordCache.recentSentences.size > 64) { iterator.next(); iterator.remove() }
            }
            lastResult = CachedResult(key, ownedWordsSnapshot, facts, modeOrdinal, filledResult)
        }
        return filledResult
    }

    /** Drops both resident model slots and the lexicon index. */
    fun unloadModels() {
        synchronized(resourceLock) {
            val primary = primaryTier.model
            if (primary != null) {
                primaryTier.model = null
                try { primary.close() } catch (_: RuntimeException) {}
            }
            val secondary = secondaryTier.model
            if (secondary != null) {
                secondaryTier.model = null
                try { secondary.close() } catch (_: RuntimeException) {}
            }
            (model as? VocabularyIndex)?.let { lexicon ->
                synchronized(lexicon.lock) { lexicon.index = null }
            }
            model = null
        }
    }

    fun invalidateCache() {
        generation += 1L
        lastResult = null
    }

    fun clearCacheFor(targetHash: Long) {
        synchronized(stateLock) {
            synchronized(wordCache) {
                wordCache.recentSentences.keys.removeAll(IdMismatchMatcher(targetHash))
            }
            contextToken = targetHash
            invalidateCache()
        }
    }

    fun preloadModels(device: BrainDeviceState, idleStartedAtMillis: Long) {
        val plan = resolvePlan(device, null)
        if (closed.get() || plan.tier < ModelTier.TIER2_CPET) return
        synchronized(resourceLock) {
            val residentModel = Ref.ObjectRef<LexiconSource?>()
            residentModel.element = model
            val hadModel = Ref.BooleanRef()
            hadModel.element = residentModel.element != null
            val opener = ModelOpener(hadModel, residentModel, this, 2)
            loadTier(primaryTier, plan.cpuThreadCap, idleStartedAtMillis, opener, null)
            loadTier(secondaryTier, plan.cpuThreadCap, idleStartedAtMillis, opener, ValueMapper(13))
        }
    }

    /** Loads a model into [slot] under [threadCap]; a slot gives up after three failures. */
    fun loadTier(
        slot: ModelSlot,
        threadCap: Int,
        modelGeneration: Long,
        opener: ModelOpener,
        publish: ValueMapper?,
    ): Boolean {
        val loader = slot.loader
        val resident = slot.model
        if (resident != null && resident.threadCount() <= threadCap) {
            val resolvedModel = model
            if (resolvedModel != null && publish != null) {
                publish.invoke(resolvedModel)
            }
            return true
        }
        // A resident model opened under a different thread budget is closed, not reused.
        val stale = slot.model
        if (stale != null) {
            slot.model = null
            try { stale.close() } catch (_: RuntimeException) {}
        }
        if (closed.get() || slot.failureCount >= 3) return false
        val nativeModel: ConfigExportResult? = try { loader(threadCap) as ConfigExportResult? } catch (_: Exception) { null }
        if (nativeModel == null) {
            slot.failureCount++
            return false
        }
        val readyModel = opener() as LexiconSource?
        if (readyModel == null) {
            try { nativeModel.close() } catch (_: RuntimeException) {}
            slot.failureCount++
            return false
        }
        if (publish != null) {
            try {
                publish.invoke(readyModel)
            } catch (e: Throwable) {
                try { nativeModel.close() } catch (_: RuntimeException) {}
                if (e is InterruptedException || e is ThreadDeath) throw e
                slot.failureCount++
                return false
            }
        }
        if (closed.get()) {
            try { nativeModel.close() } catch (_: RuntimeException) {}
            return false
        }
        model = readyModel
        slot.model = nativeModel
        lastRequestTime = modelGeneration
        return true
    }

    fun learnWord(generation: Long, forbiddenRanges: String, chosenRanges: String) {
        synchronized(stateLock) {
            wordCache.learn(contextToken, forbiddenRanges, chosenRanges)
            invalidateCache()
            lastRequestTime = generation
        }
    }

    fun suggestSureFixes(
        sentence: String,
        words: List<OwnedWord>,
        facts: FieldFacts?,
        device: BrainDeviceState,
        generation: Long,
        forbiddenRanges: Options?,
    ): CpetDecodeResult? {
        val mode = RestoreMode.AUTO_SILENT
        val plan = resolvePlan(device, facts)
        if (plan.evictIdleModels) unloadModels()
        val model = primaryTier.model
        val current = this.model
        if (closed.get() || plan.tier < ModelTier.TIER2_CPET || model == null || current == null) {
            return null
        }
        if (model.threadCount() > plan.cpuThreadCap) {
            unloadModels()
            return null
        }
        lastRequestTime = generation
        val dictionary = loadDictionary()
        val tokens = SpanIndex(
            sentence,
            RewriteUtils.extractLinks(sentence, forbiddenRanges), forbiddenRanges,
        )

        val settings = model.settingsByName()["Only sure fixes"] as CpetDecodeConfig? ?: return null
        val slate = VietnameseSuggestor.buildResult(
            tokens,
            VietnameseSuggestor.tokenizeWithMappings(tokens, words),
            current,
            dictionary,
            mode,
        )
        val nSlots = slate.tokenCount
        if (nSlots == 0) return CpetDecodeResult.EMPTY

        if (!slate.hasFlaggedCandidates()) return CpetDecodeResult.EMPTY

        val decode = synchronized(resourceLock) { if (primaryTier.model === model) model.decode(slate) else null } ?: return null
        if (
            nSlots == 0 || decode.logits.size != nSlots * 8 ||
            decode.confidences.size != nSlots || decode.gapLogits.size != nSlots * 25
        ) {
            return CpetDecodeResult.EMPTY
        }

        // Per slot: index 0 is "keep", indices 1..7 are tone alternatives.
        val logits = decode.logits
        val confidences = decode.confidences
        val stripped = slate.mode == RestoreMode.EXPLICIT_STRIPPED_RESTORE
        val requiredKeepLogProbGap = if (stripped) 0.0f else settings.deltaKeep
        val immutableSlots = BooleanArray(nSlots) { slot ->
            slate.locked[slot] ||
                slate.tokenIds[slot].let { it == 0 || it == 5 || it >= 0x9000 } ||
                run {
                    val flags = slate.flags[slot].toInt()
                    (flags and 0x04) != 0 || (!stripped && (flags and 0x34) != 0)
                }
        }
        val edits = ArrayList<CpetTokenEdit>()
        val firstSlot = slate.firstSlot
        val starts = slate.starts
        val ends = slate.ends
        val rawSurfaces = slate.spanIndex
        val surfaces = slate.surfaces
        val toneSurfaces = slate.toneSurfaces
        val templates = slate.candidateMask
        for (slot in 0 until nSlots) {
            if (immutableSlots[slot]) continue
            val base = slot * 8
            if (!templates[base]) continue
            val keep = logits[base]
            var bestTone = -1
            var bestLogit = Float.NEGATIVE_INFINITY
            for (tone in 1 until 8) {
                val slotIdx = base + tone
                if (!templates[slotIdx]) continue
                if (stripped) {
                    val oracle = toneSurfaces[slotIdx]
                    val attestsStripped = if (oracle != null) {
                        val folded = VietnameseSuggestor.normalizeText(surfaces[slot])
                        oracle != folded &&
                            VietnameseSuggestor.stripDiacritics(oracle) == folded &&
                            run {
                                val flags = slate.flags[slot].toInt()
                                !((flags and 0x80) != 0 && (flags and 0x40) == 0)
                            }
                    } else {
                        false
                    }
                    if (!attestsStripped) continue
                }
                if (logits[slotIdx] > bestLogit) {
                    bestTone = tone
                    bestLogit = logits[slotIdx]
                }
            }
            if (bestTone >= 0 && bestLogit > keep + requiredKeepLogProbGap) {
                val gain = bestLogit - keep
                if (gain.isFinite() && gain >= 0.0f) {
                    val confidence = confidences[slot]
                    if (stripped || confidence >= settings.tau) {
                        val replacement = surfaces[slot]
                        val toneSurface = toneSurfaces[base + bestTone]
                        if (toneSurface != null) {
                            val modeledReplacement = VietnameseSuggestor.matchCase(replacement, toneSurface)
                            if (modeledReplacement != replacement) {
                                val start = starts[slot]
                                val end = ends[slot]
                                val edit = ProposedEdit(
                                    start,
                                    end,
                                    modeledReplacement,
                                )
                                if (RewriteUtils.checkEdit(rawSurfaces, edit, replacement) ==
                                    EditVerdict.ALLOWED
                                ) {
                                    edits.add(
                                        CpetTokenEdit(
                                            firstSlot + slot,
                                            start,
                                            end,
                                            replacement,
                                            modeledReplacement,
                                            bestTone,
                                            confidence,
                                            gain,
                                        ),
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        val topInsertions = ArrayList<CpetGapInsertion>()
        if (edits.isEmpty() && topInsertions.isEmpty()) return CpetDecodeResult.EMPTY

        val designatedEdits = ArrayList<ProposedEdit>(edits.size)
        edits.forEach { edit ->
            designatedEdits += ProposedEdit(edit.startOffset, edit.endOffset, edit.newSurface)
        }
        val designatedInsertions = ArrayList<ProposedEdit>(topInsertions.size)
        topInsertions.forEach { insertion ->
            designatedInsertions += Closeables.gapToEdit(slate, insertion)
        }
        if (
            RewriteUtils.checkEdits(rawSurfaces, designatedEdits + designatedInsertions) ==
                EditVerdict.ALLOWED
        ) {
            return CpetDecodeResult(edits, topInsertions)
        }

        // Keep the largest set of edits, in sorted order, that the shield still allows together.
        val acceptedTokens = ArrayList<CpetTokenEdit>()
        val acceptedEdits = ArrayList<ProposedEdit>()
        edits.sortedWith(KeyComparator2(2)).forEach { edit ->
            acceptedEdits.add(ProposedEdit(edit.startOffset, edit.endOffset, edit.newSurface))
            if (RewriteUtils.checkEdits(rawSurfaces, acceptedEdits) == EditVerdict.ALLOWED) {
                acceptedTokens.add(edit)
            } else {
                acceptedEdits.removeAt(acceptedEdits.lastIndex)
            }
        }
        val acceptedInsertions = ArrayList<CpetGapInsertion>()
        topInsertions.sortedWith(SortComparator(3)).forEach { insertion ->
            acceptedEdits.add(Closeables.gapToEdit(slate, insertion))
            if (RewriteUtils.checkEdits(rawSurfaces, acceptedEdits) == EditVerdict.ALLOWED) {
                acceptedInsertions.add(insertion)
            } else {
                acceptedEdits.removeAt(acceptedEdits.lastIndex)
            }
        }
        return CpetDecodeResult(
            acceptedTokens.sortedWith(RankComparator(6)),
            acceptedInsertions.sortedWith(CandidateComparator(3)),
        )
    }

    class DictionaryHolder(val dictionary: ConfusionGraph?)

    class CachedResult(
        val key: SentenceCache.SentenceKey,
        val words: List<OwnedWord>,
        val options: FieldFacts,
        val mode: Int,
        val result: Decision,
    )

    class ModelSlot(val loader: (Int) -> Any?) {
        @Volatile var model: ConfigExportResult? = null
        @Volatile var failureCount: Int = 0
    }
}
