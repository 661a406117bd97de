/*
 * Receives a swipe prediction result and commits it only if the request that produced it still
 * matches the current keyboard state. invoke runs a chain of checks: the callbacks must still be
 * active, requestId must be the controller's current sequence, the input target or session must
 * match, and the generation and privacy snapshot captured with the request must agree with the
 * present ones. Any failed check releases the trace held for requestId and reports null to
 * resultCallback. On success it marks a pending swipe commit on the delegate, passes the words to
 * dispatchSwipeResult and reports the controller's latest result.
 */
package app.lorritec.keyboard

import android.content.res.Resources
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import swipe.SwipeSettings

internal class PredictionCommitAction2(
    private val callbacks: PredictionController.SwipeCallbacks?,
    private val controller: PredictionController,
    private val requestId: Long,
    private val isPartial: Boolean,
    private val keyboardKey: InputSession.SessionToken?,
    private val inputConnection: InputConnection?,
    private val editorInfo: EditorInfo?,
    private val expectedSessionId: Long?,
    private val gateState: PredictionController.SwipePrivacySnapshot,
    private val settings: RequestState,
    private val trigger: PredictionController.CapturedSwipeTrace,
    private val resources: Resources,
    private val allowAutoCommit: Boolean,
    private val forceRefresh: Boolean,
    private val layoutConfig: AdaptiveTouchUpdater?
) : Function1<PredictionResult, Unit> {

    override fun invoke(result: PredictionResult) {
        val cb = callbacks
        // Callbacks that are no longer active stop the commit before any other check, so a
        // finished gesture never receives words.
        if (cb != null && !cb.isActive()) {
            controller.releaseTrace(requestId)
            cb.resultCallback.invoke(null)
            return
        }
        if (!controller.isCurrentSequence(requestId)) {
            controller.releaseTrace(requestId)
            cb?.resultCallback?.invoke(null)
            return
        }
        // Partial results are matched by session token, so keyboardKey must be non-null on that
        // path; final results need the same InputConnection and EditorInfo and a delegate that is
        // not busy.
        val sequenceIsCurrent = if (isPartial) {
            controller.swipeResultDelegate?.matchesSession(keyboardKey!!) == true
        } else {
            controller.isSameInputTarget(inputConnection, editorInfo) && controller.swipeResultDelegate?.isBusy() != true
        }
        // A null expectedSessionId skips the generation check, so only requests that captured a
        // generation are compared against it.
        val currentSessionMatches =
            expectedSessionId == null ||
                controller.swipeResultDelegate?.inputGeneration == expectedSessionId
        val privacyMatches = controller.matchesPrivacySnapshot(
            gateState,
            editorInfo,
            isPartial
        )
        if (
            !sequenceIsCurrent ||
            !currentSessionMatches ||
            !privacyMatches ||
            !PredictionController.isConnectionUsable(settings, inputConnection, isPartial)
        ) {
            controller.releaseTrace(requestId)
            cb?.resultCallback?.invoke(null)
            return
        }
        cb?.commitListener?.invoke()
        // The pending-commit flag and the trigger trace are set before the dispatch call, so they
        // are already in place while it runs.
        controller.swipeResultDelegate?.apply {
            pendingSwipeCommit = true
            pendingCommitContext = trigger
        }
        controller.dispatchSwipeResult(
            words = result.words,
            currentLeftContext = result.scores,
            originalEditorInfoOrNull = inputConnection,
            editorInfo = editorInfo,
            resources = resources,
            method = allowAutoCommit,
            runtimeSwipePredictionsDisabled = forceRefresh,
            suggestionSource = SuggestionOrigin.fromMode(SwipeSettings.Engine.CTC),
            alternatives = result.languages,
            onSpaceCallback = cb?.composingTextEditor,
            onResetCallback = layoutConfig
        )
        // Reported after dispatch, so the callback receives whatever dispatchSwipeResult left in
        // predictionState rather than the raw result.
        cb?.resultCallback?.invoke(controller.predictionState.latestResult)
    }
}
