/*
 * Lays out up to eight text cells in a grid of two to four columns, with an optional
 * previous/label/next pager row beneath, and reports taps, long presses, swipes and dismissals
 * back through caller-supplied callbacks. Each call to bind stores the style and callbacks, reuses
 * pooled cell views, writes only the properties that differ from per-cell cached values, reorders
 * the children so cells come first and the three pager views follow, and requests layout only when
 * the grid's shape changed. onMeasure, onLayout and onDraw all derive rows, column edges and the
 * pager row height from the state bind left behind. Touches on the bar go through one swipe
 * tracker that serves both interception and the bar's own touch handling.
 */
package app.lorritec.keyboard

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import kotlin.math.roundToInt

/**
 * Fixed-grid list/pager strip. Each cell is a centered, ellipsis-clamped [TextView] with mode-aware
 * truncation; every shared size (and the shared padding budget) is computed ONCE per refresh and
 * applied uniformly across the bar.
 */
@SuppressLint("ViewConstructor")
class PagerBar(context: Context) : ViewGroup(context) {

    /** Pager state; ignored unless pageCount > 1. */
    data class PagerState(
        val pageIndex: Int,
        val pageCount: Int,
        @JvmField val hasPrevious: Boolean,
        @JvmField val hasNext: Boolean,
        @JvmField val onPrevious: () -> Unit,
        @JvmField val onNext: () -> Unit,
    )

    /** Render parameters for one refresh. */
    data class Style(
        val backgroundColor: Int,
        val textColor: Int,
        val highlightColor: Int,
        val dividerColor: Int,
        val textSp: Float = 16f,
        val cellHeightPx: Int,
        val vietlishActive: Boolean,
        val sheetHeightPx: Int,
        val columns: Int,
        val surfaceHeightPx: Int,
        val rowHeightPx: Int,
    )

    /**
     * Null until the first bind; until then onMeasure and onLayout use a row height of 0 and
     * onDraw draws nothing.
     */
    private var style: Style? = null
    /**
     * Replaced on every bind; the cell listeners read these fields at event time rather than
     * capturing them, so they always call the latest callbacks.
     */
    internal var onSelect: ((Int) -> Unit)? = null
    internal var onDismiss: (() -> Unit)? = null
    internal var onLongPress: ((Int) -> Boolean)? = null
    /**
     * Incremented once per bind and read nowhere in this class.
     */
    @JvmField internal var updateCount: Long = 0L

    /**
     * Holds the pager only when it has more than one page; measure, layout and onDraw treat
     * non-null here as "show the pager row".
     */
    @JvmField internal var pagerState: PagerState? = null
    private var prevButton: TextView? = null
    private var pageLabel: TextView? = null
    private var nextButton: TextView? = null
    /**
     * Together these ensure the two nav button backgrounds are rebuilt only on the first pager
     * bind or when the text colour changes.
     */
    private var lastBgColor = 0
    private var hasBackground = false
    /**
     * Whether the previous bind showed the pager, compared in bind to decide on a relayout.
     */
    private var hasPager = false

    /**
     * Pool of cell views that only grows; cells past itemCount stay in the pool but are detached
     * from the view tree.
     */
    private val cells = ArrayList<TextView>(MAX_ITEMS)
    /**
     * Per-cell caches of the last value written to each cell, so bind can skip setters whose value
     * is unchanged.
     */
    private val cellBgColors = IntArray(MAX_ITEMS)
    private val cellBgSet = BooleanArray(MAX_ITEMS)
    private val cellTexts = arrayOfNulls<CharSequence>(MAX_ITEMS)
    private val cellSelected = BooleanArray(MAX_ITEMS)
    private val cellTextColors = IntArray(MAX_ITEMS)
    private val cellEllipsize = arrayOfNulls<TextUtils.TruncateAt>(MAX_ITEMS)
    /**
     * Starts as NaN, which never compares equal, so the first real size is always written.
     */
    private val cellTextSizes = FloatArray(MAX_ITEMS) { Float.NaN }
    private val cellPaddings = IntArray(MAX_ITEMS)
    /**
     * False until a cell has been bound once; while false, every cached comparison is bypassed and
     * all properties are written.
     */
    private val cellBound = BooleanArray(MAX_ITEMS)
    internal var itemCount = 0
    @JvmField internal var columns = 4
    /**
     * Start at -1 so the first bind always counts as a shape change and requests layout.
     */
    private var lastColumns = -1
    private var lastRowHeight = -1
    private var lastSheetHeight = -1
    private var lastSurfaceHeight = -1

