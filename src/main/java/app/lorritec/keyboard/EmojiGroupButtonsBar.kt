/*
 * Builds a horizontal strip of group buttons for the expression panel. In emoji mode it holds a
 * recents button plus one fixed-width button per non-empty emoji group, and in other modes one
 * equally weighted button per expression item. Highlighting a group marks its button selected,
 * scrolls the parent HorizontalScrollView to reveal it, and slides a rounded ink wash, drawn in
 * dispatchDraw beneath the buttons, from the previous pill to the new one. A sibling end-fade view
 * shows only while the host can still scroll toward its far end. It is refreshed by host scroll
 * and layout listeners, posted checks, and a one-shot pre-draw listener that is armed only while
 * the strip is attached and shown.
 */
package app.lorritec.keyboard

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.PathInterpolator
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.emoji2.text.EmojiCompat
import app.lorritec.keyboard.ExpressionGroups.ExpressionType
import app.lorritec.keyboard.ShapeDrawables.createCircle as pillBackground
import java.util.Locale
import kotlin.math.min
import kotlin.math.roundToInt

class EmojiGroupButtonsBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    companion object {
        /** Horizontal inset each highlight pill keeps from its button's sides. */
        const val PILL_INSET_DP = 2

        /** Side gutters past the first/last pill. */
        const val BAR_SIDE_PADDING_DP = 4

        /** Maximum height of the highlight pill. */
        const val PILL_HEIGHT_DP = 32

        /**
         * Fixed width of each emoji button, the minimum width of every button, and the step
         * onMeasure uses when sizing the partial button at the edge.
         */
        const val MIN_TOUCH_DP = 48

        /**
         * Height given to every button's layout params, in both modes.
         */
        const val ROW_HEIGHT_DP = 40

        /** Maximum width of the highlight pill. */
        const val PILL_MAX_WIDTH_DP = 64

        /**
         * Horizontal margin kept beyond the highlighted group when revealing it, so the
         * selection sits a little in from the scroll window's edges rather than against them.
         */
        const val REVEAL_PEEK_DP = 24

        /** A click on an expression button: tick, highlight, and show its group in the panel. */
        @JvmStatic
        fun onGroupClick(bar: EmojiGroupButtonsBar, index: Int, view: View?): Unit = with(bar) {
            selectionTick()
            highlightGroup(index)
            val panel = searchManager ?: return
            // groupIndex is set before either call, so clearSearchText or refreshGroup already
            // sees the new group.
            panel.groupIndex = index
            if (panel.inputField?.text?.isNotEmpty() == true) {
                panel.clearSearchText()
            } else {
                panel.refreshGroup()
            }
        }

        /** The scroll host moved or was laid out again. */
        @JvmStatic
        fun onHostScrollChange(bar: EmojiGroupButtonsBar, view: View?, left: Int, top: Int, right: Int, bottom: Int,
                               oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) = bar.updateEndFadeVisibility()

        /** The posted update of the buttons (TaskRunnable kind 0): the current mode's buttons restyled. */
        @JvmStatic
        fun updateButtons(bar: EmojiGroupButtonsBar) = bar.setMode(bar.mode, null)

        /** The posted retry of revealHighlighted once the strip is laid out. */
        @JvmStatic
        fun revealHighlightedDeferred(bar: EmojiGroupButtonsBar) {
            bar.revealPending = false
            bar.revealHighlighted(false)
        }

