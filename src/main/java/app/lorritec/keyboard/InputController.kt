package app.lorritec.keyboard

import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.ExtractedTextRequest
import android.view.inputmethod.InputConnection
import android.os.Handler
import android.os.Looper
import app.detect.EntityDetector
import app.detect.SmartClipDisposition
import app.detect.SnippetEntry
import app.detect.SnippetLookup
import app.policy.PolicyToken
import app.policy.Session
import typing.WordsImportStats
import app.keyboard.fields.FieldProfile
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import kotlin.jvm.internal.Ref

/**
 * The service's input side: the field the keyboard is bound to (its session, selection and edit
 * generation) and the reads of the text around the cursor that the commit, paste and correction
 * steps share. A step planned earlier goes ahead only while [currentToken] still equals the token
 * it was planned under and the session is bound to the same connection.
 */
class InputController(@JvmField val service: LorriTecService) {
    @JvmField val context: Context = service
    @JvmField val settings: Config = service.config
    @JvmField val preferences: Config = settings

    /** The field bound now; a new one with each field the keyboard starts on. */
    @JvmField var session = Session(null, null)

    /** Counts the changes of text or selection in the field, so that a planned edit sees it is stale. */
    private var editGeneration = 0L

    @JvmField var currentEditorStart = -1L

    /** The process whose field the keyboard view serves now, and that view (attachToProcess). */
    @JvmField var attachedProcess: String? = null
    @JvmField var attachedView: KeyboardView? = null

    fun attachToProcess(processName: String, view: KeyboardView) {
        attachedProcess = processName
        attachedView = view
    }
    @JvmField var currentEditorEnd = -1L

    /** The contraction table of the words the strip knows, and whether words are looked up as touch typed. */
    @JvmField var contractionManager: ContractionManager? = null
    @JvmField var dictionaryLookupFlag = true

    /** The strip's next-word words taken as Vietnamese, and each word's language ("vi" or "en"), as DeferredUpdate merges them in. */
    @JvmField var extraKeys: Set<Any?>? = null
    @JvmField var extraEntries: Map<Any?, Any?>? = null

    /** The field a key's step goes into: [connection], or the field bound now when null. */
    class MetaKeyState(@JvmField val connection: InputConnection?)

    /** Sends [step] into [state]'s field: the text it restores (all of a deleted text, or a prefix of it) goes back at the cursor. */
    fun handleKey(state: MetaKeyState, step: app.detect.RestoreStep) {
        val text = when (step) {
            is app.detect.RestoreStep.RestoreAll -> step.text
            is app.detect.RestoreStep.RestorePrefix -> step.text
            else -> return
        }
        (state.connection ?: service.currentInputConnection)?.commitText(text, 1)
    }

    /** A step waiting for its turn, planned under [token]. */
    class PendingRequest(@JvmField val token: PolicyToken)

    init {
        instanceRef = WeakReference(this)
    }

    /** The field the keyboard serves now. */
    val activeInput: EditorInfo? get() = service.currentInputEditorInfo

    /** The tracker of Vietnamese typing habits in the field; none while nothing tracks them. */
    @JvmField var vietlishTracker: vietlish.VietlishTracker? = null

    /** What a field lets the keyboard learn. */
    class InputProfile(@JvmField val learningAllowed: Boolean)

    /** What the keyboard's languages allow in a field. */
    class LanguageProfile(@JvmField val vietlishAllowed: Boolean)

    /** [info]'s field: whether what is typed there may be learned ([ignoreIncognito] leaves the incognito switch out). */
    fun inputProfile(info: EditorInfo?, ignoreIncognito: Boolean): InputProfile =
        InputProfile(service.inputSession.permissionsFor(info, ignoreIncognito).allowPersonalizationWrite)

    /** [info]'s field: whether Vietnamese typing is on for it. */
    fun languageProfile(info: EditorInfo?): LanguageProfile = LanguageProfile(settings.isVietlishActive())

    fun currentToken(): PolicyToken = PolicyToken(session, editGeneration)

    /** Whether the user removed [word] from suggestions; the keyboard keeps no such list yet. */
    fun isSuppressed(word: String): Boolean = false

    /** The contraction that [word] is typed for without its apostrophe (dont for don't), or null to leave it. */
    fun resolveWord(word: String): String? = contractionManager?.getNonPairedMapping(word)