    /**
     * Colours are assigned in bind; only the shadow paint's shader is set in onDraw.
     */
    private val surfacePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val dimPaint = Paint().apply { style = Paint.Style.FILL }
    private val highlightPaint = Paint().apply { style = Paint.Style.FILL }
    private val gradientPaint = Paint().apply { style = Paint.Style.FILL }
    /**
     * The shadow shader is rebuilt only when the shadow height differs from this value.
     */
    private var lastGradientHeight = -1f

    /**
     * Holds the ids for the first itemCount entries; later entries keep values from earlier binds.
     */
    internal val itemIds = IntArray(MAX_ITEMS)

    @JvmField internal val cellKeys = LongArray(MAX_ITEMS) { -1L }

    private val dividerPaint = Paint().apply { style = Paint.Style.FILL }

    /* Vertical font metrics relative to the text size, one set for regular and one for bold cells.
       Recomputed only when the display density changes. */
    private var regularMetrics: TextFit.VerticalMetrics? = null
    private var boldMetrics: TextFit.VerticalMetrics? = null
    private var lastDensity = Float.NaN

    /**
     * Scratch object filled by computeTextMetrics to avoid allocating one per call.
     */
    private val fontMetrics = Paint.FontMetrics()

    init {
        // A ViewGroup skips onDraw by default; the surface, shadow and dividers are all drawn
        // there.
        setWillNotDraw(false)
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        CandidateView.ImeOptionsCheck.applyTo(this)
    }

