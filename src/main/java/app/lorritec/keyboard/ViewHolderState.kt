package app.lorritec.keyboard

import android.content.Context
import android.os.Handler
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

/**
 * The key view's shift as the typing side sees it: whether shift is on, and the handler that sets
 * it (the key view's set_shift_state).
 */
class ViewHolderState(@JvmField val shiftHandler: ShiftHandler, private val shiftActive: () -> Boolean) {
    fun interface ShiftHandler {
        fun setShift(shift: Boolean, capsLock: Boolean)
    }

    fun isShiftActive(): Boolean = shiftActive()

    /**
     * What the typing side asks of the keyboard's input handler: key handling, the composing text and
     * its preview, shift, the tracked selection and revert state, and the session's events
     * (DelegatingInputHandler forwards them to the key event handler and the word composer).
     */
    interface InputHandler {
        fun handleKey(keyInput: KeyInput?, tier: Int, isFirstOfBatch: Int, word: String?): Boolean
        fun flushPending()
        fun getCurrentWord(): String?
        fun commitPending()
        fun setComposing(visible: Boolean, ignored: Boolean)
        fun finishComposing()
        fun setCursor(newCursor: Int)
        fun setPreviewText(text: String?)
        fun setShiftState(shift: Boolean, capsLock: Boolean)
        fun resetSelection()
        fun onCandidatesUpdated()
        fun consumeLastCommitted(): String?
        fun isComposing(): Boolean
        fun getInlineState(inlineState: KeyInput?): InlineFieldState?
        fun isSplitMode(): Boolean
        fun getCursorEnd(): Int
        fun getInlineText(): String?
        fun setPendingIndex(newPendingIndex: Int)
        fun getCursorStart(): Int
        fun getEditorInfo(): EditorInfo?
        fun onSuggestionApplied()
        fun isHintVisible(): Boolean
        fun onWordStart()
        fun onTextCommitted(text: String?)
        fun onTextReplaced(text: String?)
        fun isIncognito(): Boolean
        fun isInlineEnabled(): Boolean
        fun onCursorMoved()
        fun onReset()
        fun hasPendingWord(): Boolean
        fun isCursorLocked(): Boolean
        fun onSelectionChanged()
        fun onDismiss()
        fun onInputFinished()
        fun onFocus()
        fun resetComposer()
        fun onDetach()
        fun beginRevert(length: Int, selectionLength: Int)
        fun getPendingStart(): Int
        fun getInputConnection(): InputConnection?
        fun getContext(): Context
        fun getHandler(): Handler
        fun setCursorStart(newCursorStart: Int)
        fun onPause()
        fun onResume()
        fun onStart()
        fun onLanguageChanged(code: String?)
        fun onStop()
        fun onGesture(gesture: O4.Gesture?): Boolean
        fun onPreview(processed: String?)
        fun onAppend(text: String?)
        fun onWordBoundary(processed: String?): Boolean
        fun onDelete(word: String?)
        fun onKeyboardShown()
        fun onKeyboardHidden()
        fun onKeyEvent(event: KeyValue.Event)
        fun onLayoutChanged()
        fun setCursorEnd(newCursorEnd: Int)
        fun onEnd()
    }

    /** Set once the field this state served has gone; an inactive state reads nothing from the field. */
    @JvmField var inactive = false

    fun isInactive(): Boolean = inactive

    /** Tells whether the field already reads [prefix] before [start] (InputConnectionAdapter.matchesAt). */
    fun interface PrefixMatcher {
        fun matches(connection: InputConnection, prefix: String, start: Int): Boolean
    }

    @JvmField var prefixMatcher: PrefixMatcher? = null

    /** Whether the field holds exactly [length] chars before the cursor. */
    fun isPrefixLength(connection: InputConnection, length: Int): Boolean =
        SwipeTextEditor.checkPrefixLength(SwipeTextEditor, connection, length)

    /** A request the tracker made; [current] is the latest, and a timeout posted for one clears only that one. */
    class Token

    @JvmField var current: Token? = null

    /** The work running for this state; ActionThunk kind 6 cancels it and then refreshes [host]. */
    @JvmField var listener: kotlinx.coroutines.Job? = null

    /** The view that shows this state. */
    fun interface Host {
        fun refresh()
    }

    @JvmField var host: Host = Host {}
}