    /** The strip that SuggestionViewBinder binds (the input view holding it), the word waiting on it and the word inspected. */
    @JvmField var keyboardView: KeyboardView? = null
    @JvmField var pendingSuggestion: String? = null
    @JvmField var inspectedSuggestion: String? = null

    /** While set (input locked, or the session closing) strip commands are not run. */
    @JvmField var inputLocked = false
    @JvmField var closing = false

    /** Drops the strip update waiting to run (DeferredUpdate, posted with this controller as its token). */
    fun cancelPending() = mainHandler.removeCallbacksAndMessages(this)

    /** Fills the strip again for the text around the cursor. */
    fun refreshStrip(animate: Boolean) = service.inputSession.refreshSuggestions()

    /** The predictions side: the word predictor the next words are scored by (SuggestionUpdateTask2). */
    val engine: PredictionCoordinator get() = service.inputSession.engine

    /** Where the next words scored off the strip's update are posted (DeferredUpdate). */
    val handler: Handler get() = mainHandler

    /** Whether next words may be scored for [info]'s field: next-word suggestions on, words before the cursor, a field that takes suggestions. */
    fun buildScoringInput(info: EditorInfo?, hasContext: Boolean): SuggestionScorer.ScoringInput =
        SuggestionScorer.ScoringInput(settings.next_word_prediction_enabled && hasContext &&
            (info == null || !classifyEditor(info, false).suppressesSuggestions), 3, learnedNextWords)

    /** The learned next words the strip already has (InputSession.refresh), after which words: the scoring input hands them on. */
    @JvmField var learnedNextWords: Pair<List<String>, List<app.bigram.ContextContinuation>>? = null

    /** The scored [candidates] once each (the first of a word's spellings), less the words the user disabled unless [includeDisabled]. */
    fun collectSuggestions(candidates: List<SuggestionScorer.Suggestion>, input: SuggestionScorer.ScoringInput,
                           context: List<String>, includeDisabled: Boolean): List<SuggestionScorer.Suggestion> {
        val predictor = engine.getWordPredictor()
        return candidates.distinctBy { it.word.lowercase(java.util.Locale.ROOT) }
            .filter { includeDisabled || predictor?.isWordDisabled(it.word) != true }
    }

    /** A suggested word in the case the user stored it in. */
    fun normalizeWord(word: String): String = engine.getWordPredictor()?.applyUserWordCase(word) ?: word

    /** The word waiting on the strip, if any (ActionThunk kind 11 runs it). */
    val pendingInput: String? get() = pendingSuggestion

    /** Runs the strip update that waited for [input]: the strip is filled again for the text around the cursor. */
    fun processPending(input: String?): Any {
        if (input != null && pendingSuggestion == input) pendingSuggestion = null
        refreshStrip(false)
        return Unit
    }

    /** A strip command's raw text ("raw:" stripped) typed into the field; false with no field. */
    fun executeRawCommand(text: String, meta: SuggestionMeta): Boolean =
        service.currentInputConnection?.commitText(text, 1) ?: false

    /** The pinned clips that a typed trigger expands; null until loaded. */
    @JvmField var snippetLookup: SnippetLookup? = null
    private var snippetRequest = 0L
    @JvmField val mainHandler = Handler(Looper.getMainLooper())

    /** What a background step found is handed on to the main thread. */
    fun postResult(result: Function0<*>) {
        mainHandler.post { result.invoke() }
    }

    /** Loads the snippets (pinned clips tagged "#t:trigger") off the main thread. */
    fun refreshSnippets() {
        snippetRequest = nowMillis()
        Thread(app.entity.BackgroundTask(this, snippetRequest, 1)).start()
    }

    /** The snippets loaded by the request of [timestamp]; a stale request's are dropped. */
    fun onSnippetsLoaded(timestamp: Long, lookup: SnippetLookup?) {
        if (timestamp == snippetRequest) snippetLookup = lookup
    }

    /** The text around the cursor that a planned edit was read against. */
    class InputSnapshot(@JvmField val before: String?, @JvmField val selected: Boolean, @JvmField val prefix: CharSequence?, @JvmField val suffix: CharSequence?)

    fun snapshot(connection: InputConnection): InputSnapshot =
        InputSnapshot(getTextBefore(connection, EDIT_LOOKBACK), !connection.getSelectedText(0).isNullOrEmpty(),
            getTextBefore(connection, EDIT_LOOKBACK), getTextAfter(connection, EDIT_LOOKBACK))

