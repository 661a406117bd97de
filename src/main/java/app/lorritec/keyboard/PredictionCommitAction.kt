package app.lorritec.keyboard

import android.content.res.Resources
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import decode.Engine
import decode.Engine.VietlishSwipeOutcome
import swipe.SwipeSettings

/**
 * Commit callback for a decoded swipe result. Re-validates the session/sequence against the
 * keyboard's current state, and either dispatches the results to the controller (committing
 * [commitText] + appending the pending word), or releases the trace and reports `null` through
 * [commitCallbacks] on a stale state.
 */
internal class PredictionCommitAction(
    private val commitCallbacks: PredictionController.SwipeCallbacks?,
    private val predictionEngine: PredictionController,
    private val sessionId: Long,
    private val isSwipeGesture: Boolean,
    private val candidateSession: InputSession.SessionToken?,
    private val inputConnection: InputConnection?,
    private val editorInfo: EditorInfo?,
    private val sequence: Long?,
    private val sessionCallbacks: PredictionController.SwipePrivacySnapshot,
    private val inputState: RequestState,
    private val renderOptions: PredictionController.CapturedSwipeTrace,
    private val isCompletion: Boolean,
    private val commitText: String?,
    private val resources: Resources,
    private val allowPersonalized: Boolean,
    private val allowLearning: Boolean,
    private val pipelineState: AdaptiveTouchUpdater?,
) : (VietlishSwipeOutcome) -> Unit {
    /**
     * Every rejection path below releases the trace for sessionId and reports null, so a stale
     * outcome never reaches dispatchSwipeResult.
     */
    override fun invoke(outcome: VietlishSwipeOutcome) {
        val result = outcome.prediction
        val resolvedPendingWord = outcome.resolvedPendingWord
        // A null commitCallbacks skips this readiness gate; otherwise readyCallback must pass
        // before anything else is checked.
        if (commitCallbacks != null && !commitCallbacks.isActive()) {
            predictionEngine.releaseTrace(sessionId)
            commitCallbacks.resultCallback(null)
            return
        }
        // A newer sequence in the controller supersedes this outcome, so the outcome is dropped
        // here.
        if (!predictionEngine.isCurrentSequence(sessionId)) {
            predictionEngine.releaseTrace(sessionId)
            commitCallbacks?.resultCallback(null)
            return
        }
        val sessionStillMatches = if (isSwipeGesture) {
            predictionEngine.swipeResultDelegate?.let { currentSession ->
                // Swipe callbacks must still belong to the session token captured with them.
                currentSession.matchesSession(candidateSession!!)
            } == true
        } else {
            predictionEngine.isSameInputTarget(inputConnection, editorInfo) &&
                // Taps need the same input target and no commit pending in the session.
                predictionEngine.swipeResultDelegate?.isBusy() != true
        }
        // A null captured sequence means there is nothing to compare, so this check passes.
        val sameSequence = sequence == null || predictionEngine.swipeResultDelegate?.inputGeneration == sequence
        val sameSessionPrivacy = predictionEngine.matchesPrivacySnapshot(
            sessionCallbacks,
            editorInfo,
            isSwipeGesture,
        )
        // All four checks must hold; any single mismatch drops the whole outcome.
        if (!sessionStillMatches || !sameSequence || !sameSessionPrivacy ||
            !PredictionController.isConnectionUsable(inputState, inputConnection, isSwipeGesture)
        ) {
            predictionEngine.releaseTrace(sessionId)
            commitCallbacks?.resultCallback(null)
            return
        }
        commitCallbacks?.commitListener?.invoke()
        // Session fields are written before dispatchSwipeResult runs, so they already hold this
        // outcome when dispatch starts.
        predictionEngine.swipeResultDelegate?.apply {
            // Mark the session as holding a swipe result together with its render options.
            pendingSwipeCommit = true
            pendingCommitContext = renderOptions
        }
        predictionEngine.swipeResultDelegate?.let { session ->
            val shouldAutoCommit = !isCompletion
            val shouldCommitText = commitText != null && !isCompletion
            session.pendingWord = resolvedPendingWord
            session.autoCommit = shouldAutoCommit
            session.pendingCommitText = commitText
            session.pendingSequence = sequence
            session.hasSwipeResult = true
            session.shouldCommitText = shouldCommitText
            session.revisedPrevSurface = outcome.revisedPrevSurface
            session.revisionGain = outcome.revisionGain
            session.nextBranches = outcome.nextBranches
            session.revisionTargetCurrent = outcome.revisionTargetCurrent
            session.acceptedModelSurface = outcome.acceptedModelSurface
        }
        // Dispatch only after all the checks above have passed.
        predictionEngine.dispatchSwipeResult(
            result.words,
            result.scores,
            inputConnection,
            editorInfo,
            resources,
            allowPersonalized,
            allowLearning,
            SuggestionOrigin.fromMode(SwipeSettings.Engine.CTC),
            result.languages,
            commitCallbacks?.composingTextEditor,
            pipelineState,
        )
        // Reports the controller's suggestions as they stand after dispatch.
        commitCallbacks?.resultCallback(predictionEngine.predictionState.latestResult)
    }
}
