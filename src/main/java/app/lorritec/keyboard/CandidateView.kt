package app.lorritec.keyboard

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import app.lorritec.keyboard.theme.ThemeProvider

/**
 * The suggestion strip above the keys: up to three words; tapping one hands it to [onPick], a long
 * press shows its alternate or goes to the strip's long-press listener.
 */
class CandidateView(context: Context) : SuggestionStripView(context) {
    /** Called with the word tapped. */
    var onPick: ((String) -> Unit)? = null

    /** The quick-settings and edit-panel buttons at the strip's end, shown while set. */
    var onQuickSettingsClickListener: Runnable? = null
    var quickSettingsContentDescription: CharSequence? = null
    var onEditPanelClickListener: Runnable? = null

    /** The strip drawn in [fonts]' colours: its words in the theme's text colour on its key colour. */
    constructor(context: Context, fonts: AppFonts) : this(context) {
        wordColor = fonts.suggestionTextColor
        this.fonts = fonts
        setBackgroundColor(fonts.suggestionBackgroundColor)
    }

    /** Told when the user asks what a word on the strip is and why it was offered (its meta, when known). */
    interface ActionListener {
        fun showSuggestionInfo(word: String, item: SuggestionMeta?)
    }

    /** The strip's listener under the name the bar's setup gives it. */
    var onSuggestionSelectedListener: ClipboardLambda?
        get() = listener
        set(value) { listener = value }

    /** The revert chip: the word it offers to restore, its text and its tap. */
    var revertChipSource: RevertChipSource? = null
    var revertChipText: String? = null
    var onRevertChipClickListener: Runnable? = null

    /** Told the word the user asked to see no more. */
    var onSuggestionSuppressListener: SuggestionSuppressListener? = null

    /** The strip's dismiss-keyboard gesture. */
    var onStripDismissKeyboardListener: Runnable? = null

    /** The height of the content pane that takes the bar's place (a panel's), in pixels. */
    var paneHeight = 0

    /** The colour of the words. */
    private var wordColor = Color.WHITE

    /** The strip's opacity, 0 (clear) to 100 (opaque), as the suggestion_bar_opacity setting gives it. */
    fun setOpacity(percent: Int) {
        alpha = percent.coerceIn(0, 100) / 100f
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(Color.rgb(0x26, 0x26, 0x28))
        minimumHeight = suggestionBarHeightPx(context)
        instanceRef = java.lang.ref.WeakReference(this)
    }

    /** Stops the strip's running animation. */
    fun cancelCurrentAnimation() = animate().cancel()

    /** Whether the strip offers the language switch: the user has more than one layout. */
    @JvmField var languageSwitchEnabled = false

    /** What the strip's language button runs ([LanguageSwitchRef]). */
    @JvmField var onLanguageSwitch: (() -> Unit)? = null

    /** The words shown, best first; an empty list clears the strip. */
    fun setSuggestions(list: List<String>) = setSuggestions(list, emptyList(), emptyList())

    /** The words with each one's alternate (or null) and details. */
    fun setSuggestions(list: List<String>, alternates: List<String?>, details: List<SuggestionDetails>) {
        // The action chip stays while its label is among the words
        actionChip = actionChip?.takeIf { it.first in list }
        suggestionRequestId++
        setChips(list.take(3), alternates, details)
        refresh()
    }

    /** Goes up each time the words are set, so that a task queued before can tell they changed since. */
    @JvmField var suggestionRequestId = 0

    /** [suggestionRequestId] as [SuggestionRefreshTask] reads it. */
    val currentIndex: Int get() = suggestionRequestId

    /** The words shown, as the user-word tasks compare them. */
    fun getCurrentSuggestions(): List<String> = getSuggestions()

    /** While a popup shows over the strip, no toast is offered over it. */
    val isToastSuppressed: Boolean get() = activePopup != null

