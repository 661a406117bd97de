/*
 * Runs one single-key decode request and passes its outcome to the responder through
 * engine.postIfCurrent, tagged with requestId. decodeVietlish loads the ranker dictionary and
 * builds a tone-expanded shortlist. It ranks with the V4 neural LM when that model is loaded, and
 * with the dictionary search otherwise. It then filters the candidates and decides whether to
 * offer a revision of the previous word. Failures other than interruption fall back to
 * engine.predictSwipe. Whether run succeeds or throws, sessions are closed once the engine is
 * closed and its model executor is shut down.
 */
package decode

import android.util.Log
import app.lorritec.keyboard.Dictionary
import app.lorritec.keyboard.PredictionBuilder
import app.lorritec.keyboard.PredictionCounters
import app.lorritec.keyboard.PredictionRegistry
import app.lorritec.keyboard.PredictionResultHandler
import app.lorritec.keyboard.FusionResult
import app.lorritec.keyboard.PrevBranch
import app.lorritec.keyboard.RawBeamKey
import app.lorritec.keyboard.MixedVocabulary
import app.lorritec.keyboard.V4NeuralLm
import app.lorritec.keyboard.VietDictionary
import app.lorritec.keyboard.VietlishRankerStore
import scoring.ScoreModel.TokenNormalizer as Logit
import decode.Engine.VietlishSwipeOutcome
import java.text.Normalizer

/**
 * An uppercase typedChar makes model results uppercased, and useSuggestions decides whether
 * suggestions reach the ranker.
 */
