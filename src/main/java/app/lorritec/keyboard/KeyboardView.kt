package app.lorritec.keyboard

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import detect.DragTracker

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

    /**
     * An animation of the keyboard drawn frame by frame: while it runs and is not paused, its
     * [frameCallback] draws a frame and posts itself for the next one.
     */
    class FrameAnimator(private val view: View, private val onFrame: () -> Unit) {
        @JvmField var paused = false
        @JvmField var running = false
        @JvmField val frameCallback: Runnable = object : Runnable {
            override fun run() {
                if (!running || paused) return
                onFrame()
                view.postOnAnimation(this)
            }
        }

        /** Stops the animation: no further frame is drawn. */
        fun cancel() {
            running = false
            paused = false
            view.removeCallbacks(frameCallback)
        }
    }

    /** The keyboard's running frame animation, if any (a swipe commit resumes or cancels it). */
    @JvmField var frameAnimator: FrameAnimator? = null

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

    /** A shift pinned for a while; a click of ClickDispatcher kind 2 unpins it and turns shift off, or else on. */
    @JvmField var timedShift: TimedFlag? = null
    fun isShiftLocked(): Boolean = keys.isShiftLocked()
    fun activateShift() = keys.set_shift_state(true, false)
    fun releaseShift() = keys.set_shift_state(false, false)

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

    /** The keyboard's accessibility action (UriPickHandler): hands [index] on to the strip's ([CandidateView.performAction]). */
    fun performAction(index: Int): Boolean = candidateView.performAction(index)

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

    /** The strip shows [words] with [alternates]; null shows none (DeferredServiceAction). */
    fun showSuggestions(words: List<String>?, alternates: List<String?>?) =
        if (words == null) clearSuggestions() else updateCandidates(words, alternates ?: emptyList())

    /** Counts the strip's updates, so that an update posted earlier (DeferredUpdate) leaves a newer one alone. */
    @JvmField var updateGeneration = 0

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

    /** Whether the strip shows its expanded list of words: [PagerBar] in place of the keys. */
    fun setExpanded(value: Boolean) = if (value && candidateView.getSuggestions().isNotEmpty()) showPager() else if (isExpanded()) showPanel(null) else Unit
    fun isExpanded(): Boolean = panel is PagerBar

    /** Asks for a line of text in a dialog over the keyboard: [label] as its title, [hint] in the empty field; OK hands
     *  the text to [onResult]. [code] names the request. */
    fun showTextPrompt(code: Int, label: String?, hint: String?, onResult: Function1<Any?, Any?>) {
        val field = android.widget.EditText(context)
        field.hint = hint
        val dialog = android.app.AlertDialog.Builder(context).setTitle(label).setView(field)
            .setPositiveButton(android.R.string.ok) { _, _ -> onResult.invoke(field.text.toString()) }
            .setNegativeButton(android.R.string.cancel, null).create()
        Utils.show_dialog_on_ime(dialog, windowToken)
    }
    fun expand() = setExpanded(true)
    fun collapse() = setExpanded(false)

    /** (Re)binds [PagerBar] to the strip's words: a word picked there collapses it and goes the strip's way (its chip's
     *  tap); a tap beside the words collapses it (ActionInvoker kind 12). */
    private fun showPager() {
        val words = candidateView.getSuggestions()
        val bar = panel as? PagerBar ?: PagerBar(context)
        val text = candidateView.fonts?.suggestionTextColor ?: android.graphics.Color.WHITE
        val row = CandidateView.suggestionBarHeightPx(context)
        bar.bind(words, IntArray(words.size) { it }, null, PagerBar.Style(candidateView.getBackgroundColor(), text,
            candidateView.accentColor(), (text and 0xffffff) or (0x33 shl 24), cellHeightPx = row, vietlishActive = vietlishActive,
            sheetHeightPx = keys.height, columns = 4, surfaceHeightPx = 0, rowHeightPx = row),
            { i -> collapse(); candidateView.getChildAt(i).performClick() }, { voice.ActionInvoker(12, this)() }, { false }, null)
        if (panel !== bar) showPanel(bar)
    }

    /** While set, no swipe trace is kept for training. */
    var captureSuspended = false

    fun isCaptureSuspended(): Boolean = captureSuspended

    /** While set, a correction waiting to be applied is dropped ([AutoCorrectTask]). */
    @JvmField var autoCorrectSuppressed = false

    /** What a tap on the strip's action bar does. */
    enum class TapAction { UNDO_DELETE }

    // The undo bar: the strip's chip that offers words just deleted back along their undo rope; its accessibility
    // action (UndoClickListener) takes one more step and hands the step's text to [onUndoStep].
    @JvmField var undoBar: TextView? = null
    @JvmField var undoTrack: app.detect.UndoRopeTrack? = null
    /** The restore offer the bar stands for. */
    @JvmField var undoTarget: InputController.Pending? = null
    @JvmField var tapAction: TapAction? = null
    /** The rope's step the bar stands at (0: nothing restored). */
    @JvmField var undoStepIndex = 0
    @JvmField internal var onUndoStep: app.settings.backup.SettingsCallback2? = null
    /** Takes the restore back when the bar steps back to 0 (CallbackAdapter2): it gets [app.detect.RestoreStep.NoRestore]. */
    @JvmField var restoreCallback: ui.EntryCallback? = null

    /** Shows on [bar] what [action] offers now: for UNDO_DELETE, the text the rope restores at the current step. */
    fun refreshActionBar(bar: TextView, action: TapAction) {
        val track = undoTrack ?: return
        if (action == TapAction.UNDO_DELETE) bar.text = track.cumulativePrefixes[undoStepIndex.coerceIn(0, track.lastStepIndex())]
    }

    /** Shows the undo chip of a correction just applied on the strip; a tap on it runs [action]. */
    fun showUndoChip(label: String, action: () -> Unit) = candidateView.showAction(label, action, null, label, null)

    // The card over the strip as its accessibility dismiss (WhisperDismissHandler) knows it: the strip's whisper (the
    // daily tip) is the card; its close button's action is the card's dismiss.
    enum class CardKind { WHISPER }
    class CardState(@JvmField val kind: CardKind, @JvmField val onDismiss: CardDismissAction?)

    fun currentCard(): CardState? = candidateView.whisperText?.let {
        CardState(CardKind.WHISPER, candidateView.whisperDismiss?.let { dismiss -> CardDismissAction { dismiss() } })
    }

    /** What the card shows (title, message, icon), what its tap runs and the view it points at; cleared as it goes. */
    @JvmField var cardTitle: CharSequence? = null
    @JvmField var cardMessage: CharSequence? = null
    @JvmField var cardIcon: android.graphics.drawable.Drawable? = null
    @JvmField var cardAction: (() -> Any?)? = null
    @JvmField var cardAnchor: View? = null

    /** The card goes: the strip shows no whisper. */
    fun hideCard() = with(candidateView) {
        whisperText = null; whisperDescription = null; whisperAction = null; whisperDismiss = null
        refreshWhisper()
    }

    /** A drag over the keys: 1 while one is under way ([touchTarget]'s parents then keep out of it), 3 while a
     *  suggestion chip is dragged off the strip, else 0. */
    @JvmField var gestureMode = 0

    // A suggestion chip dragged off the strip onto the trash (KeyDragTouchListener).

    /** A chip of the strip as its drag listener knows it: [callback] is its place among [pointerEntries]. */
    class SuggestionItem(@JvmField val callback: Int)

    /** After a drag ended on a pointer lift, the rest of that gesture is swallowed. */
    @JvmField var gestureConsumed = false

    /** The pointer tracked and the view it went down on (-1 and null: none), and where it stood last while idle. */
    @JvmField var activePointerId = -1
    @JvmField var activeView: View? = null
    @JvmField var downX = 0f
    @JvmField var downY = 0f

    /** The drag's state, the chip that owns it, and whether it started (left [DragTracker.DragState.ARMED]). */
    @JvmField var dragState: DragTracker.DragState = DragTracker.DragState.IDLE
    @JvmField var dragTargetView: View? = null
    @JvmField var dragStarted = false

    fun getDragState(): DragTracker.DragState = dragState

    /** Where the drag was armed, the pointer's offset within the chip, and how far off the trash lies. */
    @JvmField var anchorX = 0f
    @JvmField var anchorY = 0f
    @JvmField var touchOffsetX = 0f
    @JvmField var touchOffsetY = 0f
    @JvmField var thresholdX = 0f
    @JvmField var thresholdY = 0f

    /** The key shown pressed (drawn so until the pointer leaves it), and the chip being dragged. */
    @JvmField var pressedView: View? = null
    @JvmField var draggedView: View? = null

    /** The floating preview of the dragged chip, its window, and that window's size and lift over the strip. */
    @JvmField var dragPreview: DragPreviewDrawable? = null
    @JvmField var previewWindow: android.widget.PopupWindow? = null
    @JvmField var previewLift = dp(context, 48)
    @JvmField var previewWidth = dp(context, 200)
    @JvmField var previewHeight = dp(context, 160)

    /** Whether the strip shows its trash target lit. */
    var trashHighlighted = false
        private set

    fun setTrashHighlighted(on: Boolean) {
        trashHighlighted = on
        invalidate()
    }

    /** The view the preview's window hangs over: the strip. */
    fun getDragAnchorView(): View = candidateView

    /** The colour of the keys (the strip's background), and the theme's accent, for the preview. */
    fun getKeyColor(): Int = (candidateView.background as? android.graphics.drawable.ColorDrawable)?.color ?: android.graphics.Color.DKGRAY

    fun getPreviewAccent(): Int {
        val value = TypedValue()
        return if (context.theme.resolveAttribute(android.R.attr.colorAccent, value, true)) value.data else android.graphics.Color.BLUE
    }

    /** Moves the drag to [event]'s pointer at [pointerIndex]. */
    fun updateDragPosition(event: android.view.MotionEvent, pointerIndex: Int) {
        if (pointerIndex < 0 || pointerIndex >= event.pointerCount) return
        val x = event.getX(pointerIndex) + touchOffsetX
        val y = event.getY(pointerIndex) + touchOffsetY
        dragState = DragTracker.nextState(anchorX, anchorY, x, y, thresholdX, thresholdY, resources.displayMetrics.density, dragState)
        dragPreview?.let { it.dragOffsetX = x - anchorX; it.dragOffsetY = y - anchorY; it.invalidateSelf() }
    }

    /** The dragged chip is let go: over the trash its word leaves the strip; the drag then ends. */
    fun releaseView(view: View) {
        if (dragStarted && dragState == DragTracker.DragState.HOVERING_TRASH) {
            val word = (view as? TextView)?.text?.toString()
            if (word != null) candidateView.setSuggestions(candidateView.getSuggestions() - word)
        }
        cancelDrag()
    }

    /** Ends the drag: the preview goes, the chip shows again, and nothing is tracked. */
    fun cancelDrag() {
        val window = previewWindow
        previewWindow = null
        runCatching { window?.dismiss() }
        dragPreview?.let { preview ->
            preview.appearAnimator?.cancel()
            preview.hoverAnimator?.cancel()
            preview.snapshot?.let { if (!it.isRecycled) it.recycle() }
            preview.snapshot = null
        }
        dragPreview = null
        draggedView?.alpha = 1f
        draggedView = null
        dragState = DragTracker.DragState.IDLE
        dragTargetView = null
        dragStarted = false
        if (gestureMode == 3) gestureMode = 0
        setTrashHighlighted(false)
    }

    // The keys of a row that a tap (KeyClickListener) or a long press (SlotLongClickListener) finds by place, and what each runs.

    /** A key of the row, by the label it shows. */
    class KeyItem(@JvmField val label: String)
    @JvmField var keyItems: ArrayList<KeyItem>? = null
    @JvmField var keyActions: ArrayList<Function0<*>>? = null

    /** A slot of the row, by the label it shows. */
    class SlotItem(@JvmField val label: String)
    @JvmField var slotItems: ArrayList<SlotItem>? = null
    @JvmField var slotActions: ArrayList<Function0<*>>? = null

    /** The key a press waits on; none once its tap ran. */
    @JvmField var pendingKey: KeyItem? = null

    /** Whether a tap on [view] goes ahead: not while a chip is dragged off the strip. */
    fun handleKeyTap(view: View, item: KeyItem?, longPress: Boolean, fromClick: Boolean): Boolean =
        dragState == DragTracker.DragState.IDLE

    /** Whether a long press on [view] goes ahead: not while a chip is dragged off the strip. */
    fun handleSlotTouch(view: View, slot: SlotItem?, pressed: Boolean, cancelled: Boolean): Boolean =
        dragState == DragTracker.DragState.IDLE

    /** Forgets the touch under way: its target, pressed key and pointer. */
    fun clearTouchState() {
        touchTarget = null
        pressedEntry = null
        activeView = null
        activePointerId = -1
        if (pressedView != null) { pressedView = null; invalidate() }
    }

    /** The press under way ends without its tap. */
    fun cancelPress() {
        touchTarget = null
        if (pressedView != null) { pressedView = null; invalidate() }
    }

    /** The popup shown over the keyboard goes. */
    fun dismissPreview() {
        activePopup?.dismiss()
        activePopup = null
    }

    /** The preview shown over the keyboard goes (DeferredServiceAction). */
    fun clearPreview() = dismissPreview()

    /** The window of the dragged chip's preview: it draws [preview]. */
    class PreviewHost(context: Context, preview: DragPreviewDrawable) : View(context) {
        init { background = preview }
    }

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

        /**
         * The strip shows [words] (those that are text); [labels] and [values] are what goes with each word (its score,
         * its meta). The three later lists are the compiled form's defaulted ones ([defaults] their mask): none here.
         */
        @JvmStatic
        fun updateLists(view: KeyboardView, words: List<*>, labels: List<*>, values: List<*>, alternates: List<*>?,
                        details: List<*>?, extra: List<*>?, defaults: Int) {
            view.suggestions = words.filterIsInstance<String>()
            view.candidateView.setSuggestions(view.suggestions)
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