    /** [message] over the strip for [durationMs], with [action]'s button when [withAction] (an undo). */
    fun showToast(message: String, durationMs: Long, withAction: Boolean, action: ToastAction) {
        showInfoPopup(message, if (withAction) action.label else null, action.callback)
        val popup = activePopup
        messageHandler.postDelayed({ if (popup != null && activePopup === popup) popup.dismiss() }, durationMs)
    }

    fun getSuggestions(): List<String> = suggestions.toList()

    /** Whether the strip shows words; a close button (app.listeners.ActionClickListener kind 5) hides them and tells [onDismissed]. */
    val isCandidateVisible: Boolean get() = suggestions.isNotEmpty()

    var onDismissed: (() -> Unit)? = null

    fun hideCandidates() = setSuggestions(emptyList())

    /** The words shown, as a popup menu over the strip reads them (PopupItemClickListener). */
    val items: List<String> get() = suggestions.toList()

    /** An item of a popup menu picked for the word at [index]: [onSelect] takes the word ([tag] names the menu). */
    fun selectItem(index: Int, value: String, tag: String, onSelect: (String) -> Unit) {
        if (suggestions.getOrNull(index) == value) onSelect(value)
    }

    fun refresh() {
        // A message shown over the words (ImeSession.showMessage) stays until its hide (hideMessageRunnable)
        val message = messageView?.takeIf { it.parent === this }
        removeAllViews()
        for ((i, w) in suggestions.withIndex()) {
            val tv = TextView(context)
            tv.text = w
            tv.setTextColor(wordColor)
            tv.gravity = Gravity.CENTER
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            tv.setOnClickListener { v -> suggestions.getOrNull(i)?.let {
                Config.globalConfigOrNull()?.let { c -> HapticEngine.performKeyHaptic(v, c, HapticType.PREDICTION_TAP, 1) }
                // A strip with a listener takes the tap through SuggestionClickListener
                if (!runAction(it)) if (listener != null) SuggestionClickListener(SuggestionItem(i), this, tv, context).onClick(v) else onPick?.invoke(it)
            } }
            // The action chip's tap runs its action once (ButtonClickListener kind 0)
            if (w == activeLabel) tv.setOnClickListener(ButtonClickListener(0, this))
            tv.setOnLongClickListener(SuggestionLongClickListener(SuggestionItem(i), this, tv))
            addView(tv, LayoutParams(0, suggestionBarHeightPx(context), 1f))
        }
        // The whisper shows where no words do: its tap accepts it, its close button dismisses it
        val whisper = whisperText
        if (whisper != null && suggestions.isEmpty()) {
            val tv = TextView(context)
            tv.text = whisper
            tv.contentDescription = whisperDescription
            tv.setTextColor(wordColor)
            tv.gravity = Gravity.CENTER
            tv.setOnClickListener { whisperAction?.let { clearWhisper(); it() } }
            addView(tv, LayoutParams(0, suggestionBarHeightPx(context), 1f))
            button("\u00D7", context.getString(android.R.string.cancel), whisperDismiss?.let { d -> Runnable { clearWhisper(); d() } })
        } else if (suggestions.isEmpty()) addView(android.view.View(context), LayoutParams(0, suggestionBarHeightPx(context), 1f))
        if (languageSwitchEnabled) onLanguageSwitch?.let { button("\uD83C\uDF10", context.getString(R.string.key_desc_next_language), Runnable(it)) }
        button("\u270E", context.getString(R.string.key_desc_edit_panel), onEditPanelClickListener)
        button("\u2699", quickSettingsContentDescription, onQuickSettingsClickListener)
        // The more-suggestions control (its description is SuggestionViewBinder's) expands the strip to PagerBar and back;
        // an expanded strip follows its words
        (parent as? KeyboardView)?.let { kv ->
            if (kv.isExpanded()) kv.expand()
            if (suggestions.isNotEmpty()) kv.moreSuggestionsDescription?.let { d ->
                button("\u25BE", d, Runnable { kv.setExpanded(!kv.isExpanded()) })
                getChildAt(childCount - 1).accessibilityDelegate = ExpandableAccessibilityDelegate(kv)
            }
        }
        message?.let { addView(it) }
    }