class DecodeTask(
		@JvmField val engine: Engine,
		@JvmField val input: String,
		@JvmField val history: List<String>,
		@JvmField val fuzzy: Boolean,
		@JvmField val useSuggestions: Boolean,
		@JvmField val suggestions: List<PrevBranch>,
		@JvmField val contextWords: List<String>,
		@JvmField val weight: Float,
		@JvmField val config: Logit,
		@JvmField val requestId: Long,
		@JvmField val typedChar: Char,
		@JvmField val responder: PredictionResultHandler
): Runnable {

    override fun run() {
				try {
				// Any decode failure except InterruptedException or ThreadDeath is logged with
				// only the token length and exception class, then replaced by an outcome built
				// from a plain swipe prediction alone.
				val vietlishOutcome = try { decodeVietlish() }
						catch (r: Throwable) {
								// Interruption and thread death are rethrown so cancellation of
								// the worker is not swallowed.
								if (r is InterruptedException || r is ThreadDeath) throw r
								Log.w("CtcEngineAdapter", "Single-key Vietlish decode failed (tokenLen=${input.length}, ${r.javaClass.simpleName})")
								VietlishSwipeOutcome(engine.predictSwipe(input, null))
						}
				// The responder is not called directly; the callback and requestId go to
				// postIfCurrent, and all five outcome fields are forwarded.
				engine.postIfCurrent(requestId, {
					responder.onSingleKeyResult(vietlishOutcome.prediction, vietlishOutcome.revisedPrevSurface,
						vietlishOutcome.revisionGain, vietlishOutcome.nextBranches,
						vietlishOutcome.revisionTargetCurrent)
				})
				} catch (t: Throwable) {
						// This cleanup is needed because the check after the try is skipped when
						// an exception propagates.
						if (engine.closed && engine.modelExecutor.executor.isShutdown) {
								engine.closeSessions()
						}
						throw t
				}
        if (engine.closed && engine.modelExecutor.executor.isShutdown) {
            engine.closeSessions()
        }
    }

		/**
		 * Decodes the single-key input through the V4 neural LM when it is loaded and
		 * through the dictionary search otherwise. LM failures are logged and fall back
		 * to the dictionary search; any other failure is thrown to [run], which falls
		 * back to [Engine.predictSwipe].
		 */
		private fun decodeVietlish(): VietlishSwipeOutcome {
				// Without a ranker dictionary, no shortlist or LM work is done.
				val dictionary = VietlishRankerStore.loadModel(engine.context)
						?: return VietlishSwipeOutcome(engine.predictSwipe(input, null))
				// fuzzy drives both shortlistTrimmed and contractionCascade.
				val prevContext = PredictionRegistry.buildContext(history, lockFullContext = false, shortlistTrimmed = fuzzy, contractionCascade = fuzzy)
				// first holds the known Vietnamese words; second is the lexicon, whose surfaces
				// map lowercase keys to display forms.
				val collected = engine.collectKnownWords()
				val knownVi = collected.first
				val lexicon = collected.second
				val toneStyle = engine.readToneStyle()
				val aliasKeys = lexicon.surfaces.keys
				val shortlistExtras = if (useSuggestions) suggestions else emptyList()
				// Anchors are the raw input, the dictionary variants of its lowercase form, and
				// each extra branch surface, with duplicates dropped by the set.
				val viAnchors: Set<String> = buildSet {
						add(input)
						addAll(dictionary.variantsOf(input.lowercase()))
						for (branch in shortlistExtras) add(branch.surface)
				}
				// The same shortlist is used by the LM ranking, the dictionary search and the
				// final filter.
				val vietlishShortlist: Set<String> = Engine.expandToneVariants(knownVi, toneStyle, aliasKeys, viAnchors.toList())

				val fusion = try {
						val model = V4NeuralLm.model
						if (model == null) {
								// Not loaded yet: start loading and use the dictionary search this time.
								V4NeuralLm.load(engine.context)
								null
						} else {
								// The whole input is fed as a single beam.
								val beam = RawBeamKey(input, 0.0, 1, 0.0, displayOverride = null)
								PredictionCounters.swipeNeuralCalls.incrementAndGet()
								// topWordK evaluates to 12, since maxOf(8, 12) is 12; the counter
								// for batched lookback only counts calls with at least two extras.
								SuggestionFusion.rankSuggestions(
										beams = listOf(beam),
										previousWords = history,
										vocabulary = dictionary,
										model = model,
										bilingualPrev = prevContext,
										shortlistExtras = shortlistExtras,
										topWordK = maxOf(8, 12),
										knownVi = vietlishShortlist,
										contextWords = contextWords,
										weight = weight,
										logit = config
								)?.also { if (shortlistExtras.size >= 2) PredictionCounters.lookbackBatchedCalls.incrementAndGet() }
								?.let { if (Character.isUpperCase(typedChar)) it.uppercased() else it }
						}
				} catch (e: Throwable) {
						// Any other LM failure gives null fusion, which selects the dictionary
						// search below.
						if (e is InterruptedException || e is ThreadDeath) throw e
						Log.w("CtcEngineAdapter", "Single-key V4 neural LM failed (${e.javaClass.simpleName}) — falling back to VKLM v2")
						null
				}
				// The fallback search keeps up to 8 results with cutoff 10 and the same shortlist.
				val initialRank: Dictionary.RankResult = fusion?.rankResult ?: run {
						val logit = Engine.logitOrDefault(config, weight)
						dictionary.search(
								viKey = input, previous = history,
								query = Dictionary.Query(
										k = 8,
										shortlist = vietlishShortlist,
										logit = logit,
										cutoff = 10
								),
								vocabulary = prevContext
						)
				}
				val candidates = PredictionBuilder.buildPredictions(
						initialRank, vietlishShortlist, toneStyle, aliasKeys
				)
				// If filtering leaves no words, a swipe prediction reuses the already collected
				// pair.
				var scored = MixedVocabulary.filter(candidates, lexicon, vietlishShortlist)
				if (scored.words.isEmpty()) scored = engine.predictSwipe(input, collected)
				// This stays null when there is no fusion or the LM gave no suggestions, which
				// also blocks any revision.
				val preToneActual = fusion?.rankResult?.suggestions?.firstOrNull()?.text
						?.let { nfcIfNonAscii(it) }
				// The top LM suggestion is tone-styled as EN or VI by its language, then replaced
				// by the lexicon's display form when its lowercase key is present.
				val preToneTarget = fusion?.rankResult?.suggestions?.firstOrNull()?.let { tok ->
						val nfc = nfcIfNonAscii(tok.text)
						val appliedSurface = Engine.applyToneStyle(nfc, if (tok.language == Dictionary.Language.EN) VietDictionary.Source.EN else VietDictionary.Source.VI, toneStyle, aliasKeys)
						lexicon.surfaces[appliedSurface.lowercase()] ?: appliedSurface
				}
				// The revision counts only if the filtered top word equals that target ignoring
				// case.
				val revisionAccepted = preToneActual != null
						&& scored.words.firstOrNull()?.equals(preToneTarget, ignoreCase = true) == true
				// A revision of the previous word is only offered when it is not already in the shortlist.
				val rawPrevRev = fusion?.revisedPrevSurface
				val revisedPrevDisplay: String? = if (revisionAccepted && rawPrevRev != null) {
						val nfc = nfcIfNonAscii(rawPrevRev)
						val applied = Engine.applyToneStyle(nfc, VietDictionary.Source.VI, toneStyle, aliasKeys)
						if (applied.lowercase() !in vietlishShortlist) applied else null
				} else null
				// A proposed revision that was not displayed also suppresses next branches; with
				// no proposal, the branches pass through whenever fusion exists.
				val emitNext = fusion != null && (fusion.revisedPrevSurface == null || revisedPrevDisplay != null)
				// Both !! uses are reached only when revisedPrevDisplay or emitNext is set, and
				// each of these requires a non-null fusion.
				return VietlishSwipeOutcome(
						prediction = scored,
						revisedPrevSurface = revisedPrevDisplay,
						revisionGain = if (revisedPrevDisplay != null) fusion!!.revisionGain else 0f,
						nextBranches = if (emitNext) fusion!!.nextBranches else emptyList(),
						revisionTargetCurrent = if (revisedPrevDisplay != null) scored.words.firstOrNull() else null,
						acceptedModelSurface = if (revisionAccepted) preToneActual else null,
				)
		}

		/**
		 * Only text with a character at or above 0x80 is NFC-normalized; for example, "xin" is
		 * returned unchanged.
		 */
		private fun nfcIfNonAscii(text: String): String =
				if (text.any { it.code >= 0x80 }) Normalizer.normalize(text, Normalizer.Form.NFC) else text

		/**
		 * Texts and branch displays are uppercased, while scores, permille, language flags,
		 * revisedPrevSurface and revisionGain are kept.
		 */
		private fun FusionResult.uppercased(): FusionResult {
				val newRank = this.rankResult.let { rank ->
						Dictionary.RankResult(
								suggestions = rank.suggestions.map { cand ->
										Dictionary.Suggestion(
												text = cand.text.uppercase(),
												permille = cand.permille,
												score = cand.score,
												language = cand.language,
												keyIndex = cand.keyIndex,
												ascii = cand.ascii,
												modified = cand.modified
										)
								},
								viShare = rank.viShare,
								changed = rank.changed
						)
				}
				val newBranches = this.nextBranches.map { b ->
						b.copy(display = b.display.uppercase())
				}
				return FusionResult(
						rankResult = newRank,
						revisedPrevSurface = this.revisedPrevSurface,
						revisionGain = this.revisionGain,
						nextBranches = newBranches
				)
		}
}
