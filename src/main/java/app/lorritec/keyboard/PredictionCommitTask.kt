/*
 * Decides, once a swipe prediction finishes, whether it may still be applied, checking in order:
 * an inactive pending swipe, a superseded sequence, a changed input target, a changed input
 * generation, a changed privacy snapshot and an unusable connection. Any failed check releases the
 * session's trace and reports null. A passing result flags a swipe commit on the result delegate,
 * dispatches the words and scores, then reports the latest prediction result.
 */
package app.lorritec.keyboard

import android.content.res.Resources
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

import swipe.SwipeSettings

/**
 * Handles a finished swipe prediction. Stale or unusable results release the trace;
 * current ones are committed through [PredictionController].
 */
class PredictionCommitTask(
    private val pending: PredictionController.SwipeCallbacks?,
    private val service: PredictionController,
    private val sessionId: Long,
    private val manual: Boolean,
    private val session: InputSession.SessionToken?,
    private val connection: InputConnection?,
    private val editorInfo: EditorInfo?,
    private val expectedId: Long?,
    private val options: PredictionController.SwipePrivacySnapshot?,
    private val state: RequestState?,
    private val callback: PredictionController.CapturedSwipeTrace?,
    private val resources: Resources,
    private val allowSpace: Boolean,
    private val forceCommit: Boolean,
    private val settings: AdaptiveTouchUpdater?
) : (PredictionResult) -> Unit {
    override fun invoke(predictionResult: PredictionResult) {
        val pending = pending
        if (pending != null && !pending.isActive()) {
            service.releaseTrace(sessionId)
            pending.resultCallback(null)
            return
        }
        if (!service.isCurrentSequence(sessionId)) {
            service.releaseTrace(sessionId)
            pending?.resultCallback?.invoke(null)
            return
        }
        // Manual swipes must match the session token, which must be non-null here; other swipes
        // need the same connection and editor and an idle delegate, and count as idle when no
        // delegate exists, while a manual swipe with no delegate counts as a different target.
        val sameTarget = if (manual) {
            service.swipeResultDelegate?.matchesSession(session!!) ?: false
        } else if (service.isSameInputTarget(connection, editorInfo)) {
            service.swipeResultDelegate?.isBusy()?.not() ?: true
        } else {
            false
        }
        // Without an expected id any generation passes; with one, a missing delegate fails the
        // check.
        val matchesExpected = if (expectedId != null) {
            service.swipeResultDelegate?.inputGeneration == expectedId
        } else {
            true
        }
        val privacyMatches = service.matchesPrivacySnapshot(options, editorInfo, manual)
        if (!sameTarget || !matchesExpected || !privacyMatches ||
            !PredictionController.isConnectionUsable(state, connection, manual)
        ) {
            service.releaseTrace(sessionId)
            pending?.resultCallback?.invoke(null)
            return
        }
        // The commit listener fires first, and the pending flag and captured trace are set before
        // dispatch so the delegate sees them while the result is applied.
        pending?.commitListener?.invoke()
        val delegate = service.swipeResultDelegate
        if (delegate != null) {
            delegate.pendingSwipeCommit = true
            delegate.pendingCommitContext = callback
        }
        service.dispatchSwipeResult(
            predictionResult.words,
            predictionResult.scores,
            connection,
            editorInfo,
            resources,
            allowSpace,
            forceCommit,
            SuggestionOrigin.fromMode(SwipeSettings.Engine.GEOMETRIC),
            onSpaceCallback = pending?.composingTextEditor,
            onResetCallback = settings
        )
        pending?.resultCallback?.invoke(service.predictionState.latestResult)
    }
}