    private fun button(label: String, description: CharSequence?, action: Runnable?) {
        if (action == null) return
        val tv = TextView(context)
        tv.text = label
        tv.contentDescription = description
        tv.setTextColor(Color.WHITE)
        tv.gravity = Gravity.CENTER
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        tv.setOnClickListener { action.run() }
        addView(tv, LayoutParams(suggestionBarHeightPx(context), suggestionBarHeightPx(context)))
    }

    /** The popup shown over the strip, forgotten when it is dismissed. */
    @JvmField var activePopup: android.widget.PopupWindow? = null

    /** Shows [message] in a popup over the strip; with [actionLabel], a button under it runs [onAction] and closes it. */
    fun showInfoPopup(message: String, actionLabel: String?, onAction: (() -> Unit)?) {
        activePopup?.dismiss()
        val box = LinearLayout(context)
        box.orientation = VERTICAL
        box.setBackgroundColor(Color.rgb(0x26, 0x26, 0x28))
        box.addView(TextView(context).apply { text = message; setTextColor(wordColor) })
        val popup = android.widget.PopupWindow(box, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true)
        if (actionLabel != null && onAction != null) {
            box.addView(TextView(context).apply {
                text = actionLabel
                setTextColor(accentColor())
                setOnClickListener { popup.dismiss(); onAction() }
            })
        }
        popup.setOnDismissListener { if (activePopup === popup) activePopup = null }
        if (windowToken != null) {
            activePopup = popup
            popup.showAtLocation(this, Gravity.BOTTOM, 0, height)
        }
    }

    /** The message bar that ImeSession shows over the words: a message, or a message with an action and a close button. */
    var inlineMessages = true
    val messageHandler = android.os.Handler(android.os.Looper.getMainLooper())
    var messageView: TextView? = null
    val hideMessageRunnable = Runnable { clearMessage(); refresh() }
    var actionBarShown = false
    var actionMessageView: TextView? = null
    var actionCloseView: TextView? = null
    var keepVisible = false
    val dismissRunnable = Runnable { actionBarShown = false; keepVisible = false; refresh() }
    var dismissPending = false
    var pendingTask: kotlinx.coroutines.Job? = null
    var messageGeneration = 0
    /** A view the strip put aside for the message, and the one to bring back after it. */
    var hasStashedView = false
    var stashedView: android.view.View? = null
    var stashedFlag = false
    var restoreView: android.view.View? = null
    var restoreFlag = false

    /** What the chip waiting on the strip does when tapped, and what it carries (the clip to paste, ...). */
    enum class TapAction { UNDO_DELETE, CLIPBOARD_PASTE, FLIP, KEY_CHIP, ACTION }
    class PendingTap(@JvmField val action: TapAction, @JvmField val payload: String)
    var pendingTap: PendingTap? = null

    /** The theme's action on a long press of the strip, and the paste chip's; a long press with neither falls through. */
    @JvmField var themeLongPressAction: LorriTecService.LongPressAction? = null
    @JvmField var clipboardPasteLongPressHandler: Function0<Unit>? = null

    /** Where the last press on the strip lifted; NaN when none is kept. */
    @JvmField var lastTouchPosition = Float.NaN

    /** Changes with each reset of the kept press, so that a reset posted earlier (DeferredResetRunnable) leaves a newer one alone. */
    @JvmField var resetToken = 0L

    /** The strip's progress indicator, while one is shown (AnimationUpdateListener kind 0 moves it). */
    @JvmField var indicator: IndicatorDrawable? = null

    /** The strip's running animation's value (AnimatorUpdateDispatcher's last kind). */
    var animationValue = 0f

    /** A frame of the strip's animation: its value is kept and the strip drawn again. */
    fun updateAnimation(value: Float) {
        animationValue = value
        invalidate()
    }

    fun isLongPressAllowed() = !isBusy()
    fun cancelPendingInput() { messageHandler.removeCallbacksAndMessages(null) }
    fun resetTouchState() { pressedView = null; pressedPointerId = -1; pressState = null }

