package decode

import app.lorritec.keyboard.ContextLanguageModel
import app.lorritec.keyboard.Dictionary
import app.lorritec.keyboard.FusionResult
import app.lorritec.keyboard.PrevBranch
import app.lorritec.keyboard.RawBeamKey
import app.lorritec.keyboard.fuseGesture
import app.lorritec.keyboard.fuseTap
import scoring.ScoreModel.TokenNormalizer
import kotlin.math.ln

/** The fused ranking of the single-key Vietlish decode (DecodeTask): the beams ranked by [fuseGesture]. */
object SuggestionFusion {
    /**
     * Ranks [beams] after [previousWords] with [model] over [vocabulary], carrying [shortlistExtras] as the previous
     * word's branches and returning at most [topWordK] words. The Vietnamese words of [knownVi] get [logit]'s prior
     * (its probability as log-odds); the context is [bilingualPrev]'s, else [contextWords], weighed by [weight].
     */
    @JvmStatic
    fun rankSuggestions(
        beams: List<RawBeamKey>,
        previousWords: List<String>,
        vocabulary: Dictionary,
        model: ContextLanguageModel,
        bilingualPrev: Dictionary.ScoringConfig,
        shortlistExtras: List<PrevBranch>,
        topWordK: Int,
        knownVi: Set<String>,
        contextWords: List<String>,
        weight: Float,
        logit: TokenNormalizer,
    ): FusionResult? {
        val p = logit.probability.coerceIn(1e-6, 1 - 1e-6)
        val bias = ln(p / (1 - p)).toFloat()
        val prior = Dictionary.LanguagePrior { surface, language ->
            if (language == Dictionary.Language.VI && surface.lowercase() in knownVi) bias else 0f
        }
        val context = bilingualPrev.context.ifEmpty { contextWords }
        return fuseGesture(beams, context, vocabulary, model, prior, shortlistExtras, topWordK, emptySet(), previousWords,
            weight, null)
    }

    /**
     * The fused reading of the [word] typed before a Vietlish swipe (DecodeTask2): the word and its near misses
     * ranked by [fuseTap] after [context] with [scorer] over [ranker]; the context is [scoringConfig]'s, else
     * [secondaryContext], weighed by [timeBudget]. The Vietnamese words of [knownWords] get [weights]' prior, as in
     * [rankSuggestions]; [allowOverride] lets the tones be restored over the letters typed.
     */
    @JvmStatic
    fun fuse(
        word: String,
        context: List<String>,
        ranker: Dictionary,
        scorer: ContextLanguageModel,
        scoringConfig: Dictionary.ScoringConfig,
        knownWords: Set<String>,
        secondaryContext: List<String>,
        allowOverride: Boolean,
        timeBudget: Float,
        weights: TokenNormalizer,
    ): FusionResult? {
        val p = weights.probability.coerceIn(1e-6, 1 - 1e-6)
        val bias = ln(p / (1 - p)).toFloat()
        val prior = Dictionary.LanguagePrior { surface, language ->
            if (language == Dictionary.Language.VI && surface.lowercase() in knownWords) bias else 0f
        }
        return fuseTap(word, context = scoringConfig.context.ifEmpty { secondaryContext }, dictionary = ranker, model = scorer,
            prior = prior, excluded = emptySet(), history = context, restoreTones = allowOverride, contextBias = timeBudget,
            calibrator = null)
    }
}