    /** A trigger typed and the space after it: the snippet replaces both. False when [word] names none. */
    fun expandSnippet(word: String): Boolean {
        val snippet = snippetLookup?.find(word) ?: return false
        val connection = service.currentInputConnection ?: return false
        val view = service.shownInputView ?: return false
        CommitTextAction(this, connection, snapshot(connection), "$word ", snippet.text + " ", view, currentToken(),
            service.currentInputEditorInfo, snippet).invoke()
        return true
    }

    /** Whether a clipboard offer planned for [info] may still show: the same field, one that takes clipboard chips (not incognito). */
    fun isEditorAllowed(info: EditorInfo?): Boolean =
        info != null && info === service.currentInputEditorInfo && service.fieldProfile.let { it == null || it.secureMode || it.restricted }

    /** An edit went in: steps planned before it are stale. */
    fun finishCommit() {
        editGeneration++
    }

    /** The keyboard starts on a field: a new session. */
    fun startInput(connection: InputConnection?, info: EditorInfo?) {
        session = Session(connection, info)
        editGeneration++
        sessionGeneration++
        currentSession = SessionState()
        boundInputConnection = connection
        activeConnection = connection
        pendingEditId = null
        lastAutoCorrection = null
        currentEditorStart = info?.initialSelStart?.toLong() ?: -1L
        currentEditorEnd = info?.initialSelEnd?.toLong() ?: -1L
        refreshSnippets()
        pendingClipboardCheck?.let { mainHandler.removeCallbacks(it) }
        pendingClipboardCheck = ClipboardPasteRunnable(this, connection, info).also { mainHandler.post(it) }
    }

    /** The clipboard check posted for the field just started, until it runs ([ClipboardPasteRunnable]). */
    @JvmField var pendingClipboardCheck: Runnable? = null

    /** Whether the keyboard is still on the field of [connection] and [info]. */
    fun matchesEditor(connection: InputConnection?, info: EditorInfo?): Boolean =
        connection === service.currentInputConnection && info === service.currentInputEditorInfo

    val wordComposer: WordComposer get() = service.inputSession.wordComposer

    /** The word typed just before the cursor, not yet ended by a space; empty when none. */
    val typedWord: String? get() = getTextBefore(service.currentInputConnection, EDIT_LOOKBACK)?.let(InputSession::lastWord)

    fun backgroundExecutor(): java.util.concurrent.Executor = clipExecutor

    /** A step worked out off the main thread goes ahead on it. */
    fun postAction(action: () -> Any?) {
        mainHandler.post { action() }
    }

    // The smart clipboard chip: a fresh clip that fits the field is offered on the strip.

    /** The request whose chips may still show; an older request's result is dropped. */
    @JvmField var clipboardRequestVersion = 0L
    /** When the clip last offered was copied, so that one clip is offered once. */
    @JvmField var lastClipTime = 0L
    /** The chips on the strip and the field they were worked out for; null while none shows. */
    class Offer(@JvmField val items: List<SmartClipDisposition>, @JvmField val connection: InputConnection, @JvmField val info: EditorInfo) {
        /** The accessibility timer's pending end of this offer (AccessibilityDelayedAction), and when the offer expires (0: not known). */
        @JvmField var runnable: Runnable? = null
        @JvmField var expiry = 0L
    }
    @JvmField var activeOffer: Offer? = null

    /** The accessibility timeout last worked out, and for which request ([lastToken]), so a repeat reuses it. */
    @JvmField var lastToken = 0L
    @JvmField var lastExpiry = 0L
    val suggestionsEnabled: Boolean get() = settings.word_prediction_enabled
    /** What the focused field allows, as the service worked it out. */
    val fieldProfileOverride: FieldProfile? get() = service.fieldProfile
    private val clipExecutor = Executors.newSingleThreadExecutor()
    private val clipboardManager: ClipboardManager? get() = context.getSystemService(ClipboardManager::class.java)
    /** A copy made while the keyboard shows is offered at once. */
    @JvmField val clipListener = ClipboardManager.OnPrimaryClipChangedListener { checkClipboard() }.also {
        clipboardManager?.addPrimaryClipChangedListener(it)
    }

    /** The clip's kind; nothing for a clip flagged sensitive. */
    fun detectDisposition(text: String?, flagged: Boolean): SmartClipDisposition? =
        if (text == null || flagged) null else EntityDetector.analyze(text, null)