    /** Takes the waiting chip's [tap] (action and payload) off the strip; false when it is no longer the one waiting. */
    fun performTapAction(view: android.view.View, tap: J3.g_2<TapAction, String>, animate: Boolean, restore: Boolean): Boolean {
        val pending = pendingTap ?: return false
        if (pending.action != tap.e || pending.payload != tap.f) return false
        pendingTap = null
        return true
    }

    class MessageColors(val messageTextColor: Int, val mutedTextColor: Int)

    /** The message colours of the chosen theme. */
    val colors: MessageColors? get() = Config.globalConfigOrNull()?.let { ThemeProvider.getInstance(context).getColorScheme(it.themeName) }
        ?.let { MessageColors(it.keyLabel.toArgb(), it.keySubLabel.toArgb()) }

    fun accentColor(): Int = Config.globalConfigOrNull()?.let { ThemeProvider.getInstance(context).getColorScheme(it.themeName) }
        ?.keyActivated?.toArgb() ?: Color.rgb(0x5a, 0x6a, 0x9c)

    fun showTransientMessage(text: String, durationMs: Long, long: Boolean, onDone: (() -> Unit)?) =
        android.widget.Toast.makeText(context, text, if (long) android.widget.Toast.LENGTH_LONG else android.widget.Toast.LENGTH_SHORT).show()

    fun clearTransientState() = messageHandler.removeCallbacks(hideMessageRunnable)
    fun clearMessage() { messageView?.let { removeView(it) } }
    fun clearStrip() = removeAllViews()

    /** The action chip shown alone on the strip (an undo), with what its tap runs; null while none shows. */
    private var actionChip: Pair<String, () -> Any?>? = null
        set(value) { field = value; activeLabel = value?.first; activeAction = value?.second }

    /** Shows [label] alone on the strip; a tap on it runs [action] once. */
    /** Offers the undo of a correction: a tap on [label] runs [action]. */
    fun showUndoHint(label: String, action: () -> Any?) = showAction(label, action, null, label, null)

    fun showAction(label: String, action: () -> Any?, icon: Any?, description: CharSequence?, onDismiss: Runnable?) {
        actionChip = label to action
        setSuggestions(listOf(label))
    }

    /** The action chip's label and action, while one shows. */
    @JvmField var activeLabel: String? = null
    @JvmField var activeAction: (() -> Any?)? = null

    // The whisper (TaskRunnable kind 4): a daily hint of a feature, its label and description, what a tap on it runs
    // (accept) and what its close button runs (dismiss); refreshWhisper shows it, a null label shows none.
    @JvmField var whisperText: String? = null
    @JvmField var whisperDescription: String? = null
    @JvmField var whisperAction: (() -> Any?)? = null
    @JvmField var whisperDismiss: (() -> Any?)? = null

    fun refreshWhisper() = refresh()

    private fun clearWhisper() {
        whisperText = null; whisperDescription = null; whisperAction = null; whisperDismiss = null
        refresh()
    }

    /** The strip is not shown. */
    val isHidden: Boolean get() = visibility != VISIBLE

    /** A swipe is under the finger on the keys. */
    val isSwiping: Boolean get() = LorriTecService._instance?.keyboardView?.swipeStartedAt() != null

    /** A panel's pane takes the bar's place. */
    val isCollapsed: Boolean get() = paneHeight > 0

    /** A message or a message bar shows over the words. */
    fun isShowingMessage(): Boolean = messageView?.parent === this || actionBarShown

    /** Whether a tap on the strip can run an action chip's action: while one shows. */
    fun canTriggerAction(): Boolean = actionChip != null

    /** The action chip's action, as its tap runs it (ButtonClickListener kind 0). */
    val actionCallback: (() -> Any?)? get() = activeAction

    /** Takes the action chip off before its action runs, so that it runs once. */
    fun prepareAction() { actionChip = null }

