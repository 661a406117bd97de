package app.lorritec.keyboard

import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.InputType
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.ExtractedTextRequest
import android.view.inputmethod.InputConnection
import app.detect.ClipboardItemKind
import app.detect.Feature
import app.detect.FeatureTracker
import app.detect.PasteReceipt
import app.detect.SmartClipDisposition
import app.detect.WhisperFieldFlags
import app.detect.WhisperLedger
import autocorrect.TapDistanceInfo
import java.util.Locale

/**
 * The suggestion side of typing. After each key it reads the word at the cursor and the words
 * before it and fills the strip: completions of the word being typed, or after a space the words
 * that follow. A picked suggestion replaces the word being typed. A space after a misspelt word
 * corrects it, and the strip then shows the word as typed, whose pick undoes the correction.
 * Every finished word is handed to the predictor to learn, unless the field is incognito or a
 * password. A word that names an emoji also offers the emoji. A long press on a word shows its
 * apostrophe form in place ("its", "it's"); else a dictionary word is no longer suggested, and any
 * other word (the word as typed) shows its details, whose item adds it to the user's words.
 */
class InputSession(
    val service: LorriTecService,
    val config: Config,
    val wordComposer: WordComposer,
    val predictionCoordinator: PredictionCoordinator,
    val contractionManager: WordDemotionStore?,
    predictor: WordPredictor?,
) {
    private val ownPredictor = predictor

    init {
        instance = java.lang.ref.WeakReference(this)
    }

    val predictor: WordPredictor? get() = predictionCoordinator.getWordPredictor() ?: ownPredictor

    /** A correction made on the last space: the word as typed and as corrected. */
    class Correction(val typed: String, val corrected: String)

    var lastCorrection: Correction? = null

    private var strip: CandidateView? = null

    /** Where each letter of the word being typed was tapped; null where it was not a tap. */
    private val taps = ArrayList<FloatArray?>()

    /** Whether the field lets what is typed be learned. */
    var learningAllowed = true
        private set

    /** What a text handed to the session is typed with: the keyboard's settings. */
    val state: Config get() = config

    @JvmField val settings: Config = config

    /** Where a setting the session changes by itself is stored: the service's preferences. */
    @JvmField var settingsHost: SettingsHost? = SettingsHost(service)

    /** Counts the fields the keyboard started on, so that a step planned for one field skips the next. */
    @JvmField var sessionId = 0L

    /** A commit the strip offers for a while (an undo); a timeout posted for it clears only that one. */
    open class PendingCommit

    var pendingCommit: PendingCommit? = null

    /** The offer times out: the strip shows the suggestions again. */
    fun clearPendingCommit() {
        pendingCommit = null
        refreshAfterEdit()
    }

    // The undo of a smart-clipboard paste ([UndoPasteTask]): offered on the strip for a while.

    /** The smart-clipboard offer the strip shows now; a paste task of an older offer does nothing. */
    val activeOffer: Any? get() = service.inputController.activeOffer

    /** The paste the strip offers to undo; it is the pending commit that the undo's timeout clears. */
    class CapturedPaste(
        @JvmField val connection: InputConnection,
        @JvmField val editorToken: EditorInfo,
        /** The inserted text and the cursor before and after it. */
        @JvmField val edit: PasteReceipt,
        /** When the undo was offered ([elapsedNow]). */
        @JvmField val createdAt: Long,
        /** The selection right after the paste; the field must still show it. */
        @JvmField val fingerprint: IntRange?,
        @JvmField val maxAge: Long,
        /** The wall-clock time the pasted code expires, or null. */
        @JvmField val deadline: Long?,
    ) : PendingCommit()

    var pendingUndo: CapturedPaste?
        get() = pendingCommit as? CapturedPaste
        set(value) { pendingCommit = value }

    /** The posted timeout of the undo offer. */
    @JvmField var undoTimeout: Runnable? = null

    @JvmField val mainHandler = Handler(Looper.getMainLooper())

    /** The main thread's handler, as the user-word removal task ([UserWordRemovalTask]) posts its result through it. */
    val handler: Handler get() = mainHandler

    /** The typing a queued task was made in: equal while the field and what was typed in it are as then. */
    data class InputSnapshot(val sessionId: Long, val insertionGeneration: Long)

    /** The typing of now ([SuggestionRefreshTask] offers its undo only while it is the one the task was made in). */
    val lastInput: InputSnapshot get() = InputSnapshot(sessionId, insertionGeneration)

    /** The prediction side whose user and switched-off words the user-word tasks reload. */
    val inputEngine: PredictionCoordinator get() = predictionCoordinator

    /** A password field, where no undo toast is offered. */
    val isSecure: Boolean get() = passwordMode

    /** No field is bound, so there is nothing to offer an undo in. */
    val isDisabled: Boolean get() = service.currentInputConnection == null

    val context: Context get() = service

    val currentConnection: InputConnection? get() = service.currentInputConnection

    /** The field and edit a planned step is made for now; a step planned under an older token is stale. */
    fun currentPolicyToken(): app.policy.PolicyToken = service.inputController.currentToken()

    /** The binding to the field now: a step's connection and field must still be its own. */
    val gate: app.policy.Session get() = service.inputController.session

    /** The package of the app whose field the keyboard serves now. */
    fun currentPackageName(): String? = service.currentInputEditorInfo?.packageName

    val suggestionStrip: SuggestionStrip? get() = strip ?: LorriTecService.stripOf(service)

    /** Counts what went into the field (keys, picked words), so that an undo planned before another insertion is dropped. */
    @JvmField var insertionGeneration = 0L

    /** Whether the last paste was checked (and learned, where the field allows it). */
    @JvmField var pasteVerified = false

    fun markPasteVerified(verified: Boolean) {
        pasteVerified = verified
    }

    /** A paste is neither learned nor offered for undo where the field learns nothing (password, incognito). */
    fun isPasteSuppressed(startTime: Long, kind: ClipboardItemKind): Boolean = !learningAllowed || isIncognito()

    /** The strip shows no hints: suggestions are switched off. */
    val advisoriesOff: Boolean get() = !config.word_prediction_enabled

    /** Whether [info]'s field takes no hints: learning is blocked in it. */
    fun isFieldExcluded(info: EditorInfo?): Boolean = isLearningBlocked(info)

    /** Hints wait while a word is being composed. */
    fun isAdvisoryPaused(): Boolean = isComposing

    /** The features used and the strip tip's ledger, kept in the preferences ([Feature.value] names a retired one). */
    private val tracker by lazy {
        val prefs = DirectBootAwarePreferences.get_shared_preferences(service)
        val retired = prefs.getStringSet("whisper_retired", null) ?: emptySet()
        FeatureTracker(WhisperLedger(prefs.getLong("whisper_last_shown_day", Long.MIN_VALUE),
            Feature.values().filterTo(HashSet()) { it.value in retired }, prefs.getInt("whisper_dismissals", 0))) { ledger ->
            prefs.edit().putLong("whisper_last_shown_day", ledger.lastShownEpochDay).putInt("whisper_dismissals", ledger.dismissals)
                .putStringSet("whisper_retired", ledger.retired.mapTo(HashSet()) { it.value }).apply()
        }
    }

    fun featureTracker(): FeatureTracker? = tracker

    /** The strip's whisper pick posted last (TaskRunnable kind 4); its run clears it. */
    @JvmField var whisperRunnable: Runnable? = null

    /** Any undo still offered is withdrawn, with its timeout. */
    fun cancelPendingUndo() {
        undoTimeout?.let { mainHandler.removeCallbacks(it) }
        undoTimeout = null
        pendingCommit = null
    }

    /** Whether a step planned for a connection and field still applies: the keyboard is on that field. */
    inner class ConnectionTracker {
        fun isCurrent(connection: InputConnection?, info: EditorInfo?): Boolean =
            connection === service.currentInputConnection && info === service.currentInputEditorInfo
    }

    val connectionTracker = ConnectionTracker()

    /** Replaces the [length] chars that end at [end] by [text] (as composing text with [composing]); [then] runs after. */
    fun replaceText(connection: InputConnection, end: Int, length: Int, text: String, composing: Boolean, then: (() -> Unit)?) =
        KeyboardController.replaceBefore(connection, end, length, text, composing, then)

    /** Puts the cursor at [position] (it stood at [from]); [then] runs after. */
    fun moveCursor(connection: InputConnection, position: Int?, from: Int, then: (() -> Unit)?) {
        if (position != null) connection.setSelection(position, position)
        then?.invoke()
    }

    fun refreshSuggestions() = refreshAfterEdit()

    // The user-word task's names (RefreshTask): the same checks as SuggestionRefreshTask's before its undo toast.
    /** [refreshSuggestions] as the user-word task calls it: once the main thread's queued work ran, so that the task
     *  first compares the strip with the one its request saw. */
    fun refreshCandidates() = mainHandler.post { refreshSuggestions() }
    /** The prediction side whose user and switched-off words the user-word task reloads ([inputEngine]). */
    val dictionaryManager: PredictionCoordinator get() = predictionCoordinator
    /** No field is bound any more: the input finished ([isDisabled]). */
    val isFinishing: Boolean get() = isDisabled
    /** The keyboard's view is not shown (not in a shown window). */
    val isHidden: Boolean get() = service.shownInputView?.isShown != true
    /** The field's session, as a task compares it with the one it was made in ([sessionId]). */
    val sessionToken: Long get() = sessionId
    /** The typing of now ([lastInput]). */
    val inputState: InputSnapshot get() = lastInput

    /** A read of the field: the text before the cursor, the selection, and whether the field could be read. */
    class FieldContext(
        @JvmField val textBefore: String?,
        @JvmField val fingerprint: IntRange?,
        @JvmField val selectionStart: Int?,
        @JvmField val isValid: Boolean,
        @JvmField val hasSelection: Boolean,
    )

    /** What the number steps need of the field: its grouping hint and whether it vetoes a sign. */
    class ScrubResult(@JvmField val value: CharSequence?, @JvmField val strict: Boolean)

    /** Whether the field is a password field (set on each new field). */
    var passwordMode = false
        private set

    /** Whether the field lets the keyboard personalize from what is typed (no IME_FLAG_NO_PERSONALIZED_LEARNING). */
    var personalizedAllowed = true
        private set

    /** Swipe traces are kept for training even where the privacy settings would not keep them. */
    @JvmField var forceTrainingCapture = false

    /** The keyboard's incognito: the quick-settings toggle, or a field that allows no personalization. */
    fun isIncognito(): Boolean = service.isEffectivelySessionIncognito()

    fun isLearningAllowed(): Boolean = learningAllowed

    /** Whether [info]'s field asks for no learning, or is a password field. */
    fun isLearningBlocked(info: EditorInfo?): Boolean = KeyboardView.isIncognitoField(info)

    /** Whether the Vietlish models may personalize from a swipe in [info]'s field. */
    fun isVietlishPersonalizationAllowed(info: EditorInfo?): Boolean = !isIncognito() && !isLearningBlocked(info)

    /** What a field lets the keyboard do with what is typed in it. */
    class FieldPermissions(
        /** Learning is blocked in the field. */
        @JvmField val isBlocked: Boolean,
        /** The field forbids personalization (it asks for none, or the keyboard is incognito). */
        @JvmField val isProhibited: Boolean,
        /** What is typed may be written to the user's personal data. */
        @JvmField val allowPersonalizationWrite: Boolean,
    ) {
        /** A swipe's word may be committed and learned here (SubkeyLaunchLambda's name). */
        @JvmField val allowsCommit: Boolean = allowPersonalizationWrite

        /** What is typed here may be learned (SwipeCommitHandler's name). */
        val learningEnabled: Boolean get() = allowPersonalizationWrite
    }

    /** The permissions of [info]'s field; [ignoreIncognito] leaves the keyboard's incognito out of it. */
    fun permissionsFor(info: EditorInfo?, ignoreIncognito: Boolean): FieldPermissions {
        val blocked = isLearningBlocked(info)
        val prohibited = (info != null && info.imeOptions and EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING != 0) ||
            (!ignoreIncognito && isIncognito())
        return FieldPermissions(blocked, prohibited, !blocked && !prohibited)
    }

    /** The permissions of [info]'s field, as SubkeyLaunchLambda asks for them. */
    fun editorPolicy(info: EditorInfo?, ignoreIncognito: Boolean): FieldPermissions = permissionsFor(info, ignoreIncognito)

    /** The permissions of [info]'s field, as SwipeCommitHandler asks for them before it learns a swipe. */
    fun getSuggestionDeliveryState(info: EditorInfo?, ignoreIncognito: Boolean): FieldPermissions = permissionsFor(info, ignoreIncognito)

    /** The session is bound to a field. */
    fun hasActiveInput(): Boolean = currentConnection != null

    /** Capture of swipe traces is suspended; a write is then treated as in a password field. */
    @JvmField var commitSuspended = false

    fun isCaptureSuspended(): Boolean = commitSuspended

    /** The field lets a captured swipe trace be personalized (SubkeyLaunchLambda hands it to the capture guard). */
    @JvmField var captureState = true

    /** The user opted in to keeping swipe traces (Privacy, "privacy_collect_swipe"). */
    fun isSwipeCaptureEnabled(): Boolean = PrivacyManager.getInstance(service).isDataCollectionEnabled()

    /** Runs a commit as one batch edit on the field's connection (SwipeCommitHandler). */
    @JvmField var batchEdit: ((InputConnection, () -> Any?) -> Any?)? =
        { connection, block -> LorriTecService.runWithConnection(service, connection, block) }

    /** An editing session of the keyboard's own (an inline field) and its text, captured with a swipe. */
    class SessionToken(@JvmField val session: Any?, @JvmField val text: CharSequence?)

    /** The swipe was made in [token]'s inline field, and that field is still the one being typed in. */
    fun matchesSession(token: SessionToken): Boolean = token.session != null && token.session === service.inlineDelegate

    /** The generation of the field's input a swipe started in: its words go only into that field. */
    val inputGeneration: Long get() = sessionId

    /** The field's session as a suggestion batch was asked for in it (popover.subkeyassign.ActionLambda kind 7). */
    val sessionGeneration: Long get() = sessionId

    /** The generations of the field a batch of suggestions was computed for. */
    class SuggestionOptions(@JvmField val sessionGeneration: Long, @JvmField val inputGeneration: Long, @JvmField val editGeneration: Long)

    /** A batch of suggestions with what it was computed for ([options]). */
    class SuggestionBatch(@JvmField val options: SuggestionOptions)

    /** The latest batch whose generations all matched the session's when it arrived. */
    @JvmField var latestSuggestions: SuggestionBatch? = null

    // A correction planned for a word and applied later by [corrector] (voice.MultiActionDispatcher kind 7),
    // only while the field it was planned for is still the one being typed in.
    /** The word as it should read ([word]) and as it was typed ([typed]). */
    class CorrectedWord(@JvmField val word: String, @JvmField val typed: String)

    class PendingCorrection(
        @JvmField val word: CorrectedWord,
        @JvmField val wordId: Long,
        @JvmField val editorSessionId: Long,
        @JvmField val inputGeneration: Long,
        @JvmField val editorToken: EditorInfo?,
        @JvmField val connection: InputConnection?,
        @JvmField val contextText: CharSequence?,
        @JvmField val mode: Int,
        @JvmField val flags: Int,
        @JvmField val text: String? = null,
        @JvmField val swipeData: app.lorritec.keyboard.ml.SwipeMLData? = null,
        @JvmField val captureToken: app.lorritec.keyboard.ml.CaptureSessionGuard.CaptureToken? = null,
        @JvmField val label: String? = null,
        @JvmField val timestamp: Long = 0L,
    ) {
        /** A swipe's correction whose [text] the user edits, with what the swipe captured. */
        constructor(text: String, swipeData: app.lorritec.keyboard.ml.SwipeMLData?, captureToken: app.lorritec.keyboard.ml.CaptureSessionGuard.CaptureToken?, label: String?, timestamp: Long) :
            this(CorrectedWord(text, text), 0L, 0L, 0L, null, null, null, 0, 0, text, swipeData, captureToken, label, timestamp)

        // SwipeCommitHandler's names for a swipe's correction: the trace id that the capture stored
        // (SettingsActionHandler2 kind 3 writes it as the text) and the capture's token.
        val swipeId: String? get() = text
        val captureSession: app.lorritec.keyboard.ml.CaptureSessionGuard.CaptureToken? get() = captureToken

        /** A trace kept for later (the playground's), and the recording session it was begun in. */
        @JvmField var deferredSwipeId: String? = null
        @JvmField var deferredAt: Long? = null
    }

    @JvmField var pendingCorrection: PendingCorrection? = null

    /** The swipe whose word waits for the user's pick: [pendingCorrection] under SwipeCommitHandler's name. */
    var pendingSwipe: PendingCorrection?
        get() = pendingCorrection
        set(value) { pendingCorrection = value }

    /** Counts the planned corrections that were taken up. */
    @JvmField var correctionEpoch = 0

    /** Applies a planned correction in the field; its answer is the correction made, or null for none. */
    interface Corrector {
        fun correct(connection: InputConnection?, contextText: CharSequence?, word: String, typed: String, mode: Int, flags: Int): Correction?
    }

    @JvmField var corrector: Corrector? = null

    /** Counts the corrections applied, by the word as typed. */
    interface CorrectionStats {
        fun record(typed: String, wordId: Long)
    }

    @JvmField var correctionStats: CorrectionStats? = null

    /** Where each committed word came from, by its id. */
    @JvmField var suggestionOrigins: MutableMap<Long, SuggestionOrigin>? = null

    val editorSessionId: Long get() = sessionId

    /** Whether [token] is the field the keyboard serves now. */
    fun isSameEditor(token: EditorInfo?): Boolean = token === service.currentInputEditorInfo

    /** Empties the strip. */
    fun clearSuggestions(keepHints: Boolean) {
        suggestionStrip?.setSuggestions(emptyList())
    }

    /** Where the cursor stands in the field, or -1 when it cannot be read. */
    fun cursorState(): Int = currentConnection?.let { readContext(it, 0, 0).selectionStart } ?: -1

    /** The undo of an applied correction: [undoAction] puts the word back as typed. */
    class CorrectionUndo(
        @JvmField val correction: Correction,
        @JvmField val wordId: Long,
        @JvmField val connection: InputConnection?,
        @JvmField val editorToken: EditorInfo?,
        @JvmField val cursor: Int,
        @JvmField val label: String,
    ) {
        @JvmField var undoAction: (() -> Any?)? = null
    }

    @JvmField var lastCorrectionUndo: CorrectionUndo? = null

    /** Where the undo hint of a correction shows: the strip. */
    val keyboardPanel: SuggestionStrip? get() = suggestionStrip

    /** A step planned to run later with its [value]: [runDeferred] runs it. */
    class DeferredAction(@JvmField val value: Any?, @JvmField val step: (Any?, Boolean) -> Unit)

    fun runDeferred(action: DeferredAction, value: Any?, immediate: Boolean) = action.step(value, immediate)

    /** A swipe's words are being committed; an automatic swipe result arriving meanwhile is dropped. */
    @JvmField var pendingSwipeCommit = false

    fun isBusy(): Boolean = pendingSwipeCommit

    /**
     * The swipe under the finger, as its provisional preview checks it (SuggestionUpdateHandler): when it began, and
     * whether its words are being committed. A swipe leaves the finger either given up (retired) or committed (lifted,
     * its trace handed to the decoder); either way its trace is gone, so both read as no swipe under the finger.
     */
    val startedAt: Long? get() = keyboardView?.swipeStartedAt()
    fun isCommitPending(): Boolean = pendingSwipeCommit
    val isCancelled: Boolean get() = startedAt == null
    val isCommitted: Boolean get() = startedAt == null

    /** The trace kept for training with the swipe whose words are being committed. */
    @JvmField var pendingCommitContext: PredictionController.CapturedSwipeTrace? = null

    // What a Vietlish swipe decode (PredictionCommitAction) leaves with the swipe whose words are being committed:
    // the pending word it resolved, whether its best word is committed (with [pendingCommitText]), the revision of
    // the previous word with its gain and the top word it goes with, and the branches to carry into the next word.
    @JvmField var pendingWord: String? = null
    @JvmField var autoCommit = false
    @JvmField var pendingCommitText: String? = null
    @JvmField var pendingSequence: Long? = null
    @JvmField var hasSwipeResult = false

    // A decode result as PredictionResultHandler writes it into the session: the fields the swipe
    // commit above has under other names, and the decode's own (best word, score, candidates,
    // model and locale, and whether it came from the secondary decoder or was overridden).
    var hasDecodedResult: Boolean
        get() = hasSwipeResult
        set(value) { hasSwipeResult = value }
    var decodedResultInfo: PredictionController.CapturedSwipeTrace?
        get() = pendingCommitContext
        set(value) { pendingCommitContext = value }
    var decodeGeneration: Long?
        get() = pendingSequence
        set(value) { pendingSequence = value }
    var decodeText: String?
        get() = pendingCommitText
        set(value) { pendingCommitText = value }
    @JvmField var decodeError: Throwable? = null
    @JvmField var decodeSecondary = false
    @JvmField var decodeOverride: String? = null
    @JvmField var decodeFromSwipe = false
    @JvmField var decodeCommitted = false
    @JvmField var decodeScore = 0f
    @JvmField var decodeCandidates: List<String> = emptyList()
    @JvmField var decodeModel: String? = null
    @JvmField var decodeLocale: String? = null

    /** The swipe was made in [token]'s field, as [matchesSession] checks it (PredictionResultHandler's name). */
    fun matchesSnapshot(token: SessionToken): Boolean = matchesSession(token)

    /** A swipe's words are being committed: the field takes no other result meanwhile. */
    fun isInputLocked(): Boolean = isBusy()

    /** The generation of the field's input, as PredictionResultHandler compares it. */
    val editGeneration: Long get() = inputGeneration
    @JvmField var shouldCommitText = false
    @JvmField var revisedPrevSurface: String? = null
    @JvmField var revisionGain = 0f
    @JvmField var nextBranches: List<PrevBranch> = emptyList()
    @JvmField var revisionTargetCurrent: String? = null
    @JvmField var acceptedModelSurface: String? = null

    /** Reads the predictor's word map (word to frequency) when it is needed. */
    @JvmField var wordMap: (() -> Any?)? = null

    /**
     * A swipe's decoded [words] (best first): the best is typed through the key view as a key's string
     * would be (with a space when [withSpace]), and the strip shows the other words. [languages] is each
     * word's language where the decoder knows it (the neural decoder passes its result's languages here).
     */
    fun onSwipeResults(
        words: List<String?>?,
        scores: List<Int?>?,
        connection: InputConnection?,
        info: EditorInfo?,
        resources: android.content.res.Resources?,
        withSpace: Boolean,
        force: Boolean,
        controller: PredictionController,
        origin: SuggestionOrigin?,
        languages: List<String?>?,
        editor: ComposingTextEditor?,
    ) {
        pendingSwipeCommit = false
        val list = words.orEmpty().filterNotNull()
        controller.predictionState.latestResult = list
        val best = list.firstOrNull() ?: return
        val view = keyboardView ?: return
        // A Vietlish decode's revision of the word before (PredictionCommitAction) goes with its top word: it takes that
        // word's place first
        val revised = revisedPrevSurface
        revisedPrevSurface = null
        if (revised != null && best == revisionTargetCurrent && connection != null) replacePreviousWord(connection, revised)
        // A latched shift capitalises the word as it would a typed letter
        val mods = view.getModifiers()
        val typed = view.modifyKey(KeyValue.makeStringKey(if (withSpace) "$best " else best), mods) ?: return
        config.handler.key_up(typed, mods)
        controller.predictionState.lastCommitted = best
        controller.predictionState.source = PredictionSource.SWIPE
        val others = list.drop(1).take(3)
        show(others, origin ?: SuggestionOrigin.SWIPE_GEOMETRIC)
    }

    /** Puts [word] in place of the last word before the cursor, keeping the spaces after it. */
    fun replacePreviousWord(connection: InputConnection, word: String) {
        val before = connection.getTextBeforeCursor(200, 0)?.toString() ?: return
        val gap = before.length - before.trimEnd().length
        val previous = lastWord(before.trimEnd())
        if (previous.isEmpty()) return
        connection.deleteSurroundingText(previous.length + gap, 0)
        connection.commitText(word + before.takeLast(gap), 1)
    }

    /** The word the revert chip offers to restore: the word as typed before the last correction. */
    fun getRevertableWordForUI(): String? = lastCorrection?.typed

    /** The revert chip's text: the word it restores, or null while there is no correction to undo. */
    fun revertChipText(): String? = getRevertableWordForUI()

    /** A tap on the revert chip: the last correction is undone, the word as typed put back; false when there is none. */
    fun tryRevertPhantomResidual(inputCoordinator: PredictionController, currentInputConnection: InputConnection?): Boolean {
        val typed = getRevertableWordForUI() ?: return false
        if (currentInputConnection == null) return false
        return pick(typed)
    }

    /** The strip's suppress gesture: a suppressed [word] is suggested again, any other is no longer suggested. */
    fun toggleSuppression(word: String) {
        val predictor = predictor ?: return
        val key = "disabled_words_" + predictor.getCurrentLanguage().lowercase(Locale.ROOT)
        val prefs = DirectBootAwarePreferences.get_shared_preferences(service)
        val words = prefs.getStringSet(key, emptySet()) ?: emptySet()
        val lower = word.lowercase(Locale.ROOT)
        prefs.edit().putStringSet(key, if (lower in words) words - lower else words + lower).apply()
        predictor.reloadDisabledWords()
    }

    /** Stops the strip's running animation; set by the strip's setup. */
    @JvmField var onAcceptCancelAnimation: Runnable? = null

    /** A word held as composing text in the field while the strip offers its variants (its tones). */
    class PendingSuggestion(@JvmField val text: String)

    /** The word held as composing text now, or null. */
    @JvmField var currentSuggestion: PendingSuggestion? = null

    /** [target]'s composing word becomes [text], still composing when [composing]. */
    fun replaceSuggestion(target: PendingSuggestion, text: String, composing: Boolean) {
        val conn = service.currentInputConnection ?: return
        if (composing) {
            conn.setComposingText(text, 1)
            currentSuggestion = PendingSuggestion(text)
        } else {
            conn.commitText(text, 1)
            currentSuggestion = null
        }
    }

    /** [target]'s word goes into the field as [text]; false when there is no field or it is no longer held. */
    fun commitSuggestion(target: PendingSuggestion, text: String): Boolean {
        val conn = service.currentInputConnection ?: return false
        if (currentSuggestion !== target) return false
        currentSuggestion = null
        return conn.commitText(text, 1)
    }

    /** The held word is let go as it stands in the field. */
    fun resetComposition() {
        currentSuggestion = null
        service.currentInputConnection?.finishComposingText()
    }

    /** The text before the cursor as the strip was last filled for it. */
    class TextState(@JvmField var text: CharSequence = "")

    val textState = TextState()

    val isComposing: Boolean get() = wordComposer.getComposingLength() > 0

    val keyboardView: Keyboard2View? get() = service.keyboardView

    fun Keyboard2View.redraw() = invalidate()

    /** The strip filled again for the text before the cursor, after an edit that was not a key. */
    fun refreshAfterEdit() {
        service.currentInputConnection?.getTextBeforeCursor(200, 0)?.let { refresh(it.toString()) }
    }

    fun isSessionActive(): Boolean = service.currentInputConnection != null

    /** Whether the steps waiting on the field stay deferred (ConnectionTextFetcher): while a swipe's commit is pending. */
    val isDeferred: Boolean get() = pendingSwipeCommit

    /** Runs the steps that waited on the field: the strip is filled again for the text before the cursor. */
    fun flushPending() = refreshAfterEdit()

    /**
     * The field's text before the cursor (at most [settings]' maxChars) as the keyboard starts or restarts on it
     * ([info], [restarting]; [items] the strip's words): [text] when the connection gives none.
     */
    fun fetchText(text: String, connection: InputConnection, info: EditorInfo, restarting: Boolean,
                  settings: EditorSettings, items: List<*>): String? =
        connection.getTextBeforeCursor(settings.maxChars, 0)?.toString() ?: text

    /** The reconcile posted last (DispatchingRunnable kind 2); an earlier post finds another here and does nothing. */
    @JvmField var pendingReconcile: Any? = null

    /** Brings the session back in line with the field: the posted reconcile is done and the strip filled again for the text before the cursor. */
    fun reconcile() {
        pendingReconcile = null
        refreshAfterEdit()
    }

    /** Refreshes the session: the strip filled again for the text before the cursor (DeferredServiceAction). */
    fun refresh(): Any {
        refreshAfterEdit()
        return Unit
    }

    /** The background lookups (DeferredServiceAction): the worker they run on, the generation of the newest (an older one's results are ignored),
     *  whether one is loading, its results, the words and preview shown, and the input view they are shown in. */
    @JvmField val worker = BackgroundWorker()
    @JvmField var generation = 0L
    @JvmField var loading = false
    @JvmField var results: List<String> = EMPTY_RESULTS
    @JvmField var shownSuggestions: List<String>? = null
    @JvmField var preview: Any? = null
    @JvmField var keyboard: KeyboardView? = null

    fun backgroundExecutor(): java.util.concurrent.Executor = worker.executor

    /** A whole text (a key's string) goes in at the cursor, and the strip follows as after a key. */
    fun handleText(text: String, state: Config) {
        service.keyHandler.commitText(text)
        afterKey(text.lastOrNull())
    }

    /** The strip's picks come here first; those it does not take go on to [fallback]. */
    fun attach(view: CandidateView) {
        strip = view
        val fallback = view.onPick
        view.onPick = { word -> if (!service.inputController.pasteOffered(word) && !pick(word)) fallback?.invoke(word) }
        view.longPressListener = SuggestionLongPressHandler { word, details -> longPress(word, details) }
    }

    /** A link as a clipboard chip offers it: its tracking taken out, when the settings say so. */
    fun sanitizeUrlForStrip(url: String): String {
        val history = ClipboardHistoryService.getInstance(service)
        val settings = history.sanitizeSettings()
        return if (settings.sanitizeLinks) history.cleanLinks(url, settings) else url
    }

    /** Whether [word] is one the user suppressed (a disabled word of the predictor's language). */
    fun isIgnored(word: String): Boolean = predictor?.isWordDisabled(word) == true

    /** [isSessionActive] and [isIgnored] under the names DispatchLambda4's word filter calls. */
    fun isActive(): Boolean = isSessionActive()
    fun isWordDisabled(word: String): Boolean = isIgnored(word)

    /** Whether the explanation of [word] offers to add it: a word the dictionary does not know yet. */
    fun canAddToDictionary(word: String, item: SuggestionMeta?): Boolean =
        predictor?.isInDictionary(word.lowercase(Locale.ROOT)) == false

    /** Adds [word] to the user's words (the explanation's action on [view]) through [SuggestionsTask], which fills the
     *  strip again and offers the undo; a word the user switched off comes back. */
    fun addWordToDictionary(word: String, view: CandidateView) {
        val manager = predictionCoordinator.dictionaryManager ?: return
        SuggestionsTask(this, view, kotlin.jvm.internal.Ref.ObjectRef<List<String>>().apply { element = listOf(word) },
            kotlin.jvm.internal.Ref.BooleanRef().apply { element = isIgnored(word) }, manager,
            CallbackHandler(DirectBootAwarePreferences.get_shared_preferences(service), manager.currentLanguage), word, word).invoke()
    }

    /** A long press that showed no alternate: suppresses a dictionary word, shows any other's details. */
    private fun longPress(word: String, details: SuggestionDetails?) {
        val predictor = predictor ?: return
        val lower = word.lowercase(Locale.ROOT)
        if (details?.origin != SuggestionOrigin.TYPO_CORRECTION && predictor.isInDictionary(lower)) {
            val key = "disabled_words_" + predictor.getCurrentLanguage().lowercase(Locale.ROOT)
            val prefs = DirectBootAwarePreferences.get_shared_preferences(service)
            prefs.edit().putStringSet(key, (prefs.getStringSet(key, emptySet()) ?: emptySet()) + lower).apply()
            predictor.reloadDisabledWords()
        } else {
            // Its details (MultiActionListener, set on the input view by SuggestionViewBinder), whose item adds it
            service.shownInputView?.onSuggestionInspectedListener?.showSuggestionInfo(word, details?.let { SuggestionMeta(it.origin) })
            return
        }
        service.currentInputConnection?.getTextBeforeCursor(200, 0)?.let { refresh(it.toString()) }
    }

    /** A new field: what it allows to learn, and an empty strip. */
    fun startInput(info: EditorInfo?) {
        val variation = (info?.inputType ?: 0) and InputType.TYPE_MASK_VARIATION
        val password = (info?.inputType ?: 0) and InputType.TYPE_MASK_CLASS == InputType.TYPE_CLASS_TEXT &&
            (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD ||
                variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
        val incognito = (info?.imeOptions ?: 0) and EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING != 0
        learningAllowed = !password && !incognito
        passwordMode = password
        personalizedAllowed = !incognito
        sessionId++
        // A practice field of the keyboard's own screens is a sandbox: no feature is recorded and no tip shows there
        tracker.flags = if (app.practice.PracticeParser.parseSession(info?.privateImeOptions, info?.packageName ?: "",
                service.packageName, false) != null) WhisperFieldFlags.SANDBOXED else WhisperFieldFlags.DEFAULT
        predictor?.setLearnedReadField(learningAllowed, password)
        predictor?.clearContext()
        // The user's own words and the system dictionary are followed while the keyboard shows
        predictor?.startObservingDictionaryChanges()
        PredictorLoader.ensureLoaded(service, null)
        lastCorrection = null
        show(emptyList())
    }

    /** After a key: corrects the word a space ended, learns it, and fills the strip. */
    fun afterKey(typed: Char?) {
        insertionGeneration++
        val conn = service.currentInputConnection ?: return
        val predictor = predictor ?: return
        if (config.isVietlishActive()) {
            if (typed == ' ') offerSureFix(conn.getTextBeforeCursor(200, 0)?.toString() ?: return)
            return
        }
        val before = conn.getTextBeforeCursor(200, 0)?.toString() ?: return
        lastCorrection = null
        if (typed != null && typed.isLetter()) taps.add(service.keyboardView?.lastDown) else if (typed == null) taps.clear()
        if (typed == ' ' || typed == '\n') {
            val ended = lastWord(before.dropLast(1))
            if (ended.isNotEmpty() && before.length > ended.length &&
                before.endsWith(ended + typed)) {
                // A snippet's trigger expands into the pinned clip
                if (typed == ' ' && service.inputController.expandSnippet(ended)) return
                var word = ended
                if (typed == ' ' && config.autocorrect_enabled) {
                    // The taps' distances to the keys weigh the letters, when each letter was tapped
                    val corrected = ImeCallbackLambda(this, tapTrace(ended), predictor, 2).invoke(ended) as String
                    if (corrected.isNotEmpty() && corrected != ended) {
                        // AutoCorrectTask puts it in while the field still reads as now, and not in a field that takes no correction
                        val controller = service.inputController
                        val undoCount = controller.undoGeneration
                        val cursor = InputController.readAroundCursor(conn, ended.length + 1, 0).cursor ?: -1
                        service.currentInputEditorInfo?.let { info ->
                            AutoCorrectTask(controller, controller.sessionGeneration, controller.editSequence, controller.textVersion,
                                controller.currentSession, controller.currentSession.revision(), info, "$ended ", "$corrected ",
                                cursor - ended.length - 1, ServiceValueSupplier(service, 0)).run()
                        }
                        if (controller.undoGeneration != undoCount) {
                            lastCorrection = Correction(ended, corrected)
                            word = corrected
                        }
                    }
                }
                predictor.addWordToContext(word, learningAllowed && !isIncognito())
            }
        }
        if (typed != null && !typed.isLetter()) taps.clear()
        val correction = lastCorrection
        if (correction != null) {
            // AutoCorrectTask's undo chip stays before the word as typed
            show(listOfNotNull(strip?.activeLabel, correction.typed), SuggestionOrigin.TYPO_CORRECTION)
            return
        }
        refresh(before)
    }

    /** The taps of [word] and where the letter keys lie, or null without a tap for each letter. */
    private fun tapTrace(word: String): TapTrace? {
        val points = taps.takeLast(word.length)
        if (points.size != word.length || points.any { it == null }) return null
        val keys = service.keyboardView?.letterKeys() ?: return null
        return TapTrace(service.keyboardView?.keyboard?.name ?: "", points.map { android.graphics.PointF(it!![0], it[1]) },
            keys.map { TapDistanceInfo.KeyHit(it.keyChar, it.cx - it.w / 2, it.cy - it.h / 2, it.cx, it.cy) })
    }

    /** A word's taps, one point per letter, and the letter keys of the layout ([word]: its name) they were made on. */
    class TapTrace(val word: String, val points: List<android.graphics.PointF>, val keys: List<TapDistanceInfo.KeyHit>)

    /** The predictions side: the predictor and the user's tap offsets. */
    val engine: PredictionCoordinator get() = predictionCoordinator

    /** The strip for the text before the cursor. */
    private fun refresh(before: String) {
        textState.text = before
        val predictor = predictor ?: return
        val word = lastWord(before)
        val context = contextWords(before.dropLast(word.length))
        val words = if (word.isNotEmpty()) {
            val emoji = emojiFor(context.lastOrNull(), word)
            if (!config.word_prediction_enabled) listOfNotNull(emoji)
            else predictor.predictWordsWithContext(word.lowercase(Locale.ROOT), context).words
                .map { matchCase(word, it) }.filter { it != word }.let { if (emoji == null) it else it.take(2) + emoji }
        } else if (before.isNotEmpty() && before.last() == ' ' && context.isNotEmpty() && config.next_word_prediction_enabled) {
            // What the user was seen to type next at once; SuggestionUpdateTask2 scores the next words (the bundled
            // pairs too) and DeferredUpdate adds them after these
            val learnedNext = predictor.getNextWordCandidates(context, 3)
            val learned = learnedNext.map { it.word }
            show(learned, SuggestionOrigin.NEXT_WORD)
            val view = service.shownInputView ?: return
            // The task scores the same learned continuations: it is handed them rather than asking again
            service.inputController.learnedNextWords = context to learnedNext
            SuggestionUpdateTask2(service.inputController, service.currentInputEditorInfo, context, learned, view,
                view.updateGeneration, emptyList(), emptyList()).run()
            service.inputController.learnedNextWords = null
            return
        } else emptyList()
        show(words, if (word.isEmpty()) SuggestionOrigin.NEXT_WORD else SuggestionOrigin.DICTIONARY_PREFIX)
    }

    /**
     * A word picked on the strip: the word as typed undoes the last correction; any other replaces
     * the word being typed and is learned. False when there is no field.
     */
    fun pick(word: String): Boolean {
        val conn = service.currentInputConnection ?: return false
        // Vietnamese composing fills the strip itself
        if (config.isVietlishActive()) return applySureFix(word)
        val correction = lastCorrection
        if (correction != null && word == correction.typed) {
            val before = conn.getTextBeforeCursor(correction.corrected.length + 1, 0)?.toString()
            if (before == correction.corrected + " ") {
                conn.deleteSurroundingText(before.length, 0)
                conn.commitText(correction.typed + " ", 1)
                predictor?.rollbackCommittedWord(correction.corrected, learningAllowed)
                lastCorrection = null
                show(emptyList())
                return true
            }
        }
        val before = conn.getTextBeforeCursor(200, 0)?.toString() ?: ""
        val typed = lastWord(before)
        if (typed.isNotEmpty()) conn.deleteSurroundingText(typed.length, 0)
        conn.commitText("$word ", 1)
        insertionGeneration++
        taps.clear()
        predictor?.addWordToContext(word, learningAllowed && !isIncognito())
        lastCorrection = null
        refresh(before.dropLast(typed.length) + word + " ")
        return true
    }

    /** The sure-fix engine of the Vietnamese typing (its confusion graph and models load from the assets as asked). */
    private val sureFixEngine by lazy {
        // The vocabulary loader is MultiActionTask(service, 2); the pinned vocabulary is not shipped, so it gives null.
        app.brain.PredictionEngine(app.entity.StartupProvider(service, 3),
            decode.DispatchLambda(16, service), MultiActionTask(service, 2), ContextInvoker(service, 2))
            .also { app.brain.ModelLoader.cache = java.lang.ref.WeakReference(it) }
    }

    /** The sure-fix chip the strip shows, and the text before the cursor it was made for. */
    private var sureFix: app.vietnamese.ChipProposal? = null
    private var sureFixText = ""

    /** A Vietnamese word a space ended: the engine checks the words before the cursor, and a fix it is sure of shows as a chip. */
    private fun offerSureFix(before: String) {
        sureFix = null
        val info = service.currentInputEditorInfo ?: return
        val facts = service.rewriteController.fieldFacts(info)
        val index = app.vietnamese.SpanIndex(before, app.vietnamese.RewriteUtils.extractLinks(before, null), null)
        // The words of the field count as typed on the keyboard, as SpellCorrectionTask takes them
        val owned = app.vietnamese.VietnameseSuggestor.tokenize(index) { _, _ -> null }
            .filter { index.findSpan(it.startOffset, it.endOffset) == null && it.surface.any(Char::isLetter) }
            .mapTo(ArrayList()) { app.vietnamese.OwnedWord(it.startOffset, it.endOffset, app.vietnamese.CompletionType.TYPED) }
        val conn = service.currentInputConnection ?: return
        // The check is the request of now: SuggestionTask3 asks the engine, and CommitTask shows what it offers
        lastRequestTime = maxOf(elapsedNow(), lastRequestTime + 1)
        SuggestionTask3(lastRequestTime, this, sureFixEngine, before, owned, facts, null, service.rewriteController.deviceState(facts),
            elapsedNow(), sessionId, null, lastRequestTime, elapsedNow(), sessionState(), conn, info, before.length, null, HashMap<Any?, Any?>()).run()
    }

    /** The last sure-fix request; an answer to an older one is dropped ([CommitTask]). */
    @JvmField var lastRequestTime = 0L

    /** The session and the typing a sure-fix request was made in. */
    data class SessionState(val sessionId: Long, val insertionGeneration: Long)

    fun sessionState(): SessionState = SessionState(sessionId, insertionGeneration)

    /** The engine's [chip] for [text], the text before the cursor, goes on the strip. */
    fun showSureFix(chip: app.vietnamese.ChipProposal, text: String) {
        sureFix = chip
        sureFixText = text
        strip?.setSuggestions(listOf(chip.newText))
    }

    /** A tap on the sure-fix chip puts its word in place of the one it fixes; false for any other word. */
    private fun applySureFix(word: String): Boolean {
        val chip = sureFix ?: return false
        val conn = service.currentInputConnection ?: return false
        if (word != chip.newText || conn.getTextBeforeCursor(200, 0)?.toString() != sureFixText) return false
        conn.deleteSurroundingText(sureFixText.length - chip.start, 0)
        conn.commitText(chip.newText + sureFixText.substring(chip.end), 1)
        sureFix = null
        show(emptyList())
        return true
    }

    /** The emoji of a phrase the word ends ("ice cream"), else the first of the word's keyword emoji. */
    private fun emojiFor(previous: String?, word: String): String? {
        val phrase = previous?.let { EmojiTriggers.lookup(it, word) } ?: EmojiTriggers.lookup(word, null)
        if (phrase != null) return phrase
        val keywords = PredictorLoader.engine ?: return null
        val i = keywords.findKeyword(word.lowercase(Locale.ROOT))
        if (i < 0 || keywords.keys[i] != word.lowercase(Locale.ROOT) || keywords.keyOffsets[i] >= keywords.keyOffsets[i + 1]) return null
        return keywords.values[keywords.valueIndices[keywords.keyOffsets[i]]]
    }

    /** The words with their apostrophe forms (English pairings: "well", "we'll") as alternates. */
    private fun show(words: List<String>, origin: SuggestionOrigin = SuggestionOrigin.DICTIONARY_PREFIX) {
        // A next-word update posted before this one (DeferredUpdate) leaves these words alone
        service.shownInputView?.let { it.updateGeneration++ }
        // A strip with no words is idle: the day's tip is picked then (TaskRunnable kind 4)
        if (words.isEmpty()) {
            whisperRunnable?.let { mainHandler.removeCallbacks(it) }
            whisperRunnable = TaskRunnable(4, this).also { mainHandler.post(it) }
        }
        val pairings = if (predictor?.getCurrentLanguage() == "en") ContractionLoader.INSTANCE.loadPairings(service) else emptyMap()
        strip?.setSuggestions(words, words.map { w -> pairings[w.lowercase(Locale.ROOT)]?.firstOrNull()?.let { matchCase(w, it.form) } },
            words.map { SuggestionDetails(origin) })
    }

    /** Told of the gesture playground's session; the playground's debug switch hands it over (PlaygroundSessionListener). */
    interface SessionListener

    /** Whether the gesture playground's session is on, and its listener. */
    @JvmField var playgroundActive = false
    @JvmField var playgroundListener: SessionListener? = null

    // What SuggestionUpdateTask (a word's bar rebuilt after background work) reads and sets: the gesture trace the
    // bar was asked for, the prefix and result it last used, and what the shown bar keeps.
    @JvmField var traceStart = 0L
    @JvmField var traceEnd = 0L
    @JvmField var traceId = 0L
    @JvmField var lastPrefix: String? = null
    @JvmField var cachedResult: Any? = null
    @JvmField var suggestionsPending = false
    @JvmField var excludedWords: HashSet<String>? = null
    @JvmField var wordScores: HashMap<String, Float>? = null
    @JvmField var pendingSelection: Int? = null
    @JvmField var lastRestore: Restore? = null

    /** What the engine read around a word: the words before it, whether it starts a sentence, whether it is to be
     *  capitalized, and the field's hint. */
    class EngineResult(@JvmField val history: List<String>?, @JvmField val sentenceStart: Boolean,
                       @JvmField val autoCapitalize: Boolean, @JvmField val hint: String?)

    /** A bar kept to be shown again in the field it was made for ([fieldKey]). */
    class Restore(@JvmField val fieldKey: String)
    // ---- Names of SuggestionsTask and KeyboardShutdown (helper input2): aliases of the members above. ----
    /** The field's session as the add-word task keeps it ([sessionToken]). */
    val suggestionRequestId: Long get() = sessionToken
    /** The typing of now as the add-word task keeps it ([inputState]). */
    val suggestionState: InputSnapshot get() = inputState
    /** Where the add-word task does its dictionary work ([backgroundExecutor]). */
    val suggestionExecutor: java.util.concurrent.Executor get() = backgroundExecutor()

    // KeyboardShutdown: the session's pending work cancelled, its views and references let go of.
    /** The strip's offer (an undo) dropped without filling the strip again, and its timeout taken off the handler. */
    fun cancelPendingCommit() {
        undoTimeout?.let { mainHandler.removeCallbacks(it) }
        undoTimeout = null
        pendingCommit = null
    }
    /** A running background lookup is let go: its generation is no longer the newest, so its results are ignored. */
    fun cancelPendingLookups() {
        generation++
        loading = false
        lookupTask?.cancel(true)
    }
    /** The word held as composing text is let go; with [finish] the field's composing span ends too. */
    fun clearComposing(finish: Boolean) {
        currentSuggestion = null
        if (finish) runCatching { service.currentInputConnection?.finishComposingText() }
    }
    /** The posted timeouts (the undo offer's, the strip tip's) taken off the handler. */
    fun stopTimers() {
        undoTimeout?.let { mainHandler.removeCallbacks(it) }
        whisperRunnable?.let { mainHandler.removeCallbacks(it) }
        undoTimeout = null
        whisperRunnable = null
    }
    /** The strip and the input view are no longer held. */
    fun detachViews() {
        strip = null
        keyboard = null
    }
    /** The preview and the words shown over the strip are dropped. */
    fun clearOverlays() {
        preview = null
        shownSuggestions = null
    }
    /** The strip's running animation is stopped. */
    fun cancelAnimations() {
        onAcceptCancelAnimation?.run()
    }
    /** The lookups' worker, as the teardown empties its queue and stops it ([worker]). */
    val backgroundExecutor: BackgroundWorker get() = worker
    /** The reconcile posted last ([pendingReconcile]). */
    var pendingTask: Any?
        get() = pendingReconcile
        set(value) { pendingReconcile = value }
    /** Whether a lookup is loading ([loading]); [IDLE_STATE] when none is. */
    var lookupState: Boolean
        get() = loading
        set(value) { loading = value }
    /** Executors of the session's own I/O and lookups, and the lookup running on the latter; none while none was made. */
    @JvmField var ioExecutor: java.util.concurrent.ExecutorService? = null
    @JvmField var lookupExecutor: java.util.concurrent.ExecutorService? = null
    @JvmField var lookupTask: java.util.concurrent.Future<*>? = null
    /** Set once the session stops ([b]); [a] is what is told of it. */
    class CancelSignal {
        @JvmField @Volatile var b = false
        @JvmField var a: Runnable? = null
    }
    @JvmField val cancelSignal = CancelSignal()
    /** The callbacks the session was handed are let go of. */
    fun releaseHandlers() {
        onAcceptCancelAnimation = null
        wordMap = null
    }
    /** The last field read and the editor it was read in, kept for a step that waits. */
    @JvmField var pendingSnapshot: Any? = null
    @JvmField var inputConnectionRef: Any? = null
    @JvmField var editorInfoRef: Any? = null
    @JvmField var lastEditor: Any? = null
    /** The lookups' results and the suggestions' origins are dropped. */
    fun clearCaches() {
        results = EMPTY_RESULTS
        suggestionOrigins = null
    }
    /** The taps and the last correction (and its undo) are forgotten. */
    fun clearHistory() {
        taps.clear()
        lastCorrection = null
        lastCorrectionUndo = null
    }
    /** The corrector and its counts are let go of. */
    fun releaseDictionaries() {
        corrector = null
        correctionStats = null
    }
    /** The text the strip was filled for and the held suggestion are reset. */
    fun clearState() {
        textState.text = ""
        currentSuggestion = null
        pendingWord = null
    }
    /** The word last typed and its context, and a swipe's trace, keys, candidates, ends, path, layout and result. */
    @JvmField var lastTypedWord: String? = null
    @JvmField var lastTypedContext: String? = null
    @JvmField var pendingCorrectionSource: Any? = null
    @JvmField var swipeTrace: Any? = null
    @JvmField var swipeKeys: Any? = null
    @JvmField var swipeCandidates: Any? = null
    @JvmField var swipeStart: Any? = null
    @JvmField var swipeEnd: Any? = null
    @JvmField var swipePath: Any? = null
    @JvmField var swipeLayout: Any? = null
    @JvmField var swipeResult: Any? = null

    companion object {
        // KeyboardShutdown: the session that serves now (unregistered under [instanceLock]), and no lookup loading.
        @JvmField val instanceLock = Any()
        @JvmField @Volatile var activeInstance: java.lang.ref.WeakReference<InputSession>? = null
        const val IDLE_STATE = false

        /** The session of the running keyboard. */
        @JvmField var instance: java.lang.ref.WeakReference<InputSession>? = null

        /** No lookup results. */
        @JvmField val EMPTY_RESULTS: List<String> = emptyList()

        /** A word with a character other than a letter has no spellings in [dictionary] to offer. */
        @JvmStatic
        fun shouldSkipSuggestions(dictionary: Dictionary, word: String): Boolean = !word.all { it.isLetter() }

        @JvmStatic fun elapsedNow(): Long = SystemClock.elapsedRealtime()

        /** The wall clock that the feature tracker's trigger times are taken on (FeatureTracker.record). */
        @JvmStatic fun now(): Long = System.currentTimeMillis()

        /** A pasted text's undo is known by when it was made. */
        @JvmStatic fun newUndoHandle(): Long = elapsedNow()

        /** The field's [before] chars before the cursor and its selection. */
        @JvmStatic
        fun readContext(connection: InputConnection, before: Int, after: Int): FieldContext {
            val extracted = runCatching { connection.getExtractedText(ExtractedTextRequest(), 0) }.getOrNull()
            val text = runCatching { connection.getTextBeforeCursor(before, 0)?.toString() }.getOrNull()
            if (extracted == null || text == null) return FieldContext(text, null, null, false, false)
            val start = extracted.startOffset + minOf(extracted.selectionStart, extracted.selectionEnd)
            val end = extracted.startOffset + maxOf(extracted.selectionStart, extracted.selectionEnd)
            return FieldContext(text, start..end, start, true, start != end)
        }

        /** The number context of [info]'s field: its hint, and no sign vetoed. */
        @JvmStatic
        fun scrubContext(connection: InputConnection, info: EditorInfo): ScrubResult = ScrubResult(info.hintText, false)

        /** Whether the paste went into the field it was planned for: the same field and session, and the clip still on the clipboard. */
        @JvmStatic
        fun confirmClipInserted(revision: Long, session: InputSession, sessionId: Long, info: EditorInfo, connection: InputConnection,
                                startTime: Long, clipboard: ClipboardManager, clipboardText: String): Boolean =
            sessionId == session.sessionId && session.connectionTracker.isCurrent(connection, info) &&
                runCatching { clipboard.primaryClip?.getItemAt(0)?.text?.toString() }.getOrNull() == clipboardText

        /** Whether the keyboard answers for the paste (learns it, offers its undo): the field lets it learn. */
        @JvmStatic
        fun acceptPaste(session: InputSession, info: EditorInfo, lastCharacter: Char?, startTime: Long, lastEditTime: Long,
                        options: SmartClipDisposition, number: ScrubResult): Boolean =
            session.learningAllowed && !session.isLearningBlocked(info)

        private fun isWordChar(c: Char): Boolean = c.isLetterOrDigit() || c == '\'' || c == '\u2019'

        /** The word that ends [text], or "" when it ends in a space or sign. */
        @JvmStatic
        fun lastWord(text: String): String = text.takeLastWhile { isWordChar(it) }

        /** Up to the three words before the end of [text], oldest first. */
        @JvmStatic
        fun contextWords(text: String): List<String> =
            text.split(Regex("[^\\p{L}\\p{N}'\u2019]+")).filter { it.isNotEmpty() }.takeLast(3)
                .map { it.lowercase(Locale.ROOT) }

        /** The scope of the tap offsets of a letter layout: all its keys. */
        @JvmStatic
        fun layoutFor(layout: String): touch.AdaptiveTouchOffsetModel.Scope = touch.AdaptiveTouchOffsetModel.Scope.FULL

        /** A suggestion takes the typed word's capital. */
        @JvmStatic
        fun matchCase(typed: String, word: String): String =
            if (typed.firstOrNull()?.isUpperCase() == true) word.replaceFirstChar { it.titlecase(Locale.ROOT) } else word
    }
}
