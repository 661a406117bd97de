/*
 * Applies one computed suggestion list to the keyboard view, but only while it is still relevant:
 * suggestions not paused or blocked, policy allowed, composer empty and the view's request id
 * unchanged. After showing the list, filtered by blocked words, it hands the top three to
 * onSuggestionsReady if the sequence is current and the editor qualifies, or else resets the
 * handoff.
 */
package app.lorritec.keyboard

import android.view.inputmethod.EditorInfo
import app.autocorrect.Plan

class SuggestionUpdate(
    val keyboard: InputController,
    val request: ScoringInput,
    val editorInfo: EditorInfo,
    val requestId: Int,
    val blockedWords: HashSet<String>?,
    val scores: HashMap<String, String>?,
    val suggestions: ArrayList<String>,
    val origins: ArrayList<Int>,
    val markers: ArrayList<Any>,
    val sequence: Long,
) : Runnable {
    override fun run() {
        if (keyboard.suggestionsPaused || keyboard.suggestionsBlocked) {
            return
        }
        if (request.requiresPolicy && !keyboard.resolveSuggestionPolicy(editorInfo, true).allowed) {
            return
        }
        if (keyboard.composer.text.length > 0) {
            return
        }
        val kv = keyboard.keyboardView ?: return
        // A newer request on the view makes this result stale, so it is dropped before any
        // keyboard state changes.
        if (kv.suggestionRequestId != requestId) {
            return
        }
        keyboard.suggestionsApplied = true
        keyboard.blockedWords = blockedWords
        keyboard.suggestionScores = scores
        kv.showDebugScores = keyboard.settings.swipe_show_debug_scores
        kv.showOriginMarkers = keyboard.settings.suggestion_provenance_markers
        var plan = Plan(suggestions, origins, markers, null)
        // Filtering is keyed on the first suggestion; without a blocked set or with an empty list,
        // the plan is shown as built.
        if (blockedWords != null && suggestions.isNotEmpty()) {
            plan = keyboard.filterPlan(plan, null, suggestions.first(), blockedWords, null)
        }
        kv.setSuggestions(plan.suggestions, plan.origins, plan.markers)

        // The list is already shown here, so a sequence mismatch skips only the handoff.
        if (sequence != keyboard.suggestionSequence) {
            return
        }
        val onEligible = keyboard.onSuggestionsReady ?: return
        val info = keyboard.editorTraits(editorInfo, false)
        if (!info.isIncognito && info.isProseEditor && suggestions.isNotEmpty() && !kv.suggestionsHeld && !kv.suggestionsLocked && kv.currentSuggestions == suggestions) {
            // The sequence is bumped before the call, so the callback receives the new value.
            keyboard.suggestionSequence++
            onEligible.invoke(suggestions.take(3), keyboard.suggestionSequence, false)
        } else {
            keyboard.resetSuggestionHandoff()
        }
    }
}