    /** The strip's accessibility action (UriPickerCallback): -1 runs the action chip shown alone (an undo) as its tap would; false when none shows. */
    fun performAction(index: Int): Boolean {
        val action = activeAction?.takeIf { index == -1 } ?: return false
        prepareAction()
        action()
        return true
    }

    /**
     * What keeps a swipe's provisional words (SuggestionUpdateHandler) off the strip: a message bar over the words,
     * an action chip shown alone (an undo), or a chip under the finger.
     */
    val isPaused: Boolean get() = actionBarShown
    val isSuppressed: Boolean get() = activeLabel != null
    fun activeSelection(): TextView? = pressedView as? TextView

    /** The label and action that showed when the current press began on a chip; null when none is held. */
    var pressedChip: Pair<String?, Any?>? = null

    /** A touch on a chip with the action chip shown then ([shown]): a press keeps it, a lift or cancel lets it go. */
    fun dispatchTouch(view: android.view.View, event: android.view.MotionEvent, shown: Pair<String?, Any?>) {
        when (event.actionMasked) {
            android.view.MotionEvent.ACTION_DOWN -> {
                pressedView = view; pressedPointerId = event.getPointerId(0); pressState = PressState(view); pressedChip = shown
            }
            android.view.MotionEvent.ACTION_UP, android.view.MotionEvent.ACTION_CANCEL -> {
                pressedView = null; pressedPointerId = -1; pressedChip = null
            }
        }
    }

    /** Runs the action chip's action when [word] is its label; false for any other word. */
    private fun runAction(word: String): Boolean {
        val chip = actionChip ?: return false
        if (chip.first != word) return false
        actionChip = null
        chip.second()
        return true
    }

    // The hero chip: the chip that stands alone on the strip for an action (the undo rope of a delete, a clip to
    // paste, a word's tone variants, a key chip, an action chip); ActionClickListener3 kind 1 takes its tap: the chip
    // goes, then its callback (or what the tap picked: a rope step, a variant, the alternate action) runs.

    /** What the hero chip does: its kind, its label, its tap's callback and the alternate one a lift near the press runs. */
    class HeroAction(
        @JvmField val tapAction: TapAction,
        @JvmField val label: String,
        @JvmField val callback: Function0<*>,
        @JvmField val altCallback: Function0<*>?,
    )

    /** Where the press on the strip lifted, as the hero chip's tap reads it ([lastTouchPosition]). */
    var releaseY: Float
        get() = lastTouchPosition
        set(value) { lastTouchPosition = value }

    /** A popup over the strip keeps a user-word task's toast off it ([isToastSuppressed], RefreshTask's name). */
    val isFrozen: Boolean get() = isToastSuppressed

    /** The hero chip's action while it shows, and its view. */
    @JvmField var activeHeroAction: HeroAction? = null
    @JvmField var heroView: android.view.View? = null

    fun pendingHeroAction(): HeroAction? = activeHeroAction

    /** Takes the tap [tap] (kind and label) on the hero chip; false when it is no longer the chip that shows. */
    fun playChipAnimation(view: android.view.View?, tap: Pair<TapAction, String>, animate: Boolean, restore: Boolean): Boolean {
        val hero = activeHeroAction ?: return false
        return hero.tapAction == tap.first && hero.label == tap.second
    }

    /** The tap's feedback on [view] for [action]: a key press's haptic. */
    fun playTapAnimation(view: android.view.View, action: TapAction) {
        Config.globalConfigOrNull()?.let { HapticEngine.performKeyHaptic(view, it, HapticType.KEY_PRESS, 1) }
    }

    /** Takes the hero chip off the strip. */
    fun hideHeroChip() {
        heroView = null
        refresh()
    }

    /** Forgets what the hero chip offered (the hero action and the tone variants' anchor stay to their callers). */
    fun resetHeroChip() {
        activeHeroAction = null
        heroView = null
    }