    /** Offers the clipboard's text when it is a new single-item clip, and not from a password manager. */
    fun checkClipboard() {
        val info = service.currentInputEditorInfo ?: return
        if (!isEditorAllowed(info)) return
        val clipboard = clipboardManager ?: return
        val clip = runCatching { clipboard.primaryClip }.getOrNull() ?: return
        val time = clipTimestamp(clip.description, nowMillis()) ?: return
        if (clip.itemCount != 1 || time == lastClipTime) return
        if (settings.clipboard_exclude_password_managers && ClipboardHistoryService.ServiceCompanion.isPasswordManager(info.packageName)) return
        suggestClipboardText(clip.getItemAt(0).text?.toString() ?: return, false, time)
    }

    /** Works out the chips for [text] off the main thread ([SuggestionTask4]); they come back through [showClipboardSuggestions]. */
    fun suggestClipboardText(text: String, flagged: Boolean, clipTime: Long) {
        val connection = service.currentInputConnection ?: return
        val info = service.currentInputEditorInfo ?: return
        val clipboard = clipboardManager ?: return
        lastClipTime = clipTime
        clipboardRequestVersion = maxOf(nowMillis(), clipboardRequestVersion + 1)
        clipExecutor.execute(SuggestionTask4(this, text, flagged, info, null, snapshot(connection), clipboardRequestVersion,
            connection, clipboard, clipTime, editGeneration, currentEditorStart))
    }

    /** The chips go on the strip while the field is the one they were worked out for; a code's chip expires with it. */
    fun showClipboardSuggestions(info: EditorInfo, connection: InputConnection, clipboard: ClipboardManager, text: String?,
                                 clipTime: Long, copiedAt: Long, generation: Long, start: Long, items: List<SmartClipDisposition>) {
        if (!isEditorAllowed(info) || connection !== service.currentInputConnection) return
        val offer = Offer(items, connection, info)
        activeOffer = offer
        LorriTecService.stripOf(service)?.setSuggestions(items.map { it.displayValue })
        val ttl = items.map { it.ttlMs }.filter { it > 0 }.minOrNull() ?: return
        if (ttl <= 0) return
        val offerRef = Ref.ObjectRef<Offer>().apply { element = offer }
        val expiry = Ref.ObjectRef<Runnable>()
        expiry.element = ExpiryRunnable(this, offerRef, nowMillis() + ttl, mainHandler, expiry)
        mainHandler.postDelayed(expiry.element, ttl)
    }

    /** No chip fits: an offer still shown goes. */
    fun updateClipboardSuggestions(show: Boolean) {
        if (!show && activeOffer != null) expireOffer(true)
    }

    /** The offer is withdrawn, and with [clearStrip] its chips leave the strip. */
    fun expireOffer(clearStrip: Boolean) {
        val offer = activeOffer ?: return
        activeOffer = null
        val strip = LorriTecService.stripOf(service) ?: return
        if (clearStrip && strip.getSuggestions() == offer.items.map { it.displayValue }) strip.setSuggestions(emptyList())
    }

    /** A tap on a chip of the offer: its value goes in at the cursor. False when [shown] is no chip. */
    fun pasteOffered(shown: String): Boolean {
        val offer = activeOffer ?: return false
        val item = offer.items.firstOrNull { it.displayValue == shown } ?: return false
        if (offer.connection !== service.currentInputConnection) return false
        // The paste's check, learning and timed undo (UndoPasteTask): made before the clip goes in, so it reads the
        // cursor before, and run after while its offer is still the active one.
        val undo = clipboardManager?.let { clipboard ->
            UndoPasteTask(service.inputSession, Ref.ObjectRef<Offer>().apply { element = offer }, nowMillis(), item,
                offer.connection, offer.info, item.pasteValue, clipboardRequestVersion,
                offer.connection.getTextBeforeCursor(1, 0)?.firstOrNull(), editGeneration, service.inputSession.sessionId,
                clipboard, runCatching { clipboard.primaryClip?.getItemAt(0)?.text?.toString() }.getOrNull() ?: "")
        }
        offer.connection.commitText(item.pasteValue, 1)
        finishCommit()
        undo?.invoke()
        expireOffer(true)
        return true
    }

    /** The field's text or selection changed. */
    fun onSelectionChanged(start: Int, end: Int) {
        currentEditorStart = start.toLong()
        currentEditorEnd = end.toLong()
        editGeneration++
        currentSession.updates++
    }

    /** An offer to restore text just deleted, step by step along its undo rope; [matched] once a step was picked. */
    class Pending(@JvmField val deletedText: String) {
        @JvmField var matched = false
    }

