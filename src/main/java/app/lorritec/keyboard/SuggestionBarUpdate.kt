package app.lorritec.keyboard

import android.view.inputmethod.EditorInfo
import java.util.Locale

// What SuggestionUpdateTask calls on the session to rebuild a word's bar, under its own names.

/** The service was destroyed. */
val InputSession.destroyed: Boolean get() = stopped

val InputSession.composer: WordComposer get() = wordComposer

/**
 * What the bar does with [word]: a swipe's word ([isBatch]) is kept; else, with autocorrect on, a word the predictor
 * corrects gets the correction (in the typed word's case) first. The other inputs are the caller's context.
 */
internal fun InputSession.decideSuggestion(
    word: String, isBatch: Boolean, prefixChanged: Boolean, uncached: Boolean, style: AccentNormalizer.CompositionResult,
    history: List<String>?, boundary: TelexComposer.BoundaryContext, sentenceStart: Boolean, autoCapitalize: Boolean,
    info: EditorInfo?, callbacks: SessionCallbacks,
): SuggestionPlan.Decision {
    val keep = SuggestionPlan.Decision(SuggestionPlan.Decision.Action.KEEP, word)
    val predictor = predictor ?: return keep
    if (isBatch || !config.autocorrect_enabled || word.isEmpty()) return keep
    val corrected = predictor.autoCorrect(word)
    if (corrected.isEmpty() || corrected.equals(word, ignoreCase = true)) return keep
    return SuggestionPlan.Decision(SuggestionPlan.Decision.Action.AUTOCORRECT, InputSession.matchCase(word, corrected))
}

/** Drops what waits to be posted to the strip (the controller's pending work). */
fun InputSession.cancelPendingSuggestions() = service.inputController.cancelPending()

/**
 * The bar without the words of [excluded] (ignoring case), [chosen] kept; with [checkFilter], without the words the
 * user disabled either. [asciiWord] is the typed word when it is all ASCII.
 */
internal fun InputSession.filterCorrections(plan: SuggestionPlan.Plan, chosen: String, excluded: Set<String>?,
                                            asciiWord: String?, checkFilter: Boolean): SuggestionPlan.Plan {
    val keep = plan.words.indices.filter { i ->
        val w = plan.words[i]
        w == chosen || ((excluded == null || w.lowercase(Locale.ROOT) !in excluded) && !(checkFilter && isWordDisabled(w)))
    }
    if (keep.size == plan.words.size) return plan
    return SuggestionPlan.Plan(keep.map { plan.words[it] }, keep.map { plan.scores[it] }, keep.map { plan.metas[it] },
        plan.selection?.let { keep.indexOf(it) }?.takeIf { it >= 0 })
}

/** The bar with the first entry (the decided word) in place and the rest by score, highest first; the selection
 *  follows its entry. [word], [chosen], [excluded] and [hint] are the caller's context. */
internal fun InputSession.rankCorrections(plan: SuggestionPlan.Plan, word: String, chosen: String, excluded: Set<String>?,
                                          hint: String?): SuggestionPlan.Plan {
    if (plan.words.size < 3) return plan
    val order = listOf(0) + (1 until plan.words.size).sortedByDescending { plan.scores[it] }
    return SuggestionPlan.Plan(order.map { plan.words[it] }, order.map { plan.scores[it] }, order.map { plan.metas[it] },
        plan.selection?.let { order.indexOf(it) })
}

/** The field the keyboard is on: its app and field id. */
fun InputSession.currentFieldKey(): String =
    service.currentInputEditorInfo?.let { "${it.packageName}:${it.fieldId}" } ?: ""

/** The strip shows [plan]'s words with their origins; the field's key is kept for a later restore. */
internal fun InputSession.showSuggestions(strip: CandidateView, plan: SuggestionPlan.Plan, word: String, restore: InputSession.Restore?) {
    pendingSelection = plan.selection
    lastRestore = restore ?: InputSession.Restore(currentFieldKey())
    strip.setSuggestions(plan.words, plan.words.map { null }, plan.metas.map { SuggestionDetails(it.origin) })
}

/**
 * [plan] with [suffix] (the rest of the word after the cursor) after each word, then the [extras] whose event names a
 * word (the word as typed or before its correction) that the bar does not show yet.
 */
internal fun InputSession.Companion.withExtras(plan: SuggestionPlan.Plan, suffix: String, extras: List<SuggestionItem>): SuggestionPlan.Plan {
    val words = plan.words.map { it + suffix }.toMutableList()
    val scores = plan.scores.toMutableList()
    val metas = plan.metas.toMutableList()
    for (extra in extras) {
        val w = when (val e = extra.source) {
            is SuggestionEvent.TypoCorrectionEvent -> e.typed
            is SuggestionEvent.AutocorrectedEvent -> e.originalWord
            else -> null
        } ?: continue
        if (w in words) continue
        words.add(w)
        scores.add(0)
        metas.add(extra)
    }
    return SuggestionPlan.Plan(words, scores, metas, plan.selection)
}
