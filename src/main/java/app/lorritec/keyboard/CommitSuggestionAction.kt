/*
 * Re-checks a pending swipe prediction just before it runs, and hands it to the owner's
 * predictSwipe only if it is still wanted. The checks read live state from the owner: the current
 * sequence, the swipe result delegate and its input generation, the privacy snapshot and whether
 * the connection is usable. If any check fails, the request's trace is released and then null is
 * reported through the callback.
 */
package app.lorritec.keyboard

import android.content.res.Resources
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

/**
 * Runs a swipe prediction request after re-checking that it is still current; otherwise
 * releases it and reports no result.
 */
internal class CommitSuggestionAction(
    private val owner: PredictionController,
    private val requestId: Long,
    private val callback: PredictionController.SwipeCallbacks?,
    private val useSelection: Boolean,
    private val target: InputSession.SessionToken?,
    private val inputConnection: InputConnection,
    private val editorInfo: EditorInfo,
    private val expectedId: Long?,
    private val state: PredictionController.SwipePrivacySnapshot,
    private val metrics: RequestState,
    private val candidates: List<KeyboardData.Key>,
    private val suggestions: List<android.graphics.PointF>,
    private val options: List<Long>,
    private val resources: Resources,
    private val allowFlag: Boolean,
    private val allowPartial: Boolean,
    private val config: RawSwipeTrace,
) : () -> Unit {

    override fun invoke() {
        // A newer request has replaced this one. This is checked first, so a stale request never
        // looks at the session or the delegate.
        if (!owner.isCurrentSequence(requestId)) {
            owner.releaseTrace(requestId)
            callback?.resultCallback?.invoke(null)
            return
        }
        // With useSelection, the delegate must match the session token, so target must then be
        // non-null. Otherwise the same editor must still be bound, and the delegate must not be
        // busy; a missing delegate counts as not busy.
        val sess =
            if (useSelection) {
                val controller = owner.swipeResultDelegate
                controller != null && controller.matchesSession(target!!)
            } else {
                owner.isSameInputTarget(inputConnection, editorInfo) &&
                    owner.swipeResultDelegate?.isBusy() != true
            }
        val collector = owner.swipeResultDelegate
        // A null expectedId skips the generation check. Otherwise a missing delegate fails it,
        // because a null generation never equals a Long.
        val active = expectedId == null || collector?.inputGeneration == expectedId
        val privacyValid = owner.matchesPrivacySnapshot(state, editorInfo, useSelection)

        if ((callback != null && !callback.isActive()) ||
            !sess ||
            !active ||
            !privacyValid ||
            !PredictionController.isConnectionUsable(metrics, inputConnection, useSelection)) {
            // The trace is released before the null result, on this path and on the stale path
            // alike.
            owner.releaseTrace(requestId)
            callback?.resultCallback?.invoke(null)
            return
        }

        owner.predictSwipe(candidates, suggestions, options, inputConnection,
            editorInfo, resources, allowFlag, allowPartial, callback, config,
            requestId, expectedId, target, state, metrics)
    }
}