        /** Scrolls the host to its far end (RTL start). */
        @JvmStatic
        fun scrollToEnd(host: HorizontalScrollView, bar: EmojiGroupButtonsBar) =
            host.scrollTo((bar.width - bar.viewportWidth(host)).coerceAtLeast(0), 0)
    }

    /**
     * Starts as EMOJI to match the buttons that init builds; setMode compares against it to choose
     * between rebuilding and restyling.
     */
    private var mode: ExpressionType = ExpressionType.EMOJI
    /**
     * Theme text color, with black as the fallback. It is used for button text, the pressed pill
     * and the indicator wash, and is replaced whenever setMode receives a non-null ink.
     */
    private var ink: Int = context.obtainStyledAttributes(intArrayOf(R.attr.theme_color_text_primary)).let { array ->
        try {
            array.getColor(0, Color.BLACK)
        } finally {
            array.recycle()
        }
    }

    /**
     * When null, a click on an expression button still ticks and highlights but changes no panel
     * state.
     */
    @JvmField var searchManager: EmojiPanelController? = null

    private var emojiGrid: EmojiGridView? = null

    /**
     * Cached end-fade view; endFadeView looks it up again once it has lost its parent.
     */
    private var endFade: View? = null
    /**
     * Set once the scroll-host listeners are installed and never cleared, so they are added at
     * most once per bar.
     */
    private var fadeScrollHooked = false
    /**
     * Tag of the highlighted button: -1 for recents, a group or item index otherwise, and null for
     * none.
     */
    private var highlighted: Int? = null
    private var indicatorAnimator: ValueAnimator? = null
    /**
     * Keeps revealHighlighted from posting more than one deferred retry at a time.
     */
    private var revealPending = false

    /**
     * Spoken names in child order, appended alongside each addView, so describeGroupPositions can
     * read them by child index.
     */
    private val groupNames = ArrayList<String>()
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Start rect of a slide, captured in highlightGroup from the indicator's on-screen position.
     */
    private val indicatorFrom = RectF()
    private val indicatorRect = RectF()
    private val indicatorSample = RectF()
    /**
     * Slide fraction from 0 to 1; a value of 1 means the indicator rests on the target pill.
     */
    private var indicatorProgress = 1f

    /** A frame of the indicator's slide: its progress is kept and the bar drawn again. */
    fun onIndicatorAnimatorUpdate(animator: ValueAnimator) {
        indicatorProgress = animator.animatedValue as Float
        invalidate()
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        setPadding(dp(BAR_SIDE_PADDING_DP), 0, dp(BAR_SIDE_PADDING_DP), 0)

        EmojiTable.entries // Ensure emoji table is loaded
        EmojiTable.EmojiLoader.load(context.resources)
        addEmojiButtons()
    }

    /** Populate emoji group buttons with recent placeholder. */
    private fun addEmojiButtons() {
        // The recents button uses tag -1 and a null name when its category name is looked up.
        val locale = locale()
        addGroupButton(
            GroupButton(
                context, -1, "🕙",
            ), ExpressionType.EMOJI, EmojiCategories.categoryName(-1, null, locale)
        )
        for (index in EmojiTable.groups.indices) {
            val first = EmojiTable.groups[index].firstOrNull()
            // Empty groups get no button, so a button's tag is its index in EmojiTable.groups and
            // can differ from its child position.
            if (first != null) {
                val name = first.value.string
                addGroupButton(
                    GroupButton(context, index, name), ExpressionType.EMOJI, EmojiCategories.categoryName(index, name, locale)
                )
            }
        }
        // Runs after every button has been added, so each label's total counts all of them.
        describeGroupPositions()
    }

    @SuppressLint("AppCompatCustomView")
    private fun addExpressionButtons(type: ExpressionType) {
        val buttonContext = ContextThemeWrapper(context, R.style.Theme_LorriTec_CommandBar)
        val locale = locale()
        for ((index, item) in ExpressionGroups.itemsOf(type).withIndex()) {
            val button = Button(buttonContext, null, 0)
            // The text goes through EmojiCompat only once it has loaded; a null result or an
            // IllegalStateException falls back to the raw text.
            button.text = if (EmojiCompat.isConfigured() && EmojiCompat.get().loadState == EmojiCompat.LOAD_STATE_SUCCEEDED) {
                try {
                    EmojiCompat.get().process(item.text) ?: item.text
                } catch (_: IllegalStateException) {
                    item.text
                }
            } else {
                item.text
            }
            // The tag is the item's index in ExpressionGroups.itemsOf(type); highlightGroup and
            // the panel's groupIndex both use it.
            button.tag = index
            button.setOnClickListener { onGroupClick(this, index, it) }
            // The Vietnamese label is used only when the primary locale's language is "vi".
            addGroupButton(button, type, if (locale.language == "vi") item.viLabel else item.label)
        }
        describeGroupPositions()
    }

    private fun addGroupButton(button: Button, type: ExpressionType, name: String) {
        style(button)
        val isEmoji = type == ExpressionType.EMOJI
        // Emoji buttons keep a fixed width and may overflow into scrolling; other buttons get
        // width 0 with weight 1, so they share the bar width equally.
        val params = if (isEmoji) {
            LayoutParams(dp(MIN_TOUCH_DP), dp(ROW_HEIGHT_DP))
        } else {
            LayoutParams(0, dp(ROW_HEIGHT_DP), 1F)
        }
        groupNames += name
        addView(button, params)
    }

    /**
     * Before API 26 there is no global animator setting to query, so animation counts as enabled.
     */
    private fun animatorsEnabled(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.O || ValueAnimator.areAnimatorsEnabled()

    /**
     * Re-resolve every tone-derived color: [ink] recolors the buttons, and [fadeTone], when
     * given, sets the end-fade color; a null [fadeTone] uses the theme's surface color.
     */
    internal fun applyTones(ink: Int, fadeTone: Int? = null) {
        background = null
        val fadeDeck = fadeTone ?: resolvedFadeDeck()
        // Stored so that later calls to resolvedFadeDeck return this tone instead of the theme
        // surface.
        fadeDeckColor = fadeDeck
        endFadeView()?.let { paintEndFade(it, fadeDeck) }
        ensureFadeHostHooks()

        // With the current mode, setMode only restyles the existing buttons in the new ink.
        setMode(mode, ink)
        // Post-layout geometry is needed to know whether content still exceeds the viewport.
        scrollHost()?.post { updateEndFadeVisibility() }
        // Also checks on the next frame, in case the post runs later than the first draw.
        armEndFadePreDraw()
    }

    /**
     * Give each group button a position-qualified spoken label ("name, 2 of N") so a
     * TalkBack user knows which button they are on and how many there are.
     * Content-description only — the visual label keeps drawing unchanged.
     */
    private fun describeGroupPositions() {
        val total = childCount
        for (index in 0 until total) {
            val button = getChildAt(index) ?: continue
            // The format string gets the 1-based position and the total, for example 2 and 9 for
            // the second of nine buttons. If the string is missing or blank, "2/9" is used
            // instead.
            val position = runCatching { context.getString(R.string.cd_group_of, index + 1, total) }
                .getOrNull()
                ?.takeIf { it.isNotBlank() } ?: "${index + 1}/$total"
            // Prefix the category name when known.
            val name = groupNames.getOrNull(index).orEmpty()
            button.contentDescription = if (name.isNotBlank()) "${name.trim()}, $position" else position
        }
    }

    private fun dp(value: Int): Int =
        ((value * context.resources.displayMetrics.density).roundToInt())

    private fun endFadeView(): View? {
        endFade
            ?.takeIf { it.parent != null }
            ?.let { return it }
        // The fade is looked up by id in the scroll host's parent, so it must be a sibling of the
        // host rather than a child of this bar.
        return ((scrollHost()?.parent as? ViewGroup)?.findViewById<View>(R.id.end_fade))
            ?.also { endFade = it }
    }

    /** Install one-shot scroll-host hooks once a real scroll host exists. */
    private fun ensureFadeHostHooks() {
        // Returning before the flag is set lets a later call, such as the one from
        // onAttachedToWindow, install the hooks once a host exists.
        val host = scrollHost() ?: return
        if (fadeScrollHooked) return
        fadeScrollHooked = true
        host.setOnScrollChangeListener { _, _, _, _, _ -> updateEndFadeVisibility() }
        host.addOnLayoutChangeListener { v, l, t, r, b, ol, ot, or, ob -> onHostScrollChange(this, v, l, t, r, b, ol, ot, or, ob) }
    }

    fun getEmojiGrid(): EmojiGridView? {
        emojiGrid?.let { return it }
        // Walks up every ancestor, searching each subtree, and caches only a grid it finds; a miss
        // is searched again on the next call.
        var ancestor = parent
        while (ancestor is ViewGroup) {
            ancestor.findViewById<EmojiGridView>(R.id.emoji_keyboard_view)?.let {
                return it.also { view -> emojiGrid = view }
            }
            ancestor = ancestor.parent
        }
        return null
    }

    /** The visible child carrying the highlighted group's tag. */
    private fun highlightedChild(): View? {
        val tag = highlighted ?: return null
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            // Hidden children are skipped, so a highlighted but invisible group draws no
            // indicator.
            if (child.tag == tag && child.visibility == VISIBLE) return child
        }
        return null
    }

    /** Writes the indicator's current rect into [out]; false when there is nothing to draw. */
    private fun indicatorBounds(out: RectF): Boolean {
        val target = highlightedChild() ?: return false
        // An unmeasured target yields no indicator, which also stops highlightGroup from starting
        // a slide.
        if (target.width <= 0 || target.height <= 0) return false
        pillRect(target, out)
        val progress = indicatorProgress
        if (progress < 1f) {
            // Mid-slide: move each side from the previous pill toward the target pill.
            val t = progress.coerceIn(0f, 1f)
            val fx = indicatorFrom
            out.set(
                fx.left + t * (out.left - fx.left),
                fx.top + t * (out.top - fx.top),
                fx.right + t * (out.right - fx.right),
                fx.bottom + t * (out.bottom - fx.bottom),
            )
        }
        return out.width() > 0f && out.height() > 0f
    }

    private fun isRtl(): Boolean = layoutDirection == LAYOUT_DIRECTION_RTL

    private fun locale(): Locale =
        resources.configuration.locales[0] ?: Locale.getDefault()

    private fun paintEndFade(view: View, fadeDeck: Int) {
        val orientation =
            if (isRtl()) GradientDrawable.Orientation.RIGHT_LEFT else GradientDrawable.Orientation.LEFT_RIGHT
        view.background = GradientDrawable(
            orientation,
            // From the transparent deck color to the opaque one.
            intArrayOf(
                fadeDeck and 0x00FFFFFF,
                fadeDeck or (0xFF shl 24),
            )
        )
    }

    private fun pillRect(view: View, out: RectF) {
        // At density 1 on a 48px-wide, 40px-high button, the pill is min(48−4, 64) = 44 wide and
        // min(40, 32) = 32 high. It is centred on the button in this bar's coordinates.
        val pillWidth = min(view.width - dp(PILL_INSET_DP) * 2, dp(PILL_MAX_WIDTH_DP)).toFloat()
        val pillHeight = min(view.height, dp(PILL_HEIGHT_DP)).toFloat()
        val cx = (view.left + view.right) / 2f
        val cy = (view.top + view.bottom) / 2f
        out.set(
            cx - pillWidth / 2f, cy - pillHeight / 2f,
            cx + pillWidth / 2f, cy + pillHeight / 2f,
        )
    }

    /** The end-fade color last set by [applyTones]. */
    private var fadeDeckColor: Int? = null

    /**
     * Prefers the last tone from applyTones; otherwise it reads the theme surface color, falling
     * back to black.
     */
    private fun resolvedFadeDeck(): Int = fadeDeckColor ?: context.obtainStyledAttributes(intArrayOf(R.attr.theme_color_surface)).let { array ->
        try {
            array.getColor(0, Color.BLACK)
        } finally {
            array.recycle()
        }
    }

    /** Scroll the host so the highlighted group is inside its window, with a little peek. */
    private fun revealHighlighted(animate: Boolean) {
        val host = scrollHost() ?: return
        val tag = highlighted ?: return
        val target = (0 until childCount)
            .map { getChildAt(it) }
            .firstOrNull { it.tag == tag }
            ?: return
        val viewport = viewportWidth(host)
        // Before layout, the child edges and the viewport are not final, so one retry is posted
        // and reads whatever highlight is current when it runs.
        if (!isLaidOut || isLayoutRequested || viewport <= 0) {
            // Not laid out yet: retry once after layout, using whatever group is highlighted then.
            if (!revealPending) {
                revealPending = true
                post { revealHighlightedDeferred(this) }
            }
            return
        }
        val peek = dp(REVEAL_PEEK_DP)
        val visibleStart = host.scrollX
        val visibleEnd = visibleStart + viewport
        val targetStart = target.left - peek
        val targetEnd = target.right + peek
        // Example with a 300px viewport, scrollX 0, a target spanning 280–328 and a 24px peek: the
        // target end of 352 exceeds 300, so the scroll becomes 52. A target already inside the
        // window with its peek causes no scroll at all.
        val coercedTarget = when {
            targetStart < visibleStart -> targetStart
            targetEnd > visibleEnd -> targetEnd - viewport
            else -> return
        }
        // Scrolling is clamped to the strip width minus the viewport, so the peek never scrolls
        // past either end.
        val maxScroll = (width - viewport).coerceAtLeast(0)
        val scrollX = coercedTarget.coerceIn(0, maxScroll)
        if (animate) host.smoothScrollTo(scrollX, 0) else host.scrollTo(scrollX, 0)
    }

    private fun scrollHost(): HorizontalScrollView? = parent as? HorizontalScrollView

    fun selectionTick() {
        if (!isHapticFeedbackEnabled) return
        // Only an explicit false in the global config suppresses the tick; a missing config still
        // allows it.
        if (Config.globalConfigOrNull()?.haptic_enabled == false) return
        performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
    }

    /** Animate the indicator from [indicatorFrom] to the highlighted group's pill. */
    private fun startIndicatorSlide() {
        val old = indicatorAnimator
        indicatorAnimator = null
        // The field is cleared before cancel, so the old animator's onAnimationEnd fails its
        // identity check and leaves the progress alone.
        old?.cancel()
        // When animators are disabled, the indicator jumps straight to the target pill.
        val duration = if (animatorsEnabled()) 150L else 0L
        if (duration <= 0L) {
            indicatorProgress = 1f
            return
        }
        indicatorProgress = 0f
        indicatorAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration
            interpolator = PathInterpolator(0.4f, 0f, 0.2f, 1f)
            addUpdateListener { onIndicatorAnimatorUpdate(it) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Only the current animator may finish the slide; a replaced one leaves
                    // progress to its successor.
                    if (indicatorAnimator === animation) {
                        indicatorAnimator = null
                        indicatorProgress = 1f
                        invalidate()
                    }
                }
            })
            start()
        }
    }

    private fun stopIndicatorSlide() {
        val old = indicatorAnimator
        indicatorAnimator = null
        old?.cancel()
        indicatorProgress = 1f
    }

    /** Give a button the flat treatment: transparent at rest, a tinted pill while pressed. */
    private fun style(button: Button) {
        button.setAllCaps(false)
        button.minWidth = dp(MIN_TOUCH_DP)
        button.minimumWidth = dp(MIN_TOUCH_DP)
        button.minHeight = 0
        button.minimumHeight = 0
        button.setPadding(0, 0, 0, 0)
        button.gravity = Gravity.CENTER
        // Removing the state list animator drops the platform's press elevation animation.
        button.stateListAnimator = null
        button.setTextColor(ink)
        val background = StateListDrawable()
        background.addState(
            intArrayOf(android.R.attr.state_pressed),
            pillBackground(ink, dp(PILL_INSET_DP), dp(PILL_HEIGHT_DP), dp(PILL_MAX_WIDTH_DP), 26),
        )
        background.addState(IntArray(0), ColorDrawable(0))
        background.setEnterFadeDuration(90)
        background.setExitFadeDuration(90)
        button.background = background
        // Restyling replaces the background, so the selected flag is restored from the current
        // highlight.
        button.isSelected = highlighted != null && button.tag == highlighted
        // Jumps to the current state so a restyled button shows no fade.
        button.jumpDrawablesToCurrentState()
        invalidate()
    }

    /** The posted check of the end fade (a compiled-form runnable calls it so). */
    fun refreshEndFade() = updateEndFadeVisibility()

    private fun updateEndFadeVisibility() {
        val host = scrollHost() ?: return
        val fade = endFadeView() ?: return
        // Paint with the resolved tone if nothing has painted the fade yet.
        if (fade.background == null) {
            paintEndFade(fade, resolvedFadeDeck())
        }
        val farEndDirection = if (isRtl()) -1 else 1
        // INVISIBLE rather than GONE, so showing or hiding the fade does not change layout.
        val targetVisibility = if (host.canScrollHorizontally(farEndDirection)) VISIBLE else INVISIBLE
        if (fade.visibility != targetVisibility) fade.visibility = targetVisibility
    }

    private fun viewportWidth(host: HorizontalScrollView): Int =
        host.width - host.paddingLeft - host.paddingRight

    /** Draw the sliding indicator beneath the pills. */
    override fun dispatchDraw(canvas: Canvas) {
        if (indicatorBounds(indicatorRect)) {
            // A ~14% ink wash.
            indicatorPaint.color = ink and 0x00FFFFFF or (36 shl 24)
            // A radius of half the shorter side turns the rect into a stadium.
            val radius = min(indicatorRect.width(), indicatorRect.height()) / 2f
            canvas.drawRoundRect(indicatorRect, radius, radius, indicatorPaint)
        }
        // The wash is drawn before the children, so button text paints on top of it.
        super.dispatchDraw(canvas)
    }

    /** Highlight the group at [tag] — or none on a null tag. Re-asserting the current tag is
     *  skipped while its slide is still running. A change between two laid-out pills slides
     *  the indicator from the previous pill. */
    @JvmName("highlightGroup\$LorriTec_release")
    internal fun highlightGroup(tag: Int?) {
        if (tag != null && tag == highlighted && indicatorAnimator?.isRunning == true) {
            return
        }
        // The sample reads the indicator where it is drawn now, including mid-slide, so a change
        // during a slide starts from that spot. Without a drawable current pill, the change jumps.
        val animating = tag != null && highlighted != null && tag != highlighted &&
            isAttachedToWindow && isLaidOut && indicatorBounds(indicatorSample)
        if (animating) indicatorFrom.set(indicatorSample)
        highlighted = tag
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            child.isSelected = tag != null && child.tag == tag
            // Detached children jump to their new state, since they would not show a drawable fade
            // anyway.
            if (!child.isAttachedToWindow) child.jumpDrawablesToCurrentState()
        }
        if (animating) startIndicatorSlide() else stopIndicatorSlide()
        invalidate()
        revealHighlighted(isAttachedToWindow && isLaidOut)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val host = scrollHost()
        if (host != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && host.defaultFocusHighlightEnabled) {
            // Turns off the scroll host's default focus highlight.
            host.defaultFocusHighlightEnabled = false
        }
        // The scroll host may only exist once attached, so wire the hooks here too.
        ensureFadeHostHooks()
        armEndFadePreDraw()
    }

    override fun onDetachedFromWindow() {
        // Cancels any slide and drops the pre-draw listener before detaching, so neither outlives
        // the window.
        stopIndicatorSlide()
        disarmEndFadePreDraw()
        super.onDetachedFromWindow()
    }

    /**
     * While emoji groups overflow the scroll window, widen the start padding so the button
     * cut by the window's far edge shows only partly, hinting there is more to scroll.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val sidePadding = dp(BAR_SIDE_PADDING_DP)
        val availableWidth = MeasureSpec.getSize(widthMeasureSpec)
        val startPadding: Int
        // Only emoji mode inside a scroll host adjusts the start padding; every other case uses
        // the plain side gutter.
        if (mode == ExpressionType.EMOJI && scrollHost() != null && availableWidth > 0) {
            val visibleCount = (0 until childCount).count { getChildAt(it).visibility != GONE }
            val buttonWidth = dp(MIN_TOUCH_DP)
            val minPeek = dp(28)
            val maxPeek = dp(44)
            if (visibleCount > 0 && buttonWidth > 0 && availableWidth > 0 &&
                sidePadding * 2 + visibleCount * buttonWidth > availableWidth
            ) {
                // Example at density 1 with ten buttons in 360px: floorMod(356, 48) = 20. Since 20
                // is below 28, extra = 20 + 48 − 44 = 24 and the start padding is 28. That leaves
                // 332 = 6×48 + 44, so the seventh button shows 44px.
                val remainder = Math.floorMod(availableWidth - sidePadding, buttonWidth)
                val extra = if (minPeek <= remainder && remainder <= maxPeek) {
                    0
                } else {
                    (if (remainder <= maxPeek) remainder + buttonWidth else remainder) - maxPeek
                }
                startPadding = (if (extra < 0) 0 else extra) + sidePadding
            } else {
                startPadding = sidePadding
            }
        } else {
            startPadding = sidePadding
        }
        // Padding is set only when it changes, since setting it requests another layout.
        if (paddingStart != startPadding || paddingEnd != sidePadding) {
            setPaddingRelative(startPadding, 0, sidePadding, 0)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private var endFadePreDrawArmed = false

    /** One-shot pre-draw check that refreshes the end fade before the next frame. */
    private val endFadePreDraw = ViewTreeObserver.OnPreDrawListener { onEndFadePreDraw() }

    /**
     * Always returns true so the pending frame still draws; the listener removes itself on the
     * first call.
     */
    internal fun onEndFadePreDraw(): Boolean {
        disarmEndFadePreDraw()
        if (isShown) updateEndFadeVisibility()
        return true
    }

    internal fun armEndFadePreDraw() {
        // Arms only while attached and shown, and never twice, so the listener is added at most
        // once.
        if (endFadePreDrawArmed || !isAttachedToWindow || !isShown) return
        val observer = viewTreeObserver
        if (!observer.isAlive) return
        observer.addOnPreDrawListener(endFadePreDraw)
        endFadePreDrawArmed = true
    }

    internal fun disarmEndFadePreDraw() {
        if (!endFadePreDrawArmed) return
        endFadePreDrawArmed = false
        val observer = viewTreeObserver
        // If the observer has died, only the flag is cleared, because the dead observer's
        // listeners are gone anyway.
        if (observer.isAlive) observer.removeOnPreDrawListener(endFadePreDraw)
    }

    /** Arm the end-fade check when the strip becomes visible; disarm it otherwise. */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        syncEndFadePreDrawForVisibility(visibility == VISIBLE)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        syncEndFadePreDrawForVisibility(visibility == VISIBLE)
    }

    /**
     * Arms only when this change reports visible and every ancestor is visible too.
     */
    internal fun syncEndFadePreDrawForVisibility(shown: Boolean) {
        if (shown && isShown) {
            armEndFadePreDraw()
        } else {
            disarmEndFadePreDraw()
        }
    }

    /**
     * Swap the group buttons for [next]'s groups, or restyle the current buttons when the mode
     * is unchanged. A non-null [ink] recolors the buttons first.
     */
    internal fun setMode(next: ExpressionType, ink: Int?) {
        if (ink != null) this.ink = ink
        if (mode == next) {
            for (index in 0 until childCount) {
                (getChildAt(index) as? Button)?.let { style(it) }
            }
            return
        }
        mode = next
        // The old tags refer to the previous mode's groups, so the highlight and any slide are
        // dropped before the rebuild.
        highlighted = null
        stopIndicatorSlide()
        groupNames.clear()
        removeAllViews()
        if (next == ExpressionType.EMOJI) {
            addEmojiButtons()
        } else {
            addExpressionButtons(next)
        }
        scrollHost()?.let { host ->
            if (isRtl()) {
                // RTL starts at the far scroll position, which is posted because the new width is
                // known only after layout; LTR starts at 0 at once.
                host.post { scrollToEnd(host, this) }
            } else {
                host.scrollTo(0, 0)
            }
            host.post { updateEndFadeVisibility() }
        }
        armEndFadePreDraw()
    }

    @SuppressLint("AppCompatCustomView")
    inner class GroupButton(context: Context, val index: Int, name: String) : Button(ContextThemeWrapper(context, R.style.Theme_LorriTec_CommandBar), null, 0) {
        @JvmField val group = index
        init {
            text = if (EmojiCompat.isConfigured() && EmojiCompat.get().loadState == EmojiCompat.LOAD_STATE_SUCCEEDED) {
                try {
                    EmojiCompat.get().process(name) ?: name
                } catch (_: IllegalStateException) {
                    name
                }
            } else {
                name
            }
            tag = index
            setOnClickListener {
                val grid = getEmojiGrid()
                // The click does something only when an emoji grid is found and its towline is
                // enabled.
                if (grid != null && grid.towlineEnabled) {
                    grid.enterTowline(index)
                }
            }
        }
    }
}
