package app.lorritec.keyboard

import android.view.inputmethod.EditorInfo
import app.autocorrect.Plan
import java.util.WeakHashMap

// What the second suggestion pipeline (SuggestionTask2 posting SuggestionUpdate) reads of the controller, the session,
// the keyboard view and the scorer, under its own names: each hands on to the member that does that work.

/** The scoring input as SuggestionUpdate names it. */
typealias ScoringInput = SuggestionScorer.ScoringInput

/** A request made with scoring on checks the field's policy again before its words are shown. */
val SuggestionScorer.ScoringInput.requiresPolicy: Boolean get() = enabled

/** Whether the strip may show suggestions for a field. */
class SuggestionPolicy(@JvmField val allowed: Boolean)

/** What the hand-off needs to know of a field: whether nothing may be learned from it, and whether it takes prose. */
class EditorTraits(@JvmField val isIncognito: Boolean, @JvmField val isProseEditor: Boolean)

/** While the controller is locked or closing, no suggestion update is applied. */
val InputController.suggestionsPaused: Boolean get() = isSuspended

/** Word predictions are turned off in the settings. */
val InputController.suggestionsBlocked: Boolean get() = !suggestionsEnabled

/** Suggestions are allowed while predictions are on and [info] does not ask for none. */
fun InputController.resolveSuggestionPolicy(info: EditorInfo, ignoreNoSuggestions: Boolean): SuggestionPolicy =
    SuggestionPolicy(suggestionsEnabled && !classifyEditor(info, ignoreNoSuggestions).suppressesSuggestions)

/** The field's traits: incognito (the session's or the field's own flag, unless [ignoreIncognito]), and prose (a text
 *  field that takes corrections). */
fun InputController.editorTraits(info: EditorInfo, ignoreIncognito: Boolean): EditorTraits =
    EditorTraits(!ignoreIncognito && (isIncognito || KeyboardView.isIncognitoField(info)),
        !classifyEditor(info, false).suppressesCorrection)

val InputController.composer: WordComposer get() = wordComposer

/** The text being composed. */
val WordComposer.text: String get() = getComposingText()

/** The Vietnamese words of the strip's last update, as DeferredUpdate keeps them ([InputController.extraKeys]). */
@Suppress("UNCHECKED_CAST")
var InputController.blockedWords: HashSet<String>?
    get() = extraKeys as? HashSet<String>
    set(value) { extraKeys = value }

/** Each shown word's language, as DeferredUpdate keeps it ([InputController.extraEntries]). */
@Suppress("UNCHECKED_CAST")
var InputController.suggestionScores: HashMap<String, String>?
    get() = extraEntries as? HashMap<String, String>
    set(value) { extraEntries = value as Map<Any?, Any?>? }

/** The plan without the words of [blocked], the [reference] word kept; [extra] and [hint] are not used. */
fun InputController.filterPlan(plan: Plan, extra: Any?, reference: String, blocked: Set<String>, hint: Any?): Plan {
    val keep = plan.words.indices.filter { plan.words[it] == reference || plan.words[it] !in blocked }
    if (keep.size == plan.words.size) return plan
    val highlight = plan.highlightIndex?.let { keep.indexOf(it) }?.takeIf { it >= 0 }
    return Plan(keep.map { plan.words[it] }, keep.map { plan.scores[it] }, keep.map { plan.metas[it] }, highlight)
}

/** A hand-off still waiting is out of date: the sequence goes up. */
fun InputController.resetSuggestionHandoff() {
    suggestionSequence++
}

/** The strip's update count: a result posted for an older one is dropped. */
val KeyboardView.suggestionRequestId: Int get() = candidateView.suggestionRequestId

/** The words the strip shows. */
val KeyboardView.currentSuggestions: List<String> get() = candidateView.getCurrentSuggestions()

/** The strip holds back words for a swipe still under way. */
val KeyboardView.suggestionsHeld: Boolean get() = hasDeferredSuggestions

/** The strip waits for the second tap of an action. */
val KeyboardView.suggestionsLocked: Boolean get() = isConfirming

/** The strip shows [words]; their scores and metadata are kept as DeferredUpdate hands them on. */
fun KeyboardView.setSuggestions(words: List<String>, scores: List<Int>, metas: List<SuggestionMeta>) =
    KeyboardView.updateLists(this, words, scores, metas, null, null, null, 56)

/** Whether the strip shows each word's debug score and origin marker (the settings' swipe_show_debug_scores and
 *  suggestion_provenance_markers). */
private class StripMarks {
    var debugScores = false
    var originMarkers = false
}

private val stripMarks = WeakHashMap<CandidateView, StripMarks>()

private fun CandidateView.marks(): StripMarks = synchronized(stripMarks) { stripMarks.getOrPut(this) { StripMarks() } }

fun CandidateView.setShowDebugScores(show: Boolean) { marks().debugScores = show }
fun CandidateView.setShowOriginMarkers(show: Boolean) { marks().originMarkers = show }
fun CandidateView.showsDebugScores(): Boolean = marks().debugScores
fun CandidateView.showsOriginMarkers(): Boolean = marks().originMarkers

var KeyboardView.showDebugScores: Boolean
    get() = candidateView.showsDebugScores()
    set(value) = candidateView.setShowDebugScores(value)

var KeyboardView.showOriginMarkers: Boolean
    get() = candidateView.showsOriginMarkers()
    set(value) = candidateView.setShowOriginMarkers(value)

// SuggestionTask2's names.

/** The next words after [context], scored by the word predictor ([WordPredictor] is the one implementation). */
fun SuggestionScorer.score(input: SuggestionScorer.ScoringInput, context: List<String>, predictor: WordPredictor2): List<SuggestionScorer.Suggestion> =
    (predictor as? WordPredictor)?.let { scoreSuggestions(input, context, it) } ?: emptyList()

/** The scored words the strip may show, as the controller collects them. */
fun InputSession.rankSuggestions(scored: List<SuggestionScorer.Suggestion>, input: SuggestionScorer.ScoringInput,
                                 context: List<String>, includeDisabled: Boolean): List<SuggestionScorer.Suggestion> =
    service.inputController.collectSuggestions(scored, input, context, includeDisabled)

/** [word] in the case the user typed it in. */
fun InputSession.toDisplayCase(word: String): String = service.inputController.normalizeWord(word)

/** The service was destroyed: nothing more is posted for it. */
val InputSession.stopped: Boolean get() = service.inputCoordinator?.released == true

/** SuggestionTask2's update, handed to the session's controller. */
fun SuggestionUpdate(session: InputSession, request: ScoringInput, editorInfo: EditorInfo, requestId: Int,
                     vietnamese: HashSet<String>?, languages: HashMap<String, String>?, suggestions: ArrayList<String>,
                     origins: ArrayList<Int>, markers: ArrayList<SuggestionItem>, sequence: Long): SuggestionUpdate =
    SuggestionUpdate(session.service.inputController, request, editorInfo, requestId, vietnamese, languages,
        suggestions, origins, ArrayList<Any>(markers), sequence)

val SuggestionScorer.Suggestion.isVietnamese: Boolean get() = vietnamese
val SuggestionScorer.Suggestion.isPhrase: Boolean get() = multiWord
val SuggestionScorer.Suggestion.percent: Float get() = confidence
val SuggestionScorer.Suggestion.wordId: Int get() = frequency
val SuggestionScorer.Suggestion.isLearned: Boolean get() = !fromStaticSeed
/** The strip keeps each word's score in the place of its origin. */
val SuggestionScorer.Suggestion.origin: Int get() = score