    /**
     * Render [items] with optional [pagerState] for page nav.
     */
    fun bind(
        items: List<CharSequence>,
        itemIds: IntArray,
        selectedIndex: Int?,
        style: Style,
        onSelect: (Int) -> Unit,
        onDismiss: () -> Unit,
        onLongPress: (Int) -> Boolean,
        pagerState: PagerState?,
    ) {
        this.style = style
        this.onSelect = onSelect
        this.onDismiss = onDismiss
        this.onLongPress = onLongPress
        updateCount++

        val effectivePager = pagerState?.takeIf { it.pageCount > 1 }
        this.pagerState = effectivePager
        // Resets any swipe in progress so a gesture that began before this bind cannot count as
        // started afterwards.
        clearTrackedTouch()

        // Snapshot of the previous shape, compared after the new values are in place to decide
        // whether to request layout.
        val oldCount = itemCount
        val oldHasPager = hasPager

        // Column count also drives measure, layout and drawing.
        columns = style.columns.coerceIn(2, 4)

        // The count is the smaller of the two lists, capped at MAX_ITEMS; for example, 10 items
        // with 6 ids give 6, and 12 of each give 8.
        itemCount = items.size.coerceAtMost(itemIds.size).coerceIn(0, MAX_ITEMS)
        for (i in 0 until itemCount) {
            this.itemIds[i] = itemIds[i]
        }

        val background = style.backgroundColor
        val textColor = style.textColor
        surfacePaint.color = pickReadableColor(background, textColor)
        // Keeps the background's RGB but replaces its alpha with 0x8c, giving a translucent dim
        // for the area below the surface.
        dimPaint.color = (background and 0x00ffffff) or (0x8c shl 24)
        // Forcing full alpha makes the cap strip drawn under the surface's rounded corners opaque
        // even when the background colour is translucent.
        val opaqueBackground = background or (0xFF shl 24)
        highlightPaint.color = opaqueBackground
        dividerPaint.color = style.dividerColor

        val cellHeight = style.cellHeightPx
        val rowHeight = if (style.rowHeightPx > 0) style.rowHeightPx else cellHeight

        // Create cells.
        while (cells.size < itemCount) {
            val idx = cells.size
            val cell = TextView(context).apply {
                gravity = Gravity.CENTER
                maxLines = 1
                includeFontPadding = true
                isClickable = true
                isFocusable = true
                isLongClickable = true
                CandidateView.ImeOptionsCheck.applyTo(this)
                val horizontalPad = dpToPx(6f)
                setPadding(horizontalPad, 0, horizontalPad, 0)
                setOnTouchListener(TouchTrackingListener(this@PagerBar, idx))
                setOnClickListener {
                    val cb = this@PagerBar.onSelect
                    // The index check drops clicks from a pooled cell that a smaller bind has left
                    // beyond itemCount.
                    if (cb != null && idx < itemCount) {
                        cb(idx)
                    }
                }
                setOnLongClickListener {
                    val cb = this@PagerBar.onLongPress
                    if (cb == null || idx >= itemCount) {
                        false
                    } else {
                        // Haptic feedback plays only when the callback reports that it handled the
                        // press.
                        val consumed = cb.invoke(idx)
                        if (consumed) {
                            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                        }
                        // Consume the long press whenever it lands on an item so it does not
                        // fall through to a parent view.
                        true
                    }
                }
                setAccessibilityDelegate(GridItemAccessibilityDelegate(this@PagerBar, idx))
            }
            cells.add(cell)
        }

        // Order matters: measure and layout address the pager views as children itemCount,
        // itemCount + 1 and itemCount + 2.
        val displayChildren = ArrayList<View>(itemCount + if (effectivePager != null) 3 else 0)
        for (i in 0 until itemCount) {
            displayChildren.add(cells[i])
        }
        if (effectivePager != null) {
            val prev = navButton(isNext = false)
            // The label is created on the first pager bind and reused afterwards, like the nav
            // buttons.
            val label = pageLabel ?: TextView(context).apply {
                gravity = Gravity.CENTER
                maxLines = 1
                includeFontPadding = false
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                typeface = Typeface.DEFAULT
                isClickable = false
                isFocusable = false
                CandidateView.ImeOptionsCheck.applyTo(this)
                pageLabel = this
            }
            val next = navButton(isNext = true)
            // Converted to one-based for display, so page index 0 of 3 shows as position 1 of 3.
            val pageIndex = effectivePager.pageIndex + 1
            val pageCount = effectivePager.pageCount
            // Touch targets follow visual direction. TalkBack still gets stable logical descriptions.
            val isRtl = layoutDirection == LAYOUT_DIRECTION_RTL
            prev.text = if (isRtl) "\u203a" else "\u2039"
            next.text = if (isRtl) "\u2039" else "\u203a"
            val newLabelText = context.getString(R.string.pager_position, pageIndex, pageCount)
            val oldLabel = label.text.toString()
            // Comparing first avoids a needless text reset, and the layout it can trigger, when
            // the position is unchanged.
            if (oldLabel != newLabelText) {
                label.text = newLabelText
            }
            // Text colour is set on every pass; the background drawable depends on colour only, so it is rebuilt just when the colour changes.
            prev.setTextColor(textColor)
            next.setTextColor(textColor)
            label.setTextColor(textColor)
            label.alpha = .72f

            val hasPrevious = effectivePager.hasPrevious
            // A button with no page in its direction is disabled, made non-clickable and faded to
            // 0.32 alpha.
            prev.isEnabled = hasPrevious
            prev.isClickable = hasPrevious
            prev.alpha = if (hasPrevious) 1f else 0.32f

            val hasNextPage = effectivePager.hasNext
            next.isEnabled = hasNextPage
            next.isClickable = hasNextPage
            next.alpha = if (hasNextPage) 1f else 0.32f

            prev.contentDescription = context.getString(R.string.pager_previous)
            next.contentDescription = context.getString(R.string.pager_next)
            label.contentDescription = context.getString(R.string.pager_position_a11y, pageIndex, pageCount)

            if (!hasBackground || lastBgColor != textColor) {
                prev.background = CandidateView.ImeOptionsCheck.backgroundFor(textColor)
                next.background = CandidateView.ImeOptionsCheck.backgroundFor(textColor)
                lastBgColor = textColor
                hasBackground = true
            }

            // Called on every bind for the nav buttons, and for each cell below.
            PressScaleTouchListener.reset(prev)
            PressScaleTouchListener.reset(next)

            displayChildren.add(prev)
            displayChildren.add(label)
            displayChildren.add(next)
        }

        // Sync child views.
        for (i in displayChildren.indices) {
            val child = displayChildren[i]
            val currentView = if (i < childCount) getChildAt(i) else null
            // A child already at position i is left alone; otherwise the wanted view is detached
            // from any other parent, removed from this bar if it sits at another index, and
            // re-added at i.
            if (currentView !== child) {
                (child.parent as? ViewGroup)?.takeIf { it !== this }?.removeView(child)
                if (indexOfChild(child) != -1) {
                    removeView(child)
                }
                addView(child, i)
            }
        }
        // Chop redundant tail views.
        while (childCount > displayChildren.size) {
            // Whatever remains past the wanted list is removed, such as the pager views after a
            // single-page bind or cells from a larger earlier bind.
            removeViewAt(childCount - 1)
        }

        // Cached metrics are dropped when the display density changes.
        val displayMetrics = resources.displayMetrics
        // NaN never equals a density, so the first bind always clears both caches.
        if (lastDensity != displayMetrics.density) {
            lastDensity = displayMetrics.density
            regularMetrics = null
            boldMetrics = null
        }
        // Base font sizes for regular and selected (bold) cells, each computed once per bind from its own metrics.
        val textUnit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, style.textSp, displayMetrics)
        // A fixed 2dp is passed to TextFit as the vertical padding both for the font size and for
        // the bottom padding below.
        val horizontalPadEffective = dpToPx(2f).toFloat()
        var baseFontRegular = Float.NaN
        var baseFontBold = Float.NaN
        for (i in 0 until itemCount) {
            val cell = cells[i]
            val isSelected = selectedIndex == i
            val text = items[i]
            val cellWasBound = cellBound[i]

            // Each property follows the same pattern: write it when the cell is new or the cached
            // value differs, then update the cache.
            if (!cellWasBound || cellTexts[i] != text) {
                cell.text = text
                cellTexts[i] = text
            }
            if (!cellWasBound || cellSelected[i] != isSelected) {
                cell.typeface = if (isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                cell.isSelected = isSelected
                cellSelected[i] = isSelected
            }

            val textColorVal = if (isSelected) style.highlightColor else textColor

            if (!cellWasBound || cellTextColors[i] != textColorVal) {
                cell.setTextColor(textColorVal)
                cellTextColors[i] = textColorVal
            }

            // The when must cover every TextFit.Truncation value to compile, so every cell gets
            // either START or MIDDLE ellipsizing.
            val truncation = TextFit.detectTruncation(text, style.vietlishActive)
            val ellipsize = when (truncation) {
                TextFit.Truncation.START -> TextUtils.TruncateAt.START
                TextFit.Truncation.MIDDLE -> TextUtils.TruncateAt.MIDDLE
            }

            if (!cellWasBound || cellEllipsize[i] != ellipsize) {
                cell.ellipsize = ellipsize
                cellEllipsize[i] = ellipsize
            }

            // Tracked by its own flag rather than cellBound, but likewise rebuilt only when the
            // text colour changes.
            if (!cellBgSet[i] || cellBgColors[i] != textColor) {
                cell.background = CandidateView.ImeOptionsCheck.backgroundFor(textColor)
                cellBgColors[i] = textColor
                cellBgSet[i] = true
            }
            PressScaleTouchListener.reset(cell)

            val targetSize = if (isSelected) {
                if (baseFontBold.isNaN()) {
                    // Computed at most once per bind per weight, so all selected cells share one
                    // size and all other cells share another; the bold metrics are measured from
                    // this cell only when none are cached for the current density.
                    baseFontBold = TextFit.computeFontSize(
                        textSize = textUnit,
                        availableHeight = cellHeight,
                        verticalPadding = horizontalPadEffective,
                        textMetrics = boldMetrics ?: computeTextMetrics(cell, textUnit).also { boldMetrics = it },
                    )
                }
                baseFontBold
            } else {
                if (baseFontRegular.isNaN()) {
                    baseFontRegular = TextFit.computeFontSize(
                        textSize = textUnit,
                        availableHeight = cellHeight,
                        verticalPadding = horizontalPadEffective,
                        textMetrics = regularMetrics ?: computeTextMetrics(cell, textUnit).also { regularMetrics = it },
                    )
                }
                baseFontRegular
            }
            if (!cellWasBound || cellTextSizes[i] != targetSize) {
                cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetSize)
                cellTextSizes[i] = targetSize
            }

            // Bottom padding from the row height and the cell's own metrics.
            val pinned = if (isSelected) boldMetrics else regularMetrics
            // Falls back to EMPTY if the metrics for this weight are still unset.
            val metrics = pinned ?: TextFit.VerticalMetrics.EMPTY
            // The rounded TextFit result is doubled and used as the bottom padding only; for
            // example, a result of 5.4 rounds to 5 and gives 10px of bottom padding.
            val boxHeight = TextFit.computePadding(targetSize, rowHeight, horizontalPadEffective, metrics).roundToInt() * 2
            if (!cellWasBound || cellPaddings[i] != boxHeight) {
                // Top padding is set to 0 while the 6dp left and right padding from creation is
                // kept.
                cell.setPadding(cell.paddingLeft, 0, cell.paddingRight, boxHeight)
                cellPaddings[i] = boxHeight
            }
            cellBound[i] = true
        }

