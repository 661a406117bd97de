/*
 * Runs after custom words change. It refreshes custom and disabled words as needed, redraws the
 * candidates and signals completion, then may offer a toast with a reload action. The constructor
 * captures the session, panel and suggestion state seen when the task was created, and run
 * compares it with the current state.
 */
package app.lorritec.keyboard

import kotlin.jvm.internal.Ref

class RefreshTask(
    suggestions: ArrayList<Any?>,
    service: InputSession,
    changedFlag: Ref.BooleanRef,
    onDone: ActionDispatcher,
    panel: CandidateView,
    token: Long,
    snapshot: InputSession.InputSnapshot,
    requestId: Int,
    currentSuggestions: List<Any?>,
    query: String,
    dictionaryManager: DictionaryManager,
    settings: CallbackHandler,
    typedWord: String
) : Runnable {
    private val suggestions: ArrayList<Any?>
    private val service: InputSession
    private val changedFlag: Ref.BooleanRef
    private val onDone: ActionDispatcher
    private val panel: CandidateView
    private val token: Long
    private val snapshot: InputSession.InputSnapshot
    private val requestId: Int
    private val currentSuggestions: List<Any?>
    private val query: String
    private val dictionaryManager: DictionaryManager
    private val settings: CallbackHandler
    private val typedWord: String

    init {
        this.suggestions = suggestions
        this.service = service
        this.changedFlag = changedFlag
        this.onDone = onDone
        this.panel = panel
        this.token = token
        this.snapshot = snapshot
        this.requestId = requestId
        this.currentSuggestions = currentSuggestions
        this.query = query
        this.dictionaryManager = dictionaryManager
        this.settings = settings
        this.typedWord = typedWord
    }

    override fun run() {
        // Custom words are refreshed only for a non-empty list; disabled words reload only when
        // the flag is set.
        if (suggestions.isNotEmpty()) service.dictionaryManager.refreshCustomWords()
        if (changedFlag.element) {
            val wp = service.dictionaryManager.getWordPredictor()
            if (wp != null) wp.reloadDisabledWords()
        }
        // Candidates refresh and onDone runs before the toast check, so a refresh that changes the
        // shown suggestions suppresses the toast.
        service.refreshCandidates()
        onDone.invoke()
        // Only offer the toast if nothing about the input or the candidates changed meanwhile
        val offerReimport = !service.isFinishing && !service.isHidden && !panel.isFrozen &&
            service.sessionToken == token &&
            service.inputState == snapshot &&
            panel.suggestionRequestId == requestId &&
            panel.getCurrentSuggestions() == currentSuggestions

        if (offerReimport) {
            val service = this.suggestions
            val changedFlag = this.changedFlag
            val refV = Ref.ObjectRef<List<Any?>>()
            // The list and flag are copied into fresh refs, so later changes to the task's list or
            // flag do not reach the toast's callback.
            refV.element = service.toList()
            val refQ = Ref.BooleanRef()
            refQ.element = changedFlag.element
            val message = this.service.context.getString(2131823185, query)
            val label = this.service.context.getString(2131823186)
            val cb = ReloadCallback(
                this.service,
                panel,
                refV,
                refQ,
                dictionaryManager,
                settings,
                typedWord,
                query
            )
            // The toast lasts 3000 ms and carries the reload action built above.
            this.panel.showToast(message, 3000L, true, ToastAction(label, cb))
        }
    }
}
