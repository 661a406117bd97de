/*
 * Runs one of several deferred actions, picked by the integer action code, against a target object
 * that each branch casts to the type its action needs. invoke dispatches on the code, and each
 * branch either does the work inline or calls a private helper. A target of the wrong type for its
 * code fails with ClassCastException at the cast. The result is the callee's return value or Unit,
 * and any code outside 0..11 treats the target as a plain Function0.
 */
package app.lorritec.keyboard

class ActionThunk(
    action: Int,
    target: Any,
) : Function0<Any?> {

    private val action: Int = action

    private val target: Any = target

    override operator fun invoke(): Any {
        return when (action) {
            0 -> launcherAction()
            1 -> run {
                val controller = target as ClipboardPanelController
                controller.setSearchTextDimmed(false)
                controller.refreshSelectionUi()
            }
            2 -> refreshEmojiGrid()
            3 -> run {
                // The pending callback runs only once the predictor reports ready, and it is
                // cleared before being invoked, so running this thunk again does not repeat it;
                // when not ready nothing happens and the callback stays for a later run.
                if (PredictorLoader.isReady()) {
                    val pending = target as PredictorLoader.PendingCallback
                    val callback = pending.callback
                    if (callback != null) {
                        pending.callback = null
                        callback.invoke()
                    }
                }
                Unit
            }
            4 -> run {
                // The fixed spacebar key code is what the layout-selection action receives here.
                val key = KeyCode.SPACEBAR
                (target as LayoutSelectionAction).invoke(key)
                Unit
            }
            5 -> finishGesture()
            6 -> cancelAndRefresh()
            7 -> newStringState()
            8 -> loadMainDictionary()
            9 -> {
                // When onDismiss is null this branch does nothing and still returns Unit.
                val onDismiss = (target as PagerBar).onDismiss
                if (onDismiss != null) {
                    (onDismiss as Function0<*>).invoke()
                }
                Unit
            }
            10 -> run {
                (target as PredictionViewSetup).service.onSuggestionStripSwipedDown()
            }
            11 -> processPendingInput()
            else -> run {
                (target as Function0<*>).invoke()
                Unit
            }
        }
    }

    private fun launcherAction(): Any {
        val activity = target as LauncherActivity
        return LauncherActions.openPrivacySettings(activity)
    }

    private fun refreshEmojiGrid(): Any {
        val view = target as EmojiGridView
        return EmojiGridView.refresh(view)
    }

    private fun finishGesture(): Any {
        val recognizer = target as ImprovedSwipeGestureRecognizer
        return ImprovedSwipeGestureRecognizer.finish(recognizer)
    }

    private fun cancelAndRefresh(): Any {
        val state = target as ViewHolderState
        state.listener?.cancel()
        state.host.refresh()
        return Unit
    }

    private fun newStringState(): Any {
        val policy = P.e1_2.b
        val value = target as String
        return B0.d_2.q(value, policy)
    }

    private fun loadMainDictionary(): Any {
        val source = target as MainDictionarySource
        // The cache lookup and the copy of its three fields into the source happen together under
        // the lock on the companion object; a hit returns the cached words, and only a miss falls
        // through to loadWithMemoryRetry, which runs outside the lock.
        synchronized(MainDictionarySource.Companion) {
            val cached = source.cachedFor()
            if (cached != null) {
                source.cachedWords = cached.words
                source.prefixIndex = cached.prefixIndex
                source.rowSpellings = cached.rowSpellings
                return cached.words
            }
        }
        return source.loadWithMemoryRetry()
    }

    private fun processPendingInput(): Any {
        val controller = target as InputController
        // The controller's own pending input is read and passed back into processPending, whose
        // return value becomes the thunk's result.
        val pendingInput = controller.pendingInput
        return controller.processPending(pendingInput)
    }
}
