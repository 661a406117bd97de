package app.lorritec.keyboard

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

/**
 * The input view of the service: the suggestion strip ([CandidateView]) over the keys
 * ([Keyboard2View]).
 */
class KeyboardView(context: Context) : LinearLayout(context) {
    val candidateView = CandidateView(context)

    /** The suggestion bar: the strip above the keys. */
    val suggestionBar: CandidateView get() = candidateView
    private val keys = Keyboard2View(context)

    init {
        orientation = VERTICAL
        addView(candidateView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(keys, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        current = this
    }

    /** An edit put text in for the user: the strip's words no longer fit. */
    fun updateAfterCommit() = candidateView.setSuggestions(emptyList())

    /** The key view. */
    fun getKeyboardView(): Keyboard2View = keys

    /** The panel shown in place of the keys, or null. */
    var panel: View? = null
        private set

    /** Shows [view] (the edit panel, ...) in place of the keys; null shows the keys again. */
    fun showPanel(view: View?) {
        panel?.let { removeView(it) }
        panel = view
        if (view != null) addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        keys.visibility = if (view == null) VISIBLE else GONE
    }

    /** The voice overlay: the view it hid and how that view filled the keyboard, put back when dictation ends. */
    var voiceOverlayShown = false
    var voiceLayoutActive = false
    var keepVisible = false
    var hiddenView: View? = null
    var hiddenViewFillsParent = false
    var swapCount = 0
    var incomingView: View? = null
    var incomingAnimated = false
    var incomingRestored = false
    var swapFrom: View? = null
    var swapTo: View? = null

    /** The popup shown over the keyboard, forgotten when it is dismissed; when a touch fell outside the keyboard. */
    @JvmField var activePopup: android.widget.PopupWindow? = null
    @JvmField var outsideTouchFlag: TimedFlag? = null

    /** A text waiting to be put on a label, and what runs once it is ([app.listeners.TagClickListener]). */
    @JvmField var pendingText: String? = null
    @JvmField var pendingAction: (() -> Unit)? = null

    fun hasPending(): Boolean = pendingText != null

    fun setPending(text: String?, action: (() -> Unit)?) {
        pendingText = text
        pendingAction = action
    }

    /** Puts [pending]'s text on [view], read aloud with [announce]; false when there is no text. No animation here. */
    fun tryApply(view: TextView, pending: Pair<String?, (() -> Unit)?>, animate: Boolean, announce: Boolean): Boolean {
        val text = pending.first ?: return false
        view.text = text
        if (announce) view.announceForAccessibility(text)
        return true
    }

    fun clearVoiceOverlay() = showPanel(null)
    fun restoreKeys() { keys.visibility = VISIBLE }
    fun refreshLayout() = requestLayout()

    /** Lays the view out and draws it again ([animate] is not used: no animation here). */
    fun refresh(animate: Boolean) { requestLayout(); invalidate() }
    /** Brings incomingView in place of the current panel, without animation. */
    fun beginSwap() { swapTo = incomingView; incomingView?.let { removeView(it) } }

    /** The swipe whose decoded word the strip previews ahead of its result (-1: none), and that word. */
    var provisionalSequence = -1
    var provisionalWord: String? = null

    /** The swipe whose results the strip shows (-1: none). */
    var activeSequence = -1

    /** Whether the strip holds back [pendingSuggestions] for the swipe after [activeSequence]. */
    var hasDeferredSuggestions = false
    var suggestions: List<String> = emptyList()
    var pendingSuggestions: List<String> = emptyList()
    var selectedSuggestion: String? = null

    /** A strip action waiting for its second tap (ClickActionHandler), and whether its prompt shows. */
    @JvmField var pendingConfirmation: PendingConfirmation? = null
    @JvmField var isConfirming = false

    /** The prompt's 3 seconds passed: the next tap asks again. */
    @JvmField val confirmTimeout = Runnable {
        pendingConfirmation?.let { if (it.state == PendingConfirmation.State.CONFIRMING) it.state = PendingConfirmation.State.IDLE }
        isConfirming = false
    }

    /** The strip shows [words] (with their alternates). */
    fun updateCandidates(words: List<String>, alternates: List<String?>) {
        suggestions = words
        candidateView.setSuggestions(words, alternates, emptyList())
    }

    /** The strip shows no words. */
    fun clearSuggestions() {
        suggestions = emptyList()
        selectedSuggestion = null
        activeSequence = -1
        candidateView.setSuggestions(emptyList())
    }

    /** What SuggestionViewBinder hands the strip: the "more suggestions" label, whether Vietnamese typing is on,
     *  who is told when a word is inspected, and which dragged words the trash takes. */
    var moreSuggestionsDescription: String? = null
    var vietlishActive = false
    var onSuggestionInspectedListener: CandidateView.ActionListener? = null
    var dragTrashEligibilityFilter: ((String, SuggestionMeta) -> Any?)? = null

    /** Whether the strip shows its expanded list of words. */
    private var expanded = false
    fun setExpanded(value: Boolean) { expanded = value }
    fun isExpanded(): Boolean = expanded

    /** Asks for a line of text in a dialog over the keyboard: [label] as its title, [hint] in the empty field; OK hands
     *  the text to [onResult]. [code] names the request. */
    fun showTextPrompt(code: Int, label: String?, hint: String?, onResult: Y3.l_2<Any?, Any?>) {
        val field = android.widget.EditText(context)
        field.hint = hint
        val dialog = android.app.AlertDialog.Builder(context).setTitle(label).setView(field)
            .setPositiveButton(android.R.string.ok) { _, _ -> onResult.invoke(field.text.toString()) }
            .setNegativeButton(android.R.string.cancel, null).create()
        Utils.show_dialog_on_ime(dialog, windowToken)
    }
    fun expand() = setExpanded(true)
    fun collapse() = setExpanded(false)

    /** While set, no swipe trace is kept for training. */
    var captureSuspended = false

    fun isCaptureSuspended(): Boolean = captureSuspended

    /** While set, a correction waiting to be applied is dropped ([AutoCorrectTask]). */
    @JvmField var autoCorrectSuppressed = false

    /** Shows the undo chip of a correction just applied on the strip; a tap on it runs [action]. */
    fun showUndoChip(label: String, action: () -> Unit) = candidateView.showAction(label, action, null, label, null)

    /** A drag over the keys: 1 while one is under way ([touchTarget]'s parents then keep out of it), else 0. */
    @JvmField var dragState = 0

    /** The view the current touch began on. */
    @JvmField var touchTarget: View? = null

    /** What waits to run until the current touch is over ([runDeferred]). */
    @JvmField var deferredAction: Runnable? = null

    /** The handle that a key row is dragged by; while [TouchHandle.blocked], a cancel leaves its parents out. */
    class TouchHandle(context: Context) : View(context) {
        @JvmField var blocked = false
    }

    @JvmField var touchHandle: TouchHandle? = null

    /** The row of keys that [touchHandle] drags, and what each of its keys (by place) does. */
    @JvmField var touchContainer: android.view.ViewGroup? = null
    @JvmField var pointerEntries: ArrayList<PointerEntry>? = null

    /** A key of [touchContainer]: its label, and what a tap on it runs. */
    class PointerEntry(@JvmField val label: String, @JvmField val action: Runnable?)

    /** The entry pressed in [touchContainer], kept from the press to the lift. */
    @JvmField var pressedEntry: PointerEntry? = null

    /** A press, lift or cancel on a key of [touchContainer]: the lift on the pressed key runs its [entry]'s action. */
    fun dispatchKeyTouch(view: View, event: android.view.MotionEvent, entry: PointerEntry?) {
        when (event.actionMasked) {
            android.view.MotionEvent.ACTION_DOWN -> { touchTarget = view; pressedEntry = entry }
            android.view.MotionEvent.ACTION_UP -> {
                val pressed = pressedEntry
                val same = touchTarget === view && pressed === entry
                touchTarget = null; pressedEntry = null
                if (same) pressed?.action?.run()
            }
            android.view.MotionEvent.ACTION_CANCEL -> { touchTarget = null; pressedEntry = null }
        }
    }

    companion object {
        /** Runs what waited for the touch to end, once. */
        @JvmStatic
        fun runDeferred(host: KeyboardView) {
            val action = host.deferredAction ?: return
            host.deferredAction = null
            action.run()
        }

        /** The input view shown last. */
        @JvmField var current: KeyboardView? = null

        /** Whether the field asks for no learning, or is a password or PIN field. */
        @JvmStatic
        fun isIncognitoField(info: EditorInfo?): Boolean = info != null &&
            (info.imeOptions and EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING != 0 ||
                InputTypeChecks.isPasswordInputType(info.inputType))

        /** Whether the keyboard must not rewrite [info]'s text: a password field, or one that takes raw key events. */
        @JvmStatic
        fun isRestrictedEditor(info: EditorInfo): Boolean =
            info.inputType == android.text.InputType.TYPE_NULL || InputTypeChecks.isPasswordInputType(info.inputType)

        /** The action bar's message, then the action's label in the accent colour; a tap runs the action. */
        @JvmStatic
        fun bindActionMessage(view: TextView, label: String, message: String, closeText: String, accent: Int, textColor: Int, action: () -> Unit) {
            val text = SpannableString("$message  $label")
            text.setSpan(ForegroundColorSpan(accent), text.length - label.length, text.length, 0)
            view.text = text
            view.setTextColor(textColor)
            view.contentDescription = "$message, $label"
            view.setOnClickListener { action() }
        }

        @JvmStatic
        fun dp(context: Context, dp: Int): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()
    }

    /** A key as a list names it: its kind, its label and its place in the row. */
    class KeyInfo(@JvmField val kind: KeyValue.Kind, @JvmField val label: String, @JvmField val index: Int)
}