    /** The undo rope of a delete: the deleted text's steps, what restores a step, and the step the press picked (0: none). */
    @JvmField var deleteUndo: app.detect.UndoRopeTrack? = null
    @JvmField var deleteUndoHandler: Any? = null
    @JvmField var deleteUndoStep = 0

    fun dismissDeleteUndo() {
        deleteUndo = null
        deleteUndoHandler = null
        deleteUndoStep = 0
    }

    /** The key chip's text while one shows. */
    @JvmField var keyChipText: String? = null

    fun dismissKeyChip() {
        keyChipText = null
        refresh()
    }

    /** A word's tone variants: the track, what applies one (the word, whether it is the original), the variant picked (1-based, 0: none). */
    @JvmField var variantSet: app.detect.ToneScrubTrack? = null
    @JvmField var variantPicker: ((String, Boolean) -> Unit)? = null
    @JvmField var selectedVariant = 0
    @JvmField var variantAnchorStart: Int? = null
    @JvmField var variantAnchorEnd: Int? = null
    @JvmField var variantWord: String? = null
    @JvmField var variantPopup: android.widget.PopupWindow? = null
    @JvmField var variantHint: String? = null

    /** 1 while the variants took the words' place on the strip. */
    @JvmField var chipMode = 0

    /** Brings the words back after the variants ([refresh] when [redraw]). */
    fun restoreCandidates(redraw: Boolean) {
        chipMode = 0
        if (redraw) refresh()
    }

    /** The press on the strip as the hero chip's tap reads it: the last Y and how many pointers are down. */
    class TouchTracker(@JvmField var lastY: Float = Float.NaN, @JvmField var activePointerCount: Int = 0)
    @JvmField var touchTracker: TouchTracker? = null

    /** The action chip that the hero chip shows: label, action, alternate action and tag. */
    @JvmField var actionChipLabel: String? = null
    @JvmField var actionChipHandler: Function0<*>? = null
    @JvmField var actionChipAltHandler: Function0<*>? = null
    @JvmField var actionChipTag: Any? = null

    companion object {
        /** Whether the strip offers nothing in [info]'s field: a password field, or one that asks for no suggestions. */
        @JvmStatic
        fun isRestricted(info: EditorInfo?): Boolean =
            info != null && (KeyboardView.isIncognitoField(info) ||
                info.inputType and android.text.InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS != 0)

        /** The strip made last. */
        @JvmField var instanceRef = java.lang.ref.WeakReference<CandidateView>(null)

        @JvmStatic
        fun dpToPx(context: Context, dp: Float): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

        @JvmStatic
        fun dpToPx(context: Context, dp: Int): Int = dpToPx(context, dp.toFloat())

        /** Height of the strip. */
        @JvmStatic
        fun suggestionBarHeightPx(context: Context): Int = dpToPx(context, 40f)

        /** Sets [view]'s content pane height to [height] pixels. */
        @JvmStatic
        fun setPaneHeight(view: CandidateView, height: Int) {
            view.paneHeight = height
        }

        /** The pixels that a pane of [percent] of the window's height takes beside [view]. */
        @JvmStatic
        fun paneHeightValue(view: CandidateView, percent: Int): Int = SuggestionBarLayout.heightPercent(view.context, percent)
    }

    /** What the strip's grids (PagerBar) set on each of their views. */
    object ImeOptionsCheck {
        /** A view in the keyboard's window makes no sound of its own: the keyboard plays its own clicks. */
        @JvmStatic
        fun applyTo(view: android.view.View) {
            view.isSoundEffectsEnabled = false
        }

        /** A cell's background: a ripple in [textColor] at low alpha over nothing, shown on press. */
        @JvmStatic
        fun backgroundFor(textColor: Int): android.graphics.drawable.Drawable =
            android.graphics.drawable.RippleDrawable(
                android.content.res.ColorStateList.valueOf((textColor and 0x00ffffff) or (0x33 shl 24)), null,
                android.graphics.drawable.ColorDrawable(android.graphics.Color.WHITE))
    }
}

/** The suggestion strip, as the paste steps name it. */
typealias SuggestionStrip = CandidateView
