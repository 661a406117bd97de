/*
 * Runs after an auto-correction. It publishes the whitelist and the keep flag through shared Refs,
 * refreshes custom words, disabled words and suggestions, then offers an undo toast. The toast is
 * shown only when the session still matches the state captured at construction. Its undo action is
 * a ReloadCallback holding the same Refs, so it sees the values written here.
 */
package app.lorritec.keyboard

import kotlin.jvm.internal.Ref

class SuggestionRefreshTask(
    private val deferredFilteredWords: Ref.ObjectRef<List<DictionaryManager.RemovedUserWordEntry>>,
    private val packageWhitelist: Ref.ObjectRef<List<DictionaryManager.RemovedUserWordEntry>>,
    private val draftTransform: Ref.BooleanRef,
    private val keepSuggestions: Boolean,
    private val suggestions: List<*>,
    private val inputMethod: InputSession,
    private val isScreenForeground: Boolean,
    private val isSoftKeyboardVisible: Boolean,
    private val currentWord: CandidateView,
    private val sessionId: Long,
    private val lastInput: InputSession.InputSnapshot,
    private val currentIndex: Int,
    private val currentSuggestions: List<*>,
    private val autoCorrectWord: String,
    private val dictionaryManager: DictionaryManager?,
    private val keyMap: InputKeyMap,
    private val typedWord: String,
) : Runnable {
    override fun run() {
        deferredFilteredWords.element = packageWhitelist.element
        draftTransform.element = keepSuggestions
        // Custom words are refreshed only when there are suggestions, and disabled words only
        // while the screen is in the foreground.
        if (suggestions.isNotEmpty()) inputMethod.inputEngine.refreshCustomWords()
        if (isScreenForeground) inputMethod.inputEngine.getWordPredictor()?.reloadDisabledWords()
        inputMethod.refreshSuggestions()
        // Any change since the task was built skips the toast, because the correction is no longer
        // current. That covers a new session id, a different last input, a moved candidate index
        // or replaced suggestions. A visible soft keyboard, secure or disabled input, or
        // suppressed toasts also skip it.
        if (isSoftKeyboardVisible || inputMethod.isSecure || inputMethod.isDisabled || currentWord.isToastSuppressed ||
            inputMethod.sessionId != sessionId || inputMethod.lastInput != lastInput || currentWord.currentIndex != currentIndex ||
            currentWord.getCurrentSuggestions() != currentSuggestions
        ) return
        val toastMessage = inputMethod.context.getString(R.string.toastUndoAutoCorrect, autoCorrectWord)
        val undoText = inputMethod.context.getString(R.string.action_undo)
        // The toast lasts 3000 ms and carries the undo action built from the captured words.
        currentWord.showToast(
            toastMessage,
            3000L,
            true,
            ToastAction(
                undoText,
                ReloadCallback(
                    inputMethod,
                    currentWord,
                    deferredFilteredWords,
                    draftTransform,
                    dictionaryManager,
                    keyMap,
                    typedWord,
                    autoCorrectWord,
                ),
            ),
        )
    }
}
