/*
 * Refreshes the suggestion strip for a typed or swiped word from a Runnable that runs after
 * background work. It first drops itself if the session's composer text or trace markers no longer
 * match. Otherwise it asks the session for a decision, then builds a bar plan: it promotes the
 * chosen word to the front, or marks where the typed word sits. Next it resets the session's
 * pending and exclusion state, optionally filters and ranks corrections, and hands the result,
 * with extras and any matching restore, to showSuggestions.
 */
package app.lorritec.keyboard

import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import java.util.Locale

/**
 * Rebuilds the suggestion bar for [word] once background work finishes. Does nothing when the
 * session has moved on to another word or trace.
 */
class SuggestionUpdateTask(
    val service: InputSession,
    val word: String,
    val traceStart: Long,
    val traceEnd: Long,
    val traceId: Long,
    val isBatch: Boolean,
    val inputStyle: AccentNormalizer.CompositionResult,
    val contextInfo: InputSession.EngineResult?,
    val layoutInfo: TelexComposer.BoundaryContext,
    val editorInfo: EditorInfo?,
    val suggestionLists: SuggestionBar.BarRows,
    val extras: List<SuggestionItem>,
    val inputConnection: InputConnection?,
    val excludedWords: HashSet<String>?,
    val scores: HashMap<String, Float>?,
    val allowCorrections: Boolean,
    val skipFilter: Boolean,
    val composingSuffix: String
) : Runnable {

    override fun run() {
        val session = service
        // Stale: the session has since moved to another word or gesture trace.
        if (session.destroyed || session.composer.text.toString() != word ||
            traceStart != session.traceStart || traceEnd != session.traceEnd || traceId != session.traceId
        ) {
            // Any mismatch returns silently, leaving session state untouched.
            return
        }
        val prefix = session.lastPrefix
        // Third argument: a lastPrefix exists and the word does not start with it, compared
        // case-sensitively. Fourth: no cached result yet.
        val decision = session.decideSuggestion(
            word,
            isBatch,
            prefix != null && !word.startsWith(prefix, false),
            session.cachedResult == null,
            inputStyle,
            contextInfo?.history,
            layoutInfo,
            contextInfo != null && contextInfo.sentenceStart,
            contextInfo != null && contextInfo.autoCapitalize,
            editorInfo,
            SessionCallbacks(session, inputConnection, 1)
        )
        val words = suggestionLists.words
        val scoreList = suggestionLists.scores
        val metas = suggestionLists.metas
        // Index-based removals below rely on the three lists being parallel, so a mismatch throws
        // IllegalArgumentException instead of desynchronising scores and metas.
        require(words.size == scoreList.size && words.size == metas.size) {
            "bar lists must be aligned (words=${words.size} scores=${scoreList.size} metas=${metas.size})"
        }
        val action = decision.action
        var index = -1
        var bar: SuggestionPlan.Plan
        // Any non-KEEP action puts decision.word at position 0 and selects index 0.
        if (action != SuggestionPlan.Decision.Action.KEEP) {
            val chosen = decision.word
            for ((position, candidate) in words.withIndex()) {
                // A match needs an AppCategory parse and case-insensitive equality. For example,
                // chosen "help" matches "Help" at position 1 in ["hello", "Help"], and that entry
                // moves to the front.
                if (SuggestionCategorySystem.parse(candidate) is SuggestionCategorySystem.AppCategory &&
                    candidate.equals(chosen, ignoreCase = true)
                ) {
                    index = position
                    break
                }
            }
            val newWords = words.toMutableList()
            val newScores = scoreList.toMutableList()
            val newMetas = metas.toMutableList()
            if (index >= 0) {
                // Move the existing entry to the front, keeping its score and meta.
                newWords.removeAt(index)
                val removedScore = newScores.removeAt(index)
                val removedMeta = newMetas.removeAt(index)
                newWords.add(0, chosen)
                newScores.add(0, removedScore)
                newMetas.add(0, removedMeta)
            } else {
                newWords.add(0, chosen)
                // A new entry borrows the current top score, or 0 on an empty bar. Its meta is a
                // typo correction tagged with the typed word only for AUTOCORRECT.
                newScores.add(0, scoreList.firstOrNull() ?: 0)
                newMetas.add(
                    0,
                    if (action == SuggestionPlan.Decision.Action.AUTOCORRECT) {
                        SuggestionItem(SuggestionOrigin.TYPO_CORRECTION, source = SuggestionEvent.TypoCorrectionEvent(word))
                    } else {
                        SuggestionItem(SuggestionOrigin.DICTIONARY_PREFIX)
                    }
                )
            }
            bar = SuggestionPlan.Plan(newWords, newScores, newMetas, 0)
        } else {
            // KEEP searches for an exact-case match of the typed word; with none, the plan has no
            // selected index.
            for ((position, candidate) in words.withIndex()) {
                if (candidate == word && SuggestionCategorySystem.parse(candidate) is SuggestionCategorySystem.AppCategory) {
                    index = position
                    break
                }
            }
            bar = SuggestionPlan.Plan(words, scoreList, metas, if (index >= 0) index else null)
        }

        // With nothing to show, and likewise with no strip on the next line, the task returns
        // before any session state changes.
        if (bar.words.isEmpty() && extras.isEmpty()) {
            return
        }
        val strip = session.suggestionStrip ?: return

        // Pending suggestions are cancelled and selection state is reset before filtering, so an
        // older queued update cannot overwrite this bar.
        session.cancelPendingSuggestions()
        session.suggestionsPending = false
        session.excludedWords = excludedWords
        session.wordScores = scores
        session.pendingSelection = null
        if (allowCorrections || excludedWords != null) {
            val chosen = decision.word
            // Non-null only for pure ASCII input: "cafe" passes, while "café" yields null.
            val asciiWord = if (word.all { it < '\u0080' }) word else null
            // True when skipFilter is set or the lowercased decision word is absent from the
            // Unlisted words.
            val checkFilter = skipFilter ||
                !SuggestionPlan.Unlisted.words.contains(decision.word.lowercase(Locale.ROOT))
            bar = session.filterCorrections(bar, chosen, excludedWords, asciiWord, checkFilter)
        }

        strip.setShowDebugScores(session.settings.swipe_show_debug_scores)
        strip.setShowOriginMarkers(session.settings.suggestion_provenance_markers)
        // Ranking uses the same gate as filtering, so an unfiltered bar is also shown unranked.
        val ranked = if (allowCorrections || excludedWords != null) {
            session.rankCorrections(bar, word, decision.word, excludedWords, contextInfo?.hint)
        } else {
            bar
        }

        val lastRestore = session.lastRestore
        // A previous restore is reused only for the same field key and the same editor; otherwise
        // nothing is restored.
        val restore = if (lastRestore == null || lastRestore.fieldKey != session.currentFieldKey() ||
            !session.isSameEditor(editorInfo)
        ) {
            null
        } else {
            lastRestore
        }

        session.showSuggestions(strip, InputSession.withExtras(ranked, composingSuffix, extras), word, restore)
    }
}