    /** The restore offer shown now; a callback for any other is stale. */
    @JvmField var currentPending: Pending? = null

    /** Puts the picked step [value] back at the cursor and ends [pending]; false when no field takes it. */
    fun tryCommit(pending: Pending, value: String): Boolean {
        if (currentPending !== pending) return false
        val connection = service.currentInputConnection ?: return false
        currentPending = null
        return connection.commitText(value, 1)
    }

    /** Drops the restore offer. */
    fun resetPending() {
        currentPending = null
    }

    /** An offer of the other tone spellings of [word], the word just before the cursor. */
    class PendingSuggestion(@JvmField val word: String)

    /** The tone offer shown now; a callback for any other is stale. */
    @JvmField var activeSuggestion: PendingSuggestion? = null

    /** Commits the pending suggestion into [connection] with the cursor at [newCursorPosition]; false when there is none or the field refuses it. */
    fun applyEdit(connection: InputConnection, newCursorPosition: Int): Boolean {
        val text = pendingSuggestion ?: return false
        return connection.commitText(text, newCursorPosition)
    }

    /** Replaces the offered word before the cursor by [variant]; false when the word is no longer there. */
    fun tryApplyVariant(pending: PendingSuggestion, variant: String): Boolean {
        if (activeSuggestion !== pending) return false
        val connection = service.currentInputConnection ?: return false
        if (connection.getTextBeforeCursor(pending.word.length, 0)?.toString() != pending.word) return false
        activeSuggestion = null
        connection.beginBatchEdit()
        connection.deleteSurroundingText(pending.word.length, 0)
        connection.commitText(variant, 1)
        connection.endBatchEdit()
        return true
    }

    /** Whether a step planned in [session] may go ahead: the field is still that session's and shows [request]. */
    fun handleRequest(session: Session, request: RequestState): Boolean {
        val connection = service.currentInputConnection ?: return false
        return session === this.session && request.matches(connection)
    }

    /** Drops the tone offer. */
    fun dismissSuggestion() {
        activeSuggestion = null
    }

    /** No learning: the manual switch is on, or the field is a password, PIN or no-learning field. */
    val isIncognito: Boolean get() = service.isEffectivelySessionIncognito()

    // The state that a correction planned earlier is checked against before it is applied ([AutoCorrectTask]).

    /** Counts the fields the keyboard started on; a correction planned in an earlier one is stale. */
    @JvmField var sessionGeneration = 0L

    /** Counts the changes of text or selection in the field ([editGeneration]). */
    val editSequence: Long get() = editGeneration

    /** Counts the keyboard's own edits of the field's text. */
    @JvmField var textVersion = 0L

    /** The field's session as the corrections see it: its [revision] counts the selection updates the field sent. */
    class SessionState {
        @JvmField var updates = 0L
        fun revision(): Long = updates
    }

    /** The session of the field bound now; a new one with each field. */
    @JvmField var currentSession = SessionState()

    /** While the input is locked or the session closes, no correction goes in. */
    val isSuspended: Boolean get() = inputLocked || closing

    /** A swipe's word is still on its way to the field. */
    fun isBusy(): Boolean = service.inputSession.isBusy()

    /** A step waiting for its turn; a correction waits for none to be pending. */
    @JvmField var pendingAction: PendingRequest? = null

    /** The waiting step goes ahead now (SettingsTask): it is no longer pending. */
    fun clearPendingAction() {
        pendingAction = null
    }

    val currentEditorInfo: EditorInfo? get() = service.currentInputEditorInfo

    /** The connection of the field the session started on. */
    @JvmField var boundInputConnection: InputConnection? = null

    /** The connection an edit waiting to be applied goes into (ConnectionCheckTask), and the field state it was planned on ([readEditId]); null while none waits. */
    @JvmField var activeConnection: InputConnection? = null
    @JvmField var pendingEditId: Int? = null

    /** Whether a connection and editor are still those the keyboard serves. */
    inner class ConnectionValidator {
        fun isValid(connection: InputConnection, info: EditorInfo): Boolean =
            connection === service.currentInputConnection && info === service.currentInputEditorInfo
    }
    @JvmField val connectionValidator = ConnectionValidator()

    /** What a field lets the keyboard do with what is typed. */
    class EditorFlags(@JvmField val suppressesCorrection: Boolean, @JvmField val suppressesSuggestions: Boolean)

