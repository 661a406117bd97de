/*
 * Takes swipe predictions and shows up to three in the candidate view, but only while the
 * provisional preview it was built for is still current. It first clears the controller's pending
 * task and preview, then asks the keyboard view to accept the preview. Before updating, it checks
 * that the views, the live preview setting, the gesture session, the start time and the generation
 * token all still match.
 */
package app.lorritec.keyboard

class SuggestionUpdateHandler(
    private val keyboard: PredictionController,
    private val trigger: app.wave.ui.SwipePreviewRenderer.ProvisionalPreview,
    private val view: Keyboard2View,
    private val candidates: CandidateView,
    private val gesture: InputSession?,
    private val timestamp: Long?,
    private val generation: Int,
) : (List<String>) -> Unit {
    override fun invoke(predictions: List<String>) {
        val controller = keyboard
        val preview = trigger
        val keyboardView = view
        val candidateView = candidates
        val session = gesture
        val startTime = timestamp
        val expectedGeneration = generation
        // A newer preview has replaced this one, so the predictions are stale and nothing is
        // cleared.
        if (controller.provisionalPreview !== preview) {
            return
        }
        controller.pendingTask = null
        controller.provisionalPreview = null
        if (!keyboardView.acceptSwipeProvisionalPreview(preview)) {
            return
        }
        // With no session, startTime must also be null to match.
        val canShow =
            predictions.isNotEmpty() &&
                keyboardView === controller.getKeyboardView() &&
                candidateView === controller.imeService?.candidateView &&
                controller.config.getSnapshot().swipeLivePreviewEnabled &&
                (session == null || !session.isCancelled) &&
                (session == null || !session.isCommitPending()) &&
                (session == null || !session.isCommitted) &&
                startTime == session?.startedAt &&
                candidateView.token == expectedGeneration &&
                !candidateView.isPaused &&
                !candidateView.isSuppressed &&
                (candidateView.activeSelection()?.text == null)
        if (!canShow) {
            return
        }
        candidateView.setSuggestions(predictions.take(3))
        // If setting the suggestions changed the token, a cancel action bound to the new token is
        // recorded on both the controller and the candidate view.
        if (candidateView.token != expectedGeneration) {
            controller.pendingSequence = candidateView.token
            val cancelAction = SwipeCancelAction(controller, keyboardView, candidateView.token)
            candidateView.pendingToken = candidateView.token
            candidateView.pendingCancel = cancelAction
        }
    }
}