        // Relayout only when the bar's shape (items/pager/heights/columns) changed.
        val hasPagerNew = effectivePager != null
        val newCount = itemCount
        val newSheetHeight = style.sheetHeightPx
        val newSurfaceHeight = style.surfaceHeightPx
        // Text, colour and size changes are left out of this check; only count, pager presence,
        // heights and columns can trigger requestLayout here.
        val shapeChanged = oldCount != newCount ||
            oldHasPager != hasPagerNew ||
            lastRowHeight != rowHeight ||
            lastSheetHeight != newSheetHeight ||
            lastSurfaceHeight != newSurfaceHeight ||
            lastColumns != columns
        lastRowHeight = rowHeight
        lastSheetHeight = newSheetHeight
        lastSurfaceHeight = newSurfaceHeight
        lastColumns = columns
        hasPager = hasPagerNew
        if (shapeChanged) {
            requestLayout()
        }

        // Always invalidated, because paint colours may have changed even when nothing else did.
        invalidate()
    }

    /**
     * Font metrics of [label] divided by its text size, or [TextFit.VerticalMetrics.EMPTY] when
     * they are unusable.
     */
    private fun computeTextMetrics(label: TextView, textSize: Float): TextFit.VerticalMetrics {
        // A cell whose paint has no positive size is first given the base size, so the metrics
        // read next are in proportion to a real font.
        if (label.paint.textSize <= 0f) {
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }
        label.paint.getFontMetrics(fontMetrics)
        val top = fontMetrics.top
        val ascent = fontMetrics.ascent
        val descent = fontMetrics.descent
        val bottom = fontMetrics.bottom

        // Every metric is divided by the paint's text size, so the cached result can be reused for
        // any font size.
        val t = label.paint.textSize
        return if (t <= 0f) {
            TextFit.VerticalMetrics.EMPTY
        } else {
            val asc = ascent / t
            val desc = descent / t
            val chip = TextFit.VerticalMetrics(top / t, asc, desc, bottom / t)
            // If the check on the normalized values fails, EMPTY is returned instead.
            chip.takeIf { chip[1] > 0f && desc > asc }
                ?: TextFit.VerticalMetrics.EMPTY
        }
    }

    /**
     * For example, 6dp at density 2.75 gives 16.5, which rounds to 17px.
     */
    private fun dpToPx(dp: Float): Int =
        (dp * resources.displayMetrics.density).roundToInt()

    private fun navButton(isNext: Boolean): TextView {
        // Each button is created once, cached in its field and then returned by every later call.
        val existing = (if (isNext) nextButton else prevButton)
        if (existing != null) {
            return existing
        }
        return TextView(context).apply {
            gravity = Gravity.CENTER
            maxLines = 1
            includeFontPadding = false
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            setTypeface(Typeface.DEFAULT_BOLD)
            isClickable = true
            isFocusable = true
            CandidateView.ImeOptionsCheck.applyTo(this)
            // One shared touch listener instance serves both nav buttons.
            setOnTouchListener(PressScaleTouchListener.INSTANCE)
            setOnClickListener(ToggleClickListener(this@PagerBar, isNext))
            if (isNext) {
                nextButton = this
            } else {
                prevButton = this
            }
        }
    }

    /** Height of the pager row below the grid, or 0 without a pager. */
    private fun getNavWidth(): Int =
        if (pagerState != null) {
            // The pager row is 40dp tall but at most half the sheet height; at density 2.5 that is
            // 100px, so a 160px sheet gives min(100, 80) = 80px.
            val barHeight = style?.sheetHeightPx ?: 0
            val baseWidth = dpToPx(40f)
            if (barHeight > 0) minOf(baseWidth, barHeight / 2) else baseWidth
        } else {
            0
        }

    /**
     * Returning true once a swipe has started takes the rest of the gesture away from the cells.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = handleTouch(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val started = handleTouch(event)
        // An UP that ends without a started swipe means a tap landed on the bar itself rather than
        // on a cell, so it is treated as a dismissal.
        if (event.actionMasked == MotionEvent.ACTION_UP && !started) {
            // A plain tap outside the cells dismisses the bar.
            val cb_ = onDismiss
            if (cb_ != null) {
                cb_()
            }
        }
        return true
    }

    /** Swipe recogniser shared by intercept and touch handling. */
    private var touchTracker: SwipeStartDetector? = null

    /**
     * Serves both onInterceptTouchEvent and onTouchEvent. The tracker is created lazily with the
     * system touch slop, and the return value is whether a swipe has started during the current
     * gesture.
     */
    private fun handleTouch(event: MotionEvent): Boolean {
        // ActionThunk runs a code outside 0..11 as the plain function.
        val tracker = touchTracker ?: SwipeStartDetector(ViewConfiguration.get(context).scaledTouchSlop.toFloat(), ActionThunk(-1, {
            // A started swipe cancels any pending long press on the cells.
            cancelLongPress()
        })).also { touchTracker = it }
        return when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // DOWN records the start point and clears started, so it always returns false and
                // never intercepts.
                tracker.startX = event.x
                tracker.startY = event.y
                tracker.pressed = true
                tracker.started = false
                tracker.started
            }
            MotionEvent.ACTION_MOVE -> {
                // Batched historical samples are replayed in order before the current position, so
                // a fast movement crossing the slop between frames is still seen.
                for (i in 0 until event.historySize + 1) {
                    tracker.onPointerMoved(
                        if (i < event.historySize) event.getHistoricalX(i) else event.x,
                        if (i < event.historySize) event.getHistoricalY(i) else event.y,
                    )
                }
                tracker.started
            }
            MotionEvent.ACTION_UP -> {
                // UP replays its batched samples too, then reports whether the gesture became a
                // swipe before clearing the state.
                for (i in 0 until event.historySize) {
                    tracker.onPointerMoved(event.getHistoricalX(i), event.getHistoricalY(i))
                }
                tracker.onPointerMoved(event.x, event.y)
                val started = tracker.started
                tracker.pressed = false
                tracker.started = false
                started
            }
            MotionEvent.ACTION_CANCEL -> {
                // CANCEL clears the state without feeding any more positions.
                val started = tracker.started
                tracker.pressed = false
                tracker.started = false
                started
            }
            else -> tracker.started
        }
    }

    override fun performAccessibilityAction(action: Int, arguments: Bundle?): Boolean {
        if (action == AccessibilityNodeInfo.ACTION_DISMISS) {
            onDismiss?.invoke()
            return true
        }
        return super.performAccessibilityAction(action, arguments)
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(info)
        // Rows are rounded up; for example, 7 items in 4 columns give (7 + 3) / 4 = 2 rows.
        val rows = ((itemCount.coerceIn(0, MAX_ITEMS) + columns.coerceIn(2, 4) - 1) / columns.coerceIn(2, 4))
        info.collectionInfo = AccessibilityNodeInfo.CollectionInfo.obtain(
            rows, columns, /* hierarchical = */ false,
        )
        // Marked dismissable so accessibility services can offer ACTION_DISMISS, which
        // performAccessibilityAction routes to onDismiss.
        info.isDismissable = true
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_DISMISS)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // rowHeightPx takes precedence when positive, else cellHeightPx is used, matching bind.
        val rowHeight = style?.let { if (it.rowHeightPx > 0) it.rowHeightPx else it.cellHeightPx } ?: 0
        val visibleColumns = columns.coerceIn(2, 4)
        val currentRows = (itemCount.coerceIn(0, MAX_ITEMS) + visibleColumns - 1) / visibleColumns
        val navWidth = getNavWidth()
        // The height is the grid plus the pager row, raised to sheetHeightPx if that is larger;
        // for example, 2 rows of 120px with an 80px pager give 320px, and a 400px sheet raises it
        // to 400.
        val contentHeight = currentRows * rowHeight + navWidth
        val totalHeight = maxOf(contentHeight, style?.sheetHeightPx ?: 0)

        for (i in 0 until minOf(itemCount, childCount)) {
            val isRtl = layoutDirection == LAYOUT_DIRECTION_RTL
            val column = i % visibleColumns
            val visualColumn = if (isRtl) visibleColumns - 1 - column else column
            // Column edges use Long math with floor division, so a 1000px width in 3 columns
            // splits at 0, 333, 666 and 1000 and the last column absorbs the remainder.
            val x0 = width.toLong() * visualColumn / visibleColumns
            val x1 = width.toLong() * (visualColumn + 1) / visibleColumns
            getChildAt(i).measure(
                MeasureSpec.makeMeasureSpec((x1 - x0).toInt(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((i / visibleColumns + 1) * rowHeight - (i / visibleColumns) * rowHeight, MeasureSpec.EXACTLY),
            )
        }
        // The pager views are measured only when all three are present after the cells.
        if (navWidth > 0 && childCount >= itemCount + 3) {
            // The buttons get a third each and the label gets the rest; 1000px gives 333, 334 and
            // 333.
            val third = width / 3
            getChildAt(itemCount).measure(
                MeasureSpec.makeMeasureSpec(third, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(navWidth, MeasureSpec.EXACTLY),
            )
            getChildAt(itemCount + 1).measure(
                MeasureSpec.makeMeasureSpec(width - third * 2, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(navWidth, MeasureSpec.EXACTLY),
            )
            getChildAt(itemCount + 2).measure(
                MeasureSpec.makeMeasureSpec(third, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(navWidth, MeasureSpec.EXACTLY),
            )
        }
        // The width is taken from the spec as given, whatever its mode.
        setMeasuredDimension(width, totalHeight)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val width = r - l
        val rowHeight = style?.let { if (it.rowHeightPx > 0) it.rowHeightPx else it.cellHeightPx } ?: 0
        // Each cell gets its row band and column span from the same integer math as onMeasure,
        // mirrored under RTL.
        for (i in 0 until minOf(itemCount, childCount)) {
            val isRtl = layoutDirection == LAYOUT_DIRECTION_RTL
            val visibleColumns = columns.coerceIn(2, 4)
            val row = i / visibleColumns
            val column = i % visibleColumns
            val visualColumn = if (isRtl) visibleColumns - 1 - column else column
            val left = (width.toLong() * visualColumn / visibleColumns).toInt()
            val right = (width.toLong() * (visualColumn + 1) / visibleColumns).toInt()
            getChildAt(i).layout(left, row * rowHeight, right, (row + 1) * rowHeight)
        }
        val navWidth = getNavWidth()
        if (navWidth > 0 && childCount >= itemCount + 3) {
            // The pager row starts right below the last grid row.
            val navTop = ((itemCount.coerceIn(0, MAX_ITEMS) + columns.coerceIn(2, 4) - 1) / columns.coerceIn(2, 4)) * rowHeight
            val navBottom = navTop + navWidth
            val third = width / 3
            val prev = getChildAt(itemCount)
            val label = getChildAt(itemCount + 1)
            val next = getChildAt(itemCount + 2)
            // Under RTL, next takes the left third and previous the right third; the label stays
            // in the middle.
            if (layoutDirection == LAYOUT_DIRECTION_RTL) {
                next.layout(0, navTop, third, navBottom)
                label.layout(third, navTop, width - third, navBottom)
                prev.layout(width - third, navTop, width, navBottom)
            } else {
                prev.layout(0, navTop, third, navBottom)
                label.layout(third, navTop, width - third, navBottom)
                next.layout(width - third, navTop, width, navBottom)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn before the first bind or when there are no items, even if a pager is
        // shown.
        val style = this.style ?: return
        if (itemCount == 0) {
            return
        }
        val rowHeight = if (style.rowHeightPx > 0) style.rowHeightPx else style.cellHeightPx
        val width = width.toFloat()
        val height = height.toFloat()
        val visibleColumns = columns.coerceIn(2, 4)
        val currentRows = (itemCount.coerceIn(0, MAX_ITEMS) + visibleColumns - 1) / visibleColumns
        // The grid bottom and the grid plus pager height are both capped at the view height once
        // the view has one.
        val contentBottom = (currentRows * rowHeight).let { if (getHeight() > 0) it.coerceAtMost(getHeight()) else it }
        val navWidth = getNavWidth()
        val contentHeight = if (navWidth > 0) (contentBottom + navWidth).coerceAtMost(getHeight()) else contentBottom
        val viewHeight = getHeight()
        // The surface covers the content but is at least surfaceHeightPx tall, capped at the view
        // height.
        val preferredHeight = maxOf(contentHeight, style.surfaceHeightPx)
        val surfaceHeight = if (viewHeight > 0) preferredHeight.coerceAtMost(viewHeight).toFloat() else preferredHeight.toFloat()
        // The surface fills the whole view when it reaches the bottom edge.
        if (surfaceHeight >= height) {
            canvas.drawRect(0f, 0f, width, height, surfacePaint)
        } else {
            // Dim the space below the surface, cap the surface with an opaque strip and drop a soft shadow under it.
            canvas.drawRect(0f, surfaceHeight, width, height, dimPaint)
            // For example, at density 2 with a 300px surface, the cap is min(24, 150) = 24px.
            val cap = minOf(dpToPx(12f).toFloat(), surfaceHeight / 2f)
            canvas.drawRect(0f, surfaceHeight - cap, width, surfaceHeight, highlightPaint)
            val shadowHeight = minOf(dpToPx(6f).toFloat(), height - surfaceHeight)
            if (shadowHeight > 0f) {
                if (lastGradientHeight != shadowHeight) {
                    // A gradient from translucent black to fully transparent over the shadow
                    // height, built in local coordinates and placed by the translate below.
                    gradientPaint.shader = LinearGradient(0f, 0f, 0f, shadowHeight, 0x29000000, 0x00000000, Shader.TileMode.CLAMP)
                    lastGradientHeight = shadowHeight
                }
                canvas.save()
                canvas.translate(0f, surfaceHeight)
                canvas.drawRect(0f, 0f, width, shadowHeight, gradientPaint)
                canvas.restore()
            }
            // Starting the rect cap pixels above the top pushes the upper corners off-canvas, so
            // only the bottom corners appear rounded, with the opaque strip showing behind them.
            canvas.drawRoundRect(0f, -cap, width, surfaceHeight, cap, cap, surfacePaint)
        }
        val sepColor = dividerPaint.color
        // A fully transparent divider colour skips all divider drawing.
        if (Color.alpha(sepColor) == 0) return
        val lineThickness = maxOf(1, dpToPx(1f)).toFloat()
        val margin = dpToPx(8f).toFloat()

        val contentRows = (itemCount.coerceIn(0, MAX_ITEMS) + visibleColumns - 1) / visibleColumns

        // Horizontal rows.
        canvas.drawRect(0f, 0f, width, lineThickness, dividerPaint)
        // Inner row lines are centred on each row boundary; a separate line is drawn along the top
        // edge.
        for (i in 1 until contentRows) {
            val dy = i * rowHeight - lineThickness / 2f
            canvas.drawRect(0f, dy, width, dy + lineThickness, dividerPaint)
        }
        // Column dividers.
        for (i in 1 until columns) {
            // Column lines share the cell edge math and are inset by the margin from the top line
            // and from the grid bottom.
            val dx = (getWidth().toLong() * i / columns).toFloat()
            canvas.drawRect(dx - lineThickness / 2f, lineThickness + margin, dx + lineThickness / 2f, contentRows * rowHeight - margin, dividerPaint)
        }

        // Divider below nav.
        if (navWidth > 0) {
            // Drawn at the grid bottom, which is the top edge of the pager row.
            val dy = contentRows * rowHeight - lineThickness / 2f
            canvas.drawRect(0f, dy, width, dy + lineThickness, dividerPaint)
        }
    }

    /* Drops any in-progress touch state so the next tap starts clean. */
    private fun clearTrackedTouch() {
        // Leaves the tracker in place and only clears its flags, so a later touch starts without
        // carrying over an earlier gesture's state.
        touchTracker?.let {
            it.pressed = false
            it.started = false
        }
    }

    private companion object MaxCandidates {
        const val MAX_ITEMS = 8
    }
}