    /**
     * [info]'s field: no correction in a field that is no plain text (numbers, passwords, addresses, links, filters),
     * no suggestions where the field asks for none ([ignoreNoSuggestions] leaves that flag out).
     */
    fun classifyEditor(info: EditorInfo, ignoreNoSuggestions: Boolean): EditorFlags {
        val type = info.inputType
        val variation = type and android.text.InputType.TYPE_MASK_VARIATION
        val text = type and android.text.InputType.TYPE_MASK_CLASS == android.text.InputType.TYPE_CLASS_TEXT
        val noCorrection = !text || InputTypeChecks.isPasswordInputType(type) ||
            variation == android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS ||
            variation == android.text.InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS ||
            variation == android.text.InputType.TYPE_TEXT_VARIATION_URI ||
            variation == android.text.InputType.TYPE_TEXT_VARIATION_FILTER
        val noSuggestions = !ignoreNoSuggestions && type and android.text.InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS != 0
        return EditorFlags(noCorrection, noSuggestions)
    }

    val autoCorrectEnabled: Boolean get() = settings.autocorrect_enabled

    /** No correction in a terminal (a known one, or one the user listed). */
    fun isCorrectionBlocked(info: EditorInfo): Boolean = TerminalDetector.isTerminal(info, settings.custom_terminal_packages)

    /** Whether text is selected in the field. */
    fun isSelectionActive(info: EditorInfo): Boolean = currentEditorStart != currentEditorEnd

    /** The options of the text checks that a correction goes through. */
    fun spellOptions(): app.emphasis.Options = app.emphasis.Options.DEFAULT

    /** Where the keyboard's own edit is expected to put the cursor, on which connection, and until when. */
    @JvmField var expectedSelectionConnection: InputConnection? = null
    @JvmField var expectedSelectionEnds: List<Int>? = null
    @JvmField var expectedSelectionDeadline = 0L

    /**
     * The keyboard is about to replace the [length] chars before [cursor] by [text] ([composing]: as
     * composing text): the selection update it brings is expected. [then] runs afterwards.
     */
    fun beginReplace(connection: InputConnection, cursor: Int, length: Int, text: String, composing: Boolean, then: (() -> Unit)?) {
        expectedSelectionConnection = connection
        expectedSelectionEnds = listOf(cursor - length + text.length)
        expectedSelectionDeadline = uptime() + EXPECTED_SELECTION_WINDOW_MS
        textVersion++
        then?.invoke()
    }

    /** A word from [start] to [oldCursor] was replaced and the cursor now stands at [newCursor]. */
    fun onWordReplaced(connection: InputConnection, newCursor: Int, oldCursor: Int, start: Int) {
        currentEditorStart = newCursor.toLong()
        currentEditorEnd = newCursor.toLong()
        textVersion++
    }

    /** Forgets what the keyboard expected of the field's next updates. */
    fun clearTracking() {
        expectedSelectionConnection = null
        expectedSelectionEnds = null
        expectedSelectionDeadline = 0L
    }

    /** The strip's correction (the word as typed, offered back); null once it no longer applies. */
    var lastCorrection: InputSession.Correction?
        get() = service.inputSession.lastCorrection
        set(value) { service.inputSession.lastCorrection = value }

    /**
     * An auto-correction applied: in [connection]'s field [original] became [committed] from [start] to [end],
     * between [leadingText] and [after], at text version [version] and edit [sequence]. [undoAction] (the undo
     * chip's, labelled [undoLabel]) puts [original] back.
     */
    class ComposingRequest(
        @JvmField val connection: InputConnection,
        @JvmField val editorInfo: EditorInfo,
        @JvmField val start: Int,
        @JvmField val end: Int,
        @JvmField val original: String,
        @JvmField val committed: String,
        @JvmField val leadingText: String,
        @JvmField val hasFullPrefix: Boolean,
        @JvmField val after: String,
        @JvmField val version: Long,
        @JvmField val sequence: Long,
        @JvmField val undoLabel: String,
    ) {
        @JvmField var undoAction: () -> Unit = {}
    }

    /** The auto-correction that the undo chip undoes, the word the strip waits to show, and the undo count. */
    @JvmField var lastAutoCorrection: ComposingRequest? = null
    @JvmField var pendingSuggestionWord: String? = null
    @JvmField var undoGeneration = 0L

    /** Told of each auto-correction applied: the word committed and where it stands. */
    @JvmField var onAutoCorrected: ((String, Int, Int) -> Unit)? = null

