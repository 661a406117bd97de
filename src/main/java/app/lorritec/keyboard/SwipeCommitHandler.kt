package app.lorritec.keyboard

import android.view.inputmethod.EditorInfo
import popover.subkeyassign.SubkeyLaunchLambda
import settings.InputSessionCheck
import settings.SettingsActionHandler2
import kotlin.jvm.internal.Ref

class SwipeCommitHandler(
    @JvmField val service: LorriTecService,
    private val inputState: InputSession,
    private val swipeTracker: SwipeDataCollector,
    private val predictionCoordinator: PredictionCoordinator,
    private val viewHolder: ServiceSupplier
) {
    /**
     * Returns true only when the commit action stored a committed word.
     */
    fun commitAndRelabel(word: String, avertReorderCheck: Boolean): Boolean {
        val keyboardView = KeyboardView.current
        val currentInputConnection = service.currentInputConnection
        val currentInputEditorInfo = service.currentInputEditorInfo
        // CommitWordAction writes the committed text here. If it stays null, nothing was
        // committed.
        val committedRef = Ref.ObjectRef<String?>()
        val commitAction = CommitWordAction(
            committedRef, inputState, word,
            currentInputConnection,
            currentInputEditorInfo,
            service.resources,
            true, null, emptyList()
        )
        // Runs the commit inside the controller's batch edit when one is available.
        val batchEdit = inputState.batchEdit
        // A batch edit needs both the controller's wrapper and a live connection. Otherwise the
        // commit runs directly.
        if (batchEdit != null && currentInputConnection != null) {
            batchEdit.invoke(currentInputConnection, commitAction)
        } else {
            commitAction.invoke()
        }
        val commitSuccess = committedRef.element

        // The pending swipe is consumed by this commit whatever its outcome.
        val pendingSwipe = inputState.pendingSwipe
        // The swipe is kept in a local before it is cleared, so the learning steps below still see
        // it.
        inputState.pendingSwipe = null

        if (keyboardView != null) {
            keyboardView.frameAnimator?.let {
                // A failed commit cancels the frame animation. A successful one resumes a paused
                // animator and posts its frame callback again.
                if (commitSuccess == null) {
                    it.cancel()
                } else if (it.paused) {
                    it.paused = false
                    it.running = true
                    keyboardView.postOnAnimation(it.frameCallback)
                }
            }
        }

        if (commitSuccess != null && avertReorderCheck) {
            val view = viewHolder.service.keyboardView
            // Posted only after a successful commit and only when the caller asks for it.
            view?.post(KeyboardViewTask(view, 2))
        }

        // Learning is blocked by an incognito state, an incognito field, suspended capture or the
        // no-personalized-learning flag; each of these vetoes on its own.
        val learningAllowed = !(inputState.isIncognito() || KeyboardView.Companion.isIncognitoField(currentInputEditorInfo))
        val captureSuspended = inputState.isCaptureSuspended()
        val personalizedLearning =
            ((currentInputEditorInfo?.imeOptions ?: 0) and EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING) == 0

        val state = inputState.getSuggestionDeliveryState(currentInputEditorInfo, false)

        val mlStore = predictionCoordinator.getMlDataStore()
        val protectiveGuard = predictionCoordinator.captureSessionGuard

        if (commitSuccess != null && pendingSwipe != null && learningAllowed && !captureSuspended && personalizedLearning) {
            val learningEnabled = state.learningEnabled

            // Swipe data is only relabelled while ML capture is enabled and a store exists.
            if (learningEnabled && inputState.isSwipeCaptureEnabled() && mlStore != null) {
                val onAlternateTap = SubkeyLaunchLambda(
                    this, currentInputEditorInfo,
                    inputState, protectiveGuard, pendingSwipe.captureSession, 1
                )

                // A stored swipe is relabelled by its id.
                if (pendingSwipe.swipeId != null) {
                    mlStore.relabelSwipe(
                        pendingSwipe.swipeId!!,
                        commitSuccess,
                        "swipe_alternate_tap",
                        {
                            onAlternateTap.invoke() as Boolean
                        }
                    )
                } else if (
                    pendingSwipe.deferredSwipeId != null &&
                    pendingSwipe.deferredAt != null
                ) {
                    // The deferred path needs both the deferred id and its timestamp. The
                    // timestamp goes to the session check.
                    mlStore.relabelSwipe(
                        pendingSwipe.deferredSwipeId!!,
                        commitSuccess,
                        "swipe_alternate_tap",
                        InputSessionCheck(
                            pendingSwipe.deferredAt!!, this, service.packageName, { onAlternateTap.invoke() as Boolean }
                        )
                    )
                } else {
                    val session = pendingSwipe.swipeData

                    // No stored id: the in-memory swipe data goes to the collector.
                    if (session != null && personalizedLearning && learningEnabled &&
                        inputState.isSwipeCaptureEnabled() && onAlternateTap.invoke() as Boolean
                    ) {
                        session.setCommitSource("swipe_alternate_tap")
                        viewHolder.service.keyboardView?.height
                        swipeTracker.captureSwipe(
                            commitSuccess, pendingSwipe.swipeData,
                            mlStore,
                            SettingsActionHandler2(inputState, 3, pendingSwipe),
                            onAlternateTap
                        )
                    }
                }
            }
        }

        if (commitSuccess != null) {
            return true
        }
        return false
    }
}