    /**
     * The undo chip: [request]'s original goes back in place of the correction while the field still shows
     * the correction just before the cursor. False when it is no longer there.
     */
    fun undoAutoCorrection(request: ComposingRequest): Boolean {
        if (lastAutoCorrection !== request) return false
        lastAutoCorrection = null
        val connection = service.currentInputConnection ?: return false
        if (connection !== request.connection) return false
        val read = readAroundCursor(connection, request.committed.length + 16, 16)
        val before = read.before ?: return false
        if (!read.isValid || read.hasSelection || read.cursor != request.end || !before.endsWith(request.committed)) return false
        beginReplace(connection, request.end, request.committed.length, request.original, false, null)
        connection.beginBatchEdit()
        connection.deleteSurroundingText(request.committed.length, 0)
        connection.commitText(request.original, 1)
        connection.endBatchEdit()
        // The session forgets the correction, and the corrected word is unlearned
        service.inputSession.lastCorrection?.let { service.inputSession.predictor?.rollbackCommittedWord(it.corrected, service.inputSession.learningAllowed) }
        service.inputSession.lastCorrection = null
        refreshSuggestions()
        return true
    }

    /** Fills the strip again for the text around the cursor. */
    fun refreshSuggestions() {
        // The undo chip of the correction just made stays on the strip until the next edit
        val undo = lastAutoCorrection
        if (undo != null && keyboardView?.candidateView?.activeLabel == undo.undoLabel) return
        service.inputSession.refreshSuggestions()
    }

    /** Words that a contraction stands for count as known (dont for don't); the engine's own words the caller asks itself. */
    object Contractions {
        @JvmStatic
        fun isKnown(word: String, contractions: ContractionManager?, engine: PredictionEngine?): Boolean =
            contractions != null && (contractions.getNonPairedMapping(word) != null || contractions.getPairedContractions(word) != null)
    }

    companion object {
        /** How long the keyboard waits for the selection update its own edit brings. */
        const val EXPECTED_SELECTION_WINDOW_MS = 500L

        @JvmStatic fun uptime(): Long = android.os.SystemClock.uptimeMillis()

        /**
         * A read around the cursor: [before] and [after] the cursor, where the [cursor] stands in the field,
         * whether text is selected, and whether the read after the cursor reached the text's end.
         */
        class CursorSnapshot(
            @JvmField val before: String?,
            @JvmField val after: String?,
            @JvmField val cursor: Int?,
            @JvmField val isValid: Boolean,
            @JvmField val hasSelection: Boolean,
            @JvmField val endReached: Boolean,
        ) {
            /** [isValid] as KeyboardService.readAround's callers read it. */
            val valid: Boolean get() = isValid
        }

        /** Reads [maxBefore] chars before the cursor and [maxAfter] after it, with the cursor's place in the field. */
        @JvmStatic fun readAroundCursor(connection: InputConnection, maxBefore: Int, maxAfter: Int): CursorSnapshot {
            val before = runCatching { connection.getTextBeforeCursor(maxBefore, 0)?.toString() }.getOrNull()
            val after = runCatching { connection.getTextAfterCursor(maxAfter, 0)?.toString() }.getOrNull()
            val extracted = runCatching { connection.getExtractedText(ExtractedTextRequest(), 0) }.getOrNull()
            if (before == null || after == null || extracted == null) return CursorSnapshot(before, after, null, false, false, false)
            val start = extracted.startOffset + minOf(extracted.selectionStart, extracted.selectionEnd)
            val end = extracted.startOffset + maxOf(extracted.selectionStart, extracted.selectionEnd)
            return CursorSnapshot(before, after, end, true, start != end, after.length < maxAfter)
        }

        /**
         * Whether [text], read before a word, still matches [leadingText] read there earlier: all of it when
         * [hasFullPrefix] (the earlier read held everything before the word), else its ending.
         */
        @JvmStatic fun contextMatches(text: String, leadingText: String, hasFullPrefix: Boolean): Boolean =
            if (hasFullPrefix) text == leadingText else text.endsWith(leadingText)

        /** ASCII words that the Telex filter refuses even when a dictionary knows them (WordAcceptanceFilter). */
        @JvmField val rejectedWords: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()

        /** The controller of the running service. */
        @JvmField var instanceRef: WeakReference<InputController>? = null

        @JvmStatic fun nowMillis(): Long = System.currentTimeMillis()

        /** Re-checks a shown offer: when the clip, the field, its edits or its cursor moved on since [clipTime], the offer goes and true is returned. */
        @JvmStatic fun applyClipboardOffer(clipTime: Long, controller: InputController, generation: Long, info: EditorInfo, connection: InputConnection,
                                           start: Long, clipboard: ClipboardManager, text: String): Boolean {
            val clip = runCatching { clipboard.primaryClip?.getItemAt(0)?.text?.toString() }.getOrNull()
            val moved = clipTime != controller.lastClipTime || generation != controller.editGeneration || start != controller.currentEditorStart ||
                info !== controller.service.currentInputEditorInfo || connection !== controller.service.currentInputConnection || clip != text
            if (moved) controller.expireOffer(true)
            return moved
        }

        /** How far before the cursor a planned edit reads the field. */
        const val EDIT_LOOKBACK = 160

        /** Whether [text] may still go in for [snippet]: the same field and edit, and [text] just before the cursor. */
        @JvmStatic fun canCommit(policy: PolicyToken, controller: InputController, connection: InputConnection?, info: EditorInfo?,
                                 snippet: SnippetEntry?, text: String): Boolean =
            policy == controller.currentToken() && connection === controller.service.currentInputConnection &&
                getTextBefore(connection, text.length) == text

        /**
         * Replaces [before] chars before and [after] chars after the cursor with [text] (and [composing] as
         * composing text), in one batch, when the field still reads as in [snapshot] over [lookback] chars and
         * [check] still agrees.
         */
        @JvmStatic fun applyEdit(controller: InputController, connection: InputConnection, snapshot: InputSnapshot, before: Int,
                                 after: Int, text: String, composing: String?, check: Function0<*>?, lookback: Int): WordsImportStats {
            if (getTextBefore(connection, lookback) != snapshot.before) return WordsImportStats.STALE
            if (check != null && check.invoke() != true) return WordsImportStats.REJECTED
            connection.beginBatchEdit()
            connection.deleteSurroundingText(before, after)
            connection.commitText(text, 1)
            if (composing != null) connection.setComposingText(composing, 1)
            connection.endBatchEdit()
            return WordsImportStats.APPLIED
        }

        @JvmStatic fun getTextBefore(connection: InputConnection?, n: Int): String? =
            connection?.getTextBeforeCursor(n, 0)?.toString()

        @JvmStatic fun getTextAfter(connection: InputConnection?, n: Int): String? =
            connection?.getTextAfterCursor(n, 0)?.toString()

        /** Where the selection ends in the field's text, or null when the field does not tell. */
        @JvmStatic fun getSelectionEnd(connection: InputConnection?): Int? =
            connection?.getExtractedText(ExtractedTextRequest(), 0)?.let { it.startOffset + it.selectionEnd }

        /** An id of the field's state (its text and selection): a different id means the field changed; null when the field does not tell. */
        @JvmStatic fun readEditId(connection: InputConnection): Int? =
            runCatching { connection.getExtractedText(ExtractedTextRequest(), 0) }.getOrNull()?.let {
                java.util.Objects.hash(it.text?.toString(), it.startOffset, it.selectionStart, it.selectionEnd)
            }

        /** Up to [n] characters on each side of the cursor, or null when the field gives neither. */
        @JvmStatic fun readTextAround(connection: InputConnection?, n: Int): String? {
            val before = getTextBefore(connection, n)
            val after = getTextAfter(connection, n)
            return if (before == null && after == null) null else before.orEmpty() + after.orEmpty()
        }

        /** Whether there is no text on either side of the cursor. */
        @JvmStatic fun isInputEmpty(connection: InputConnection?): Boolean =
            getTextBefore(connection, 1).isNullOrEmpty() && getTextAfter(connection, 1).isNullOrEmpty()

        /** When the clip was copied, or null for no clip or a time not yet come. */
        @JvmStatic fun clipTimestamp(description: ClipDescription?, now: Long): Long? =
            description?.timestamp?.takeIf { it in 1..now }
    }

    // SuggestionUpdate's hand-off of the strip's words (the second suggestion pipeline, SuggestionTask2): whether a
    // result was applied, the hand-off's sequence, and who takes the words (at most 3) once the strip shows them.
    @JvmField var suggestionsApplied = false
    @JvmField var suggestionSequence = 0L
    @JvmField var onSuggestionsReady: ((List<String>, Long, Boolean) -> Unit)? = null
    // ---- KeyboardShutdown's name (helper input2): the window-layout watch the teardown lets go of. ----
    @JvmField val layoutWatcher = WindowLayoutWatcher()
}
