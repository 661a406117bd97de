package app.lorritec.keyboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import config.ConfigSnapshot
import app.detect.SliderKeyPicker
import f2.KeyLayout
import androidx.compose.ui.graphics.toArgb
import app.lorritec.keyboard.theme.ThemeProvider
import app.lorritec.keyboard.theme.KeyboardColorScheme
import app.lorritec.keyboard.customization.SwipeDirection
import android.content.Intent
import app.lorritec.keyboard.customization.ShortSwipeKeyCodes
import app.lorritec.keyboard.popover.SubkeyAssignActivity
import popover.subkeyassign.KeyPopupRenderer
import popover.subkeyassign.SubkeyAssignRequest
import popover.subkeyassign.SwipeGestureState
import popover.subkeyassign.SwipeOverride

/**
 * The key view: lays out the rows of the current [KeyboardData], draws each key with its labels,
 * and turns touches into key presses through [Pointers], which report back to the config's key
 * event handler.
 */
class Keyboard2View @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs), Pointers.IPointerEventHandler {

    private val config: Config = Config.globalConfig()
    private val pointers = Pointers(this, config)
    private val swipeRecognizer = ImprovedSwipeGestureRecognizer()

    /** The layout shown, with its bottom row and extra keys. */
    var keyboard: KeyboardData? = null
        private set

    /** Shift latched by auto-capitalisation or locked by caps lock. */
    private var shiftKey: KeyValue = KeyValue.getKeyByName("shift")

    /** The undo rope held from the backspace key, while a finger is down on it. */
    private var rope: SliderKeyPicker? = null

    /** The long-press popover of a key's values, while a finger holds it open; [popoverPointer] is that finger. */
    private var popover: SwipeGestureState? = null
    private var popoverPointer = -1
    /** The key whose popover is open. */
    private var popoverKey: KeyboardData.Key? = null
    private val popoverHandler = Handler(Looper.getMainLooper())
    private val popoverRenderer = KeyPopupRenderer()
    private var fonts: AppFonts? = null

    /** The theme's colours and text painter that the keys are drawn in; null before a theme was applied. */
    val theme: AppFonts? get() = fonts

    private var keyWidth = 0f

    /** Where the last first finger went down, for autocorrect's tap distances. */
    @JvmField var lastDown: FloatArray? = null
    private var rowHeight = 0f

    private val keyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0x3a, 0x3a, 0x3c) }
    private val activatedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0x5a, 0x6a, 0x9c) }
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE; textAlign = Paint.Align.CENTER
    }
    private val subLabelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.LTGRAY; textAlign = Paint.Align.CENTER
    }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.GRAY }
    private val borderActivatedPaint = Paint(borderPaint).apply { color = Color.LTGRAY }
    private val rect = RectF()
    private val trailRenderer = app.lorritec.keyboard.theme.TrailCanvasRenderer()
    private val trailPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        setBackgroundColor(Color.rgb(0x1c, 0x1c, 0x1e))
        // The keys reach TalkBack through the accessibility functions below
        accessibilityDelegate = KeyboardAccessibilityDelegate(this)
        // A new key view has no finger on it
        gesture.GestureMonitor.inProgress = false
    }

    fun setKeyboard(kw: KeyboardData) {
        keyboard = kw
        applyTheme()
        pointers.clear()
        requestLayout()
        invalidate()
        prepareSwipeLayout()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        prepareSwipeLayout()
    }

    /**
     * The layout was replaced or resized: the swipe decoder of the swipe settings prepares it before
     * the first swipe (KeyboardTask kind 1, once the view is laid out).
     */
    private fun prepareSwipeLayout() {
        if (!config.swipe_typing_enabled) return
        // Only the running keyboard's own key view: a preview's or a gone service's view has no controller of its own
        val controller = LorriTecService._instance?.takeIf { it.keyboardView === this }?.predictionController() ?: return
        val target = if (swipe.SwipeSettings.Engine.fromValue(config.swipe_engine_mode) == swipe.SwipeSettings.Engine.CTC)
            decoder.DecodeKind.Target.CTC else decoder.DecodeKind.Target.GEOMETRIC
        post(KeyboardTask(controller, target, 1))
    }

    /**
     * The keys' margins, corner radius and border widths in pixels, from the current layout's key
     * geometry that Config resolved over its globals (Config.layout_key_*).
     */
    private fun keyPixels(): StyleMaps.Pixels {
        val width = config.layout_border_width
        // The theme's look lays the gaps, corner radius and stroke it declares over these (KeyboardLookGeometry)
        val px = app.lorritec.keyboard.theme.KeyboardLookGeometry.resolve(
            app.lorritec.keyboard.theme.ThemeProvider.getInstance(context).lookGeometry(config.themeName),
            app.lorritec.keyboard.theme.KeyboardLookGeometry.UserGeometry(
                config.layout_key_vertical_margin * rowHeight,
                config.layout_key_horizontal_margin * keyWidth,
                config.layout_border_radius?.times(keyWidth) ?: (rowHeight * 0.12f),
                width,
                width,
            ), keyWidth, rowHeight, resources.displayMetrics.density)
        return StyleMaps.Pixels(px.verticalMargin, px.horizontalMargin, px.borderRadius, px.borderWidth, px.borderWidthActivated)
    }

    /** Takes the colours of the chosen theme (config.themeName) from [ThemeProvider]. */
    private fun applyTheme() {
        val s = ThemeProvider.getInstance(context).getColorScheme(config.themeName) ?: return
        applyScheme(s, AppFonts(context, s))
    }

    /** Paints the keys with [s] and the popover with [f], as the theme editor's preview asks. */
    fun applyScheme(s: KeyboardColorScheme, f: AppFonts) {
        fonts = f
        setBackgroundColor(s.keyboardBackground.toArgb()); keyPaint.color = s.keyDefault.toArgb()
        activatedPaint.color = s.keyActivated.toArgb(); labelPaint.color = s.keyLabel.toArgb(); subLabelPaint.color = s.keySubLabel.toArgb()
        borderPaint.color = s.keyBorder.toArgb(); borderActivatedPaint.color = s.keyBorderActivated.toArgb()
    }

    /** Latches or locks shift as auto-capitalisation and caps lock ask. */
    fun set_shift_state(latched: Boolean, lock: Boolean) {
        pointers.setShiftState(latched, lock)
        invalidate()
    }

    /** Releases the latched (not locked) modifiers (TaskRunnable kind 2). */
    fun clearLatchedModifiers() {
        pointers.clearLatched()
        invalidate()
    }

    /** Holds [kv] latched or locked, as for the ctrl lock. */
    fun set_fake_ptr_latched(kv: KeyValue, latched: Boolean, lock: Boolean) {
        if (latched) pointers.addFakePointer(keyboard?.let { findKey(it, kv) }, kv, lock)
        else pointers.removeFakePointer(kv)
    }

    fun getModifiers(): Pointers.Modifiers = pointers.getModifiers()

    /** Whether shift is locked (caps lock). */
    fun isShiftLocked(): Boolean =
        pointers.getKeyFlags(KeyValue.getKeyByName("shift")).let { it != -1 && it and Pointers.FLAG_P_LOCKED != 0 }

    /** The layout geometry for touches and for the key rectangles. */
    fun geometryParams(): KeyLayout.Params =
        KeyLayout.Params(keyWidth, rowHeight, config.marginTop, config.margin_left)

    /**
     * The geometry the adaptive touch offsets are learned on: the layout's signature (its name and
     * key size) and the bounds of its letters in [touch.AdaptiveTouchOffsetModel.keyRows] order.
     */
    fun adaptiveSwipeGeometry(kw: KeyboardData, params: KeyLayout.Params): Pair<String, List<touch.AdaptiveTouchOffsetModel.KeyBounds?>> {
        val letters = touch.AdaptiveTouchOffsetModel.keyRows.joinToString("")
        val bounds = arrayOfNulls<touch.AdaptiveTouchOffsetModel.KeyBounds>(letters.length)
        for (rect in KeyLayout.layoutKeys(kw, params)) {
            if (rect.kv.kind != KeyValue.Kind.Char) continue
            val i = letters.indexOf(rect.kv.char.lowercaseChar())
            if (i < 0 || bounds[i] != null) continue
            val b = rect.bounds
            bounds[i] = touch.AdaptiveTouchOffsetModel.KeyBounds((b.left + b.right) / 2, (b.top + b.bottom) / 2, b.right - b.left, b.bottom - b.top)
        }
        return Pair("${kw.name}:${params.keyWidth.toInt()}x${params.rowHeight.toInt()}", bounds.toList())
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec).takeIf { it > 0 }
            ?: resources.displayMetrics.widthPixels
        val kw = keyboard
        val dm = resources.displayMetrics
        val percent = if (config.keyboardHeightPercent > 0) config.keyboardHeightPercent else 35
        val screenHeight = if (config.screenHeightPixels > 0) config.screenHeightPixels else dm.heightPixels
        // The height is set for a layout of four rows and grows with the rows of taller layouts
        rowHeight = screenHeight * percent / 100f / 4f
        keyWidth = if (kw == null || kw.keysWidth == 0f) 0f
        else (width - config.margin_left - config.margin_right) / kw.keysWidth
        val height = if (kw == null) 0f else config.marginTop + rowHeight * kw.keysHeight + config.margin_bottom
        pointers.keyDiagonal = kotlin.math.hypot(keyWidth, rowHeight)
        setMeasuredDimension(width, height.toInt())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val kw = keyboard ?: return
        val mods = pointers.getModifiers()
        var y = config.marginTop
        val px = keyPixels()
        val padX = px.horizontalMargin / 2
        val padY = px.verticalMargin / 2
        borderPaint.strokeWidth = px.borderWidth; borderActivatedPaint.strokeWidth = px.borderWidthActivated
        labelPaint.textSize = rowHeight * config.labelTextSize * (if (config.characterSize > 0f) config.characterSize else 1f)
        subLabelPaint.textSize = rowHeight * config.sublabelTextSize
        for (row in kw.rows) {
            var x = config.margin_left
            val h = rowHeight * row.height
            for (key in row.keys) {
                x += keyWidth * key.shift
                val w = keyWidth * key.width
                rect.set(x + padX, y + padY, x + w - padX, y + h - padY)
                val down = pointers.isKeyDown(key) ||
                    key.keys[0]?.let { pointers.getKeyFlags(it) != -1 } == true
                canvas.drawRoundRect(rect, px.borderRadius, px.borderRadius, if (down) activatedPaint else keyPaint)
                val border = if (down) borderActivatedPaint else borderPaint
                if (border.strokeWidth > 0f) canvas.drawRoundRect(rect, px.borderRadius, px.borderRadius, border)
                val main = modifyKey(key.keys[0], mods)
                if (main != null) {
                    canvas.drawText(main.string, rect.centerX(),
                        rect.centerY() - (labelPaint.descent() + labelPaint.ascent()) / 2, labelPaint)
                }
                for (i in 1..8) {
                    val sub = key.keys[i] ?: continue
                    if (key.keyHasFlag(i, KeyboardData.Key.F_LOC)) continue
                    val sx = rect.left + rect.width() * SUB_X[i]
                    val sy = rect.top + rect.height() * SUB_Y[i] - (subLabelPaint.descent() + subLabelPaint.ascent()) / 2
                    canvas.drawText(sub.string, sx, sy, subLabelPaint)
                }
                x += w
            }
            y += rowHeight * (row.height + row.gap)
        }
        // The trail behind the finger while a word is swiped
        if (config.swipe_trail_enabled && config.swipe_trail_effect != "none" && swipeRecognizer.keys.size >= 2) drawTrail(canvas)
        ghostCue?.let { drawGhost(canvas, it) }
        val pop = popover ?: return
        val f = fonts ?: return
        if (popoverRenderer.draw(canvas, pop, android.os.SystemClock.uptimeMillis(), f, f.painter, false, -1L, Float.NaN)) postInvalidateOnAnimation()
    }

    /**
     * Draws the swiped trace as a tapered ribbon in the trail colour and width of the settings;
     * "glow" draws it with its halo, sized by the glow radius, "fade" thins it with the points' age.
     */
    private fun drawTrail(canvas: Canvas) {
        val pts = swipeRecognizer.points
        val xy = FloatArray(pts.size * 2)
        val times = LongArray(pts.size)
        pts.forEachIndexed { i, p -> xy[2 * i] = p.x; xy[2 * i + 1] = p.y; times[i] = p.timeMillis }
        trailPaint.color = config.swipe_trail_color
        val width = config.swipe_trail_width * resources.displayMetrics.density
        val alpha = Color.alpha(config.swipe_trail_color)
        val fade = if (config.swipe_trail_effect == "fade") times else null
        val now = pts.lastOrNull()?.timeMillis ?: 0L
        if (config.swipe_trail_effect == "glow")
            trailRenderer.drawFeatheredGlowRibbon(canvas, trailPaint, xy, pts.size, width, alpha, 1f, fade, now, true,
                config.swipe_trail_glow_radius / DEFAULT_GLOW_RADIUS)
        else trailRenderer.drawSolidRibbon(canvas, trailPaint, xy, pts.size, width, alpha, 1f, fade, now, true)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val kw = keyboard ?: return false
        // The gesture lab waits for a gesture on the keys to finish before it checks its field
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> gesture.GestureMonitor.inProgress = true
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                gesture.GestureMonitor.inProgress = false
                gesture.GestureMonitor.count++
            }
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                val i = event.actionIndex
                val key = KeyLayout.keyAt(kw, geometryParams(), event.getX(i), event.getY(i))
                if (event.actionMasked == MotionEvent.ACTION_DOWN) lastDown = floatArrayOf(event.getX(i), event.getY(i))
                if (key != null && event.actionMasked == MotionEvent.ACTION_DOWN && config.swipe_typing_enabled)
                    swipeRecognizer.begin(event.getX(i), event.getY(i), event.eventTime, event.getPointerId(i), key)
                if (key != null) pointers.onTouchDown(event.getX(i), event.getY(i), event.getPointerId(i), key)
                if (key != null && config.subkey_popover_enabled) {
                    val id = event.getPointerId(i); val x = event.getX(i); val y = event.getY(i)
                    popoverHandler.removeCallbacksAndMessages(null)
                    popoverHandler.postDelayed({ openPopover(id, key, x, y) }, config.longPressTimeout)
                }
                // Backspace right after a word was deleted holds the undo rope: drag down to put the words back
                val track = if (key?.keys?.get(0) == BACKSPACE) (config.handler as? KeyboardSizeListener)?.undoRope() else null
                rope = track?.let {
                    SliderKeyPicker(it, resources.displayMetrics.density, config.swipe_dist_px).apply {
                        active = true
                        anchorY = event.getY(i)
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> {
                popover?.let { pop ->
                    val i = event.findPointerIndex(popoverPointer)
                    if (i >= 0) pop.updateGesture(event.getX(i), event.getY(i), event.eventTime)
                    invalidate()
                    return true
                }
                val step = rope?.selectSlot(event.getY(0))
                if (step != null && step.changed) {
                    HapticEngine.performKeyHaptic(this, config, HapticType.UNDO_ROPE_STEP, step.restoredWords)
                    (config.handler as? KeyboardSizeListener)?.showRope(step.textToShow)
                }
                if (rope?.swiping != true) for (i in 0 until event.pointerCount) {
                    swipeRecognizer.addPoint(event.getX(i), event.getY(i), event.eventTime, event.getPointerId(i),
                        KeyLayout.keyAt(kw, geometryParams(), event.getX(i), event.getY(i)))
                    pointers.onTouchMove(event.getX(i), event.getY(i), event.getPointerId(i))
                }
                if (swipeRecognizer.keys.size >= 2 && config.swipe_trail_enabled) invalidate()
                // The words of the swipe so far are previewed on the strip while the finger moves on
                if (swipeRecognizer.keys.size >= 2 && config.swipe_live_preview_enabled)
                    LorriTecService._instance?.predictionController()?.requestSwipePreview(swipeRecognizer.currentState())
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                val id = event.getPointerId(event.actionIndex)
                popoverHandler.removeCallbacksAndMessages(null)
                val pop = popover
                val assignCode = if (pop != null && id == popoverPointer && config.customize_keys_via_popover &&
                    pop.currentDirection != null && pop.activeEntry == null) ShortSwipeKeyCodes.ofKey(popoverKey?.keys?.get(0)) else null
                if (pop != null && assignCode != null) {
                    // Lifted on an empty slot while keys are customised from the popover: the slot is assigned
                    pointers.onTouchCancel(id)
                    popover = null
                    invalidate()
                    context.startActivity(Intent(context, SubkeyAssignActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(SubkeyAssignRequest.EXTRA_KEY, assignCode)
                        .putExtra(SubkeyAssignRequest.EXTRA_DIRECTION, pop.currentDirection.name))
                } else if (pop != null && id == popoverPointer) {
                    // The value the finger rests on when lifted is sent, the key's own in the middle
                    pointers.selectSlot(id, (pop.activeEntry as? SwipeOverride.Default)?.direction?.subLabelIndex ?: 0)
                    pointers.onTouchUp(id)
                    popover = null
                    invalidate()
                } else if (rope?.swiping == true) {
                    // The rope was pulled: the backspace is not sent
                    pointers.onTouchCancel(id)
                    (config.handler as? KeyboardSizeListener)?.endRope()
                    rope = null
                } else if (swipeRecognizer.isSwipeTyping(id)) {
                    swipeRecognizer.addPoint(event.getX(event.actionIndex), event.getY(event.actionIndex), event.eventTime, id, null)
                    pointers.onTouchCancel(id)
                    onSwipeRecognized(swipeRecognizer)
                } else {
                    pointers.onTouchUp(id)
                }
                // The trail goes with the finger
                if (swipeRecognizer.keys.size >= 2) invalidate()
                if (event.actionMasked == MotionEvent.ACTION_UP || swipeRecognizer.isSwipeTyping(id)) {
                    swipeRecognizer.reset()
                    rope = null
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                popoverHandler.removeCallbacksAndMessages(null)
                popover = null
                for (i in 0 until event.pointerCount) pointers.onTouchCancel(event.getPointerId(i))
                if (rope?.swiping == true) (config.handler as? KeyboardSizeListener)?.endRope()
                swipeRecognizer.reset()
                rope = null
                invalidate()
            }
            else -> return false
        }
        return true
    }

    /**
     * Opens the popover of [key]'s values around it when the finger [id] still holds it plainly
     * (no short swipe, repeat or swipe typing) after the long-press timeout.
     */
    private fun openPopover(id: Int, key: KeyboardData.Key, x: Float, y: Float) {
        if (!pointers.isPlainHold(id) || swipeRecognizer.isSwipeTyping(id)) return
        val entries = ArrayList<SwipeOverride>()
        for (d in SwipeDirection.entries) {
            val v = key.keys[d.subLabelIndex] ?: continue
            if (!key.keyHasFlag(d.subLabelIndex, KeyboardData.Key.F_LOC)) entries.add(SwipeOverride.Default(d, v))
        }
        if (entries.isEmpty()) return
        val at = key.keys[0]?.let { keyCenter(it) } ?: floatArrayOf(x, y)
        val label = modifyKey(key.keys[0], pointers.getModifiers())?.string
        popover = SwipeGestureState(label, label ?: "", true, entries, x, y, at[0], at[1], keyWidth * key.width, rowHeight,
            config.subkey_popover_neutral_width / 100f, config.subkey_popover_neutral_height / 100f, android.os.SystemClock.uptimeMillis())
            .apply { updateLayout(at[0], at[1], width.toFloat(), height.toFloat()) }
        popoverPointer = id
        popoverKey = key
        HapticEngine.performKeyHaptic(this, config, HapticType.LONG_PRESS, 1)
        invalidate()
    }

    /**
     * A swipe over the letters: the geometric predictor's best word is typed with a space, the
     * next ones go to the suggestion strip, and the trace is kept when the user opted in.
     */
    fun onSwipeRecognized(recognizer: ImprovedSwipeGestureRecognizer) {
        val kw = keyboard ?: return
        // The neural engine (the default mode) takes the swipe when it can; its words come through the prediction controller
        if (swipe.SwipeSettings.Engine.fromValue(config.swipe_engine_mode) == swipe.SwipeSettings.Engine.CTC &&
            LorriTecService._instance?.predictionController()?.predictSwipeNeural(ArrayList(recognizer.keys), recognizer.currentState()) == true) return
        val result = recognizer.decode(context, kw, geometryParams(), width.toFloat(), height.toFloat(), config.primary_language)
        val best = result.words.firstOrNull() ?: return
        // A latched shift capitalises the word as it would a typed letter
        val mods = pointers.getModifiers()
        val typed = modifyKey(KeyValue.makeStringKey("$best "), mods) ?: return
        config.handler.key_up(typed, mods)
        (config.handler as? KeyboardSizeListener)?.swipeCommit = typed.string
        val others = result.words.drop(1).take(3)
        (parent as? KeyboardView)?.candidateView?.setSuggestions(others)
        val traceId = recognizer.capture(context, LorriTecService._instance?.currentInputEditorInfo, kw, geometryParams(),
            height, best, result.words)
        recognizer.corrections.lastRecord = SwipeCorrectionTracker.SwipeRecord(best, others, traceId)
    }

    /** The word predictor that swipe typing works with, handed over by the strip's setup. */
    var swipePredictor: WordPredictor? = null
        private set

    fun setSwipeTypingComponents(predictor: WordPredictor?, service: LorriTecService) {
        swipePredictor = predictor
    }

    /** A swipe's provisional words may show while the swipe is still under the finger (over two keys at least). */
    fun acceptSwipeProvisionalPreview(preview: app.wave.ui.SwipePreviewRenderer.ProvisionalPreview): Boolean =
        swipeRecognizer.keys.size >= 2

    /** When the swipe under the finger began (its first point's time), or null when none is. */
    fun swipeStartedAt(): Long? = swipeRecognizer.points.firstOrNull()?.timeMillis

    /** A swipe's preview is dropped (its swipe was cancelled): the view is drawn again without it. */
    fun dropSwipeProvisionalPreview(preview: app.wave.ui.SwipePreviewRenderer.ProvisionalPreview) = invalidate()

    /** The swipe in progress is given up: its trace is forgotten, so it yields no word. */
    fun retireActiveSwipeGesture() = swipeRecognizer.reset()

    /** A swipe frame: the keys are drawn again with the swipe's hints. */
    fun refreshSwipeHints() = invalidate()

    /**
     * The swipe engine was chosen again: the geometric decoder's word list for the primary
     * language is loaded now, so that the next swipe does not wait for it.
     */
    fun reloadPredictionEngineModel(mode: swipe.SwipeSettings.Engine) {
        if (mode == swipe.SwipeSettings.Engine.GEOMETRIC) ImprovedSwipeGestureRecognizer.dictionary(context, config.primary_language.ifEmpty { "en" })
    }

    /** The swiped word that [picked] from the strip replaces, learning the pick; null when none. */
    fun pickSwipeAlternative(picked: String): String? =
        swipeRecognizer.pickAlternative(context, picked, config.primary_language)

    /** Calls [block] with each key and its cell as drawn: left, top, width, height. */
    private inline fun forEachKeyCell(block: (KeyboardData.Key, Float, Float, Float, Float) -> Unit) {
        val kw = keyboard ?: return
        var y = config.marginTop
        for (row in kw.rows) {
            var x = config.margin_left
            for (key in row.keys) {
                x += keyWidth * key.shift
                val w = keyWidth * key.width
                block(key, x, y, w, rowHeight * row.height)
                x += w
            }
            y += rowHeight * (row.height + row.gap)
        }
    }

    /** Middle of the key holding [kv] on screen, for tests and accessibility; null when absent. */
    fun keyCenter(kv: KeyValue): FloatArray? {
        forEachKeyCell { key, x, y, w, h -> if (key.keys[0] == kv) return floatArrayOf(x + w / 2, y + h / 2) }
        return null
    }

    /** The letter keys as laid out: each one's centre and size. */
    fun letterKeys(): ArrayList<app.autocorrect.LetterScores.TapKey> {
        val out = ArrayList<app.autocorrect.LetterScores.TapKey>()
        forEachKeyCell { key, x, y, w, h ->
            val kv = key.keys[0]
            if (kv != null && kv.kind == KeyValue.Kind.Char && kv.char.isLetter())
                out.add(app.autocorrect.LetterScores.TapKey(kv.char, x + w / 2, y + h / 2, w, h))
        }
        return out
    }

    /** The gesture lab's ghost finger: the cue being replayed, and when it started. */
    var ghostCue: app.practice.GhostCue? = null
        private set
    private var ghostStart = 0L
    private val ghostPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(150, 255, 255, 255) }

    /**
     * The gesture lab's Watch pro (its REPLAY_GHOST command): a ghost finger plays the hole's gesture over the keys,
     * built by [app.practice.GhostCueFactory] from the keys' anchors. A backspace hole drags from the backspace key;
     * another hole shows the stroke that types the first character its target adds to its start text.
     */
    fun replayGhost(hole: Int) {
        val h = GestureLabHoles.holes.firstOrNull { it.number == hole } ?: return
        val anchors = ArrayList<app.practice.GhostKeyAnchor>()
        for (r in computeAccessibilityKeyRects()) {
            val b = r.bounds
            val slots = String(CharArray(9) { i -> r.key.keys[i]?.takeIf { it.kind == KeyValue.Kind.Char }?.char ?: '\u0000' })
            val center = r.kv.takeIf { it.kind == KeyValue.Kind.Char }?.char
            val top = r.key.keys[7]?.takeIf { it.kind == KeyValue.Kind.Char && it.char.isDigit() }?.char
            anchors.add(app.practice.GhostKeyAnchor(center?.takeIf { it.isLetter() },
                r.kv.kind == KeyValue.Kind.Keyevent && r.kv.keyevent == android.view.KeyEvent.KEYCODE_DEL, top,
                (b.left + b.right) / 2, (b.top + b.bottom) / 2, b.right - b.left, b.bottom - b.top, center == ' ', slots, -1))
        }
        if (anchors.isEmpty()) return
        val density = resources.displayMetrics.density
        val factory = app.practice.GhostCueFactory.instance
        val cue = if (h.zone == KeyCode.BACKSPACE) factory.buildSideCue(hole, anchors, density, 120f, 420L)
        else {
            val added = h.targetText.withIndex().firstOrNull { (i, c) -> i >= h.initialText.length || h.initialText[i] != c }
            factory.buildForChar(hole, anchors, density, added?.value ?: return)
        }
        ghostCue = cue ?: return
        ghostStart = android.os.SystemClock.uptimeMillis()
        invalidate()
    }

    /** The ghost finger where the cue's path stands at this moment; gone once the cue's duration has passed. */
    private fun drawGhost(canvas: Canvas, cue: app.practice.GhostCue) {
        val t = (android.os.SystemClock.uptimeMillis() - ghostStart).toFloat() / cue.durationMs
        if (t >= 1f) { ghostCue = null; return }
        val along = cue.segmentLengths.last() * t.coerceAtLeast(0f)
        var i = 1
        while (i < cue.path.size - 1 && cue.segmentLengths[i] < along) i++
        val a = cue.path[i - 1]; val b = cue.path[i]
        val span = cue.segmentLengths[i] - cue.segmentLengths[i - 1]
        val f = if (span > 0f) ((along - cue.segmentLengths[i - 1]) / span).coerceIn(0f, 1f) else 1f
        canvas.drawCircle(a.x + (b.x - a.x) * f, a.y + (b.y - a.y) * f, 12f * resources.displayMetrics.density, ghostPaint)
        postInvalidateOnAnimation()
    }

    /** The keys as the accessibility tree shows them: each key of the current layout and where it sits. */
    fun computeAccessibilityKeyRects(): List<KeyLayout.KeyRect> =
        keyboard?.let { KeyLayout.layoutKeys(it, geometryParams()) } ?: emptyList()

    /** A key activated from the accessibility tree is typed as a tap types it. */
    fun activateKeyForAccessibility(rect: KeyLayout.KeyRect) {
        // Pressed and released through the pointers as a finger would: a modifier latches, a latched one applies
        pointers.onTouchDown(rect.bounds.left, rect.bounds.top, Int.MAX_VALUE, rect.key)
        pointers.onTouchUp(Int.MAX_VALUE)
    }

    /** A modifier key reads as checked while latched or locked. */
    fun accessibilityCheckedState(rect: KeyLayout.KeyRect): Boolean =
        pointers.getKeyFlags(rect.kv).let { it != -1 && it and (Pointers.FLAG_P_LATCHED or Pointers.FLAG_P_LOCKED) != 0 }

    /** The key's short swipes for the accessibility tree: each drawn direction's value, named by its direction. */
    fun accessibilityShortSwipeActions(rect: KeyLayout.KeyRect): List<String> = SwipeDirection.entries.mapNotNull { d ->
        shortSwipeValue(rect, d)?.let { context.getString(d.displayNameRes) + ": " + it.string }
    }

    /** Types what a short swipe [direction] on the key sends, as the swipe does; false when it sends nothing. */
    fun performAccessibilityShortSwipe(rect: KeyLayout.KeyRect, direction: SwipeDirection?): Boolean =
        typeForAccessibility(direction?.let { shortSwipeValue(rect, it) })

    /** The locale accents stacked on the key (its values not drawn), for the accessibility tree. */
    fun accessibilityStackedAccentActions(rect: KeyLayout.KeyRect): List<String> = stackedAccents(rect).map { it.string }

    /** Types the key's stacked accent at [index]; false when there is none there. */
    fun performAccessibilityStackedAccent(rect: KeyLayout.KeyRect, index: Int): Boolean =
        typeForAccessibility(stackedAccents(rect).getOrNull(index))

    private fun shortSwipeValue(rect: KeyLayout.KeyRect, d: SwipeDirection): KeyValue? =
        rect.key.keys[d.subLabelIndex]?.takeUnless { rect.key.keyHasFlag(d.subLabelIndex, KeyboardData.Key.F_LOC) }

    private fun stackedAccents(rect: KeyLayout.KeyRect): List<KeyValue> =
        (1..8).filter { rect.key.keyHasFlag(it, KeyboardData.Key.F_LOC) }.mapNotNull { rect.key.keys[it] }

    private fun typeForAccessibility(kv: KeyValue?): Boolean {
        if (kv == null) return false
        // As a swipe's release: the latched modifiers apply to the value, then are cleared
        val mods = getModifiers()
        val sent = modifyKey(kv, mods)
        pointers.clearLatched()
        onPointerDown(sent, true)
        onPointerUp(sent, mods)
        return true
    }

    override fun modifyKey(k: KeyValue?, mods: Pointers.Modifiers): KeyValue? = KeyModifier.modify(k, mods)

    override fun onPointerDown(k: KeyValue?, isSwipe: Boolean) {
        if (k != null) {
            HapticEngine.performKeyHaptic(this, config, HapticType.KEY_PRESS, 1)
            // The key sound, where the settings ask for it (sound_on_keypress): delete's own, a character's, another key's
            if (config.sound_on_keypress) app.clipboard.ClipboardHistoryWatcher.play(context, when {
                k.kind == KeyValue.Kind.Keyevent && k.keyevent == android.view.KeyEvent.KEYCODE_DEL -> 2
                k.kind == KeyValue.Kind.Char || k.kind == KeyValue.Kind.String -> 0
                else -> 1
            })
            config.handler.key_down(k, isSwipe)
        }
        invalidate()
    }

    override fun onPointerUp(k: KeyValue?, mods: Pointers.Modifiers) {
        if (k != null) {
            // A tick on release too, where the settings ask for it (haptic_key_release)
            HapticEngine.performKeyHaptic(this, config, HapticType.KEY_RELEASE, 1)
            config.handler.key_up(k, mods)
        }
        invalidate()
    }

    override fun onPointerHold(k: KeyValue, mods: Pointers.Modifiers) {
        HapticEngine.performKeyHaptic(this, config, HapticType.LONG_PRESS, 1)
        config.handler.key_up(k, mods)
    }

    override fun onPointerFlagsChanged(shouldVibrate: Boolean) {
        // A modifier that latches or locks is felt
        if (shouldVibrate) HapticEngine.performKeyHaptic(this, config, HapticType.MODIFIER_LATCH, 1)
        config.handler.mods_changed(pointers.getModifiers())
        invalidate()
    }

    /** A feedback felt from the keys, as set for [type]. */
    fun triggerHaptic(type: HapticType) = HapticEngine.performKeyHaptic(this, config, type, 1)

    companion object {
        /** What the key view reads from [context] when first needed: the touch slop and timeouts, and the vibrator for haptics. */
        @JvmStatic fun lazyInitPrimary(context: Context): Any = android.view.ViewConfiguration.get(context)
        @JvmStatic fun lazyInitSecondary(context: Context): Any? = context.getSystemService(Context.VIBRATOR_SERVICE)

        /** The swipe pill's word-count label from the app's resources (ResourceStringResolver); 0 or less is the cancel prompt. */
        @JvmStatic
        fun resolveLabel(resources: android.content.res.Resources, wordCount: Int): String =
            if (wordCount <= 0) resources.getString(R.string.swipe_pill_release_to_cancel)
            else resources.getQuantityString(R.plurals.swipe_pill_word_count, wordCount, wordCount)

        /** A refresh posted for the view: it is drawn again. */
        @JvmStatic
        fun onPostedRefresh(view: Keyboard2View) = view.invalidate()

        /** The glow radius setting's default, at which the glow's halo has its own width. */
        private const val DEFAULT_GLOW_RADIUS = 6.0f

        /** Picks the strip's word at [index], as a tap on it does; false when the strip has none there. */
        @JvmStatic
        fun selectCandidateAt(view: Keyboard2View, index: Int): Boolean =
            (view.parent as? KeyboardView)?.candidateView?.getSuggestions()?.getOrNull(index)?.let {
                (view.parent as KeyboardView).candidateView?.getChildAt(index)?.performClick()
            } ?: false

        /** Where the label of each swipe slot sits on the key, as fractions of its size. */
        private val SUB_X = floatArrayOf(0.5f, 0.2f, 0.8f, 0.2f, 0.8f, 0.15f, 0.85f, 0.5f, 0.5f)
        private val BACKSPACE = KeyValue.getKeyByName("backspace")
        private val SUB_Y = floatArrayOf(0.5f, 0.22f, 0.22f, 0.8f, 0.8f, 0.5f, 0.5f, 0.2f, 0.82f)

        /** The key of [kw] whose middle value is [kv], else the first holding it in any slot. */
        @JvmStatic
        fun findKey(kw: KeyboardData, kv: KeyValue): KeyboardData.Key? {
            for (row in kw.rows) for (k in row.keys) if (k.keys[0] == kv) return k
            return kw.findKeyWithValue(kv)
        }

        /** Holds the layout's key that sends Android key code [keyCode], as a long press does; false when none. */
        @JvmStatic
        fun handleKeyLongPress(view: Keyboard2View, keyCode: Int): Boolean {
            val kw = view.keyboard ?: return false
            for (row in kw.rows) for (k in row.keys) {
                val kv = k.keys[0] ?: continue
                if (kv.kind == KeyValue.Kind.Keyevent && kv.keyevent == keyCode) {
                    view.onPointerHold(kv, view.getModifiers())
                    return true
                }
            }
            return false
        }

        /** The size of the view's key slots: the key width and row height it measured, and its margins. */
        @JvmStatic
        fun resolveSlotMetrics(view: Keyboard2View): KeyLayout.Params = view.geometryParams()

        /** A redraw posted for after the current event. */
        @JvmStatic
        fun redrawPending(view: Keyboard2View) = view.invalidate()

        /** A key value handed to the keys as if released with the modifiers held now. */
        @JvmStatic
        fun handleKeyValue(view: Keyboard2View, kv: KeyValue) = view.onPointerUp(kv, view.getModifiers())

        /** The same, under the name the compiled-form actions call. */
        @JvmStatic
        fun onKeyValue(view: Keyboard2View, kv: KeyValue) = handleKeyValue(view, kv)

        /** The posted layout update: the view measures its keys again. */
        @JvmStatic
        fun runQueuedUpdate(view: Keyboard2View) = view.requestLayout()

        /** A refresh scheduled for later: the keys are drawn again. */
        @JvmStatic
        fun onScheduledRefresh(view: Keyboard2View) = view.invalidate()

        /** A cleanup scheduled for later: a long press still waiting to open its popover is dropped. */
        @JvmStatic
        fun onScheduledCleanup(view: Keyboard2View) = view.popoverHandler.removeCallbacksAndMessages(null)

        /** The posted refresh, the same redraw. */
        @JvmStatic
        fun runQueuedRefresh(view: Keyboard2View) = redrawPending(view)

        /**
         * Whether the swipe begun at [startTime] still owns its session: the same service, layout,
         * settings and field as when it started.
         */
        @JvmStatic
        fun `onSwipeStart$ownsSession`(view: Keyboard2View, startTime: Long, data: KeyboardData, config: ConfigSnapshot,
            text1: String, text2: String, text3: String, service: LorriTecService, connection: InputConnection,
            info: EditorInfo): Boolean =
            LorriTecService._instance === service && view.keyboard === data && Config.globalConfig().getSnapshot() == config &&
                service.currentInputConnection === connection && service.currentInputEditorInfo === info

        /** Whether the swipe may still go on: its view is shown and it owns its session. */
        @JvmStatic
        fun `onSwipeStart$valid`(view: Keyboard2View, connection: InputConnection, startTime: Long, data: KeyboardData,
            config: ConfigSnapshot, text1: String, text2: String, text3: String, service: LorriTecService,
            info: EditorInfo): Boolean =
            view.isShown && `onSwipeStart$ownsSession`(view, startTime, data, config, text1, text2, text3, service, connection, info)

        /** Drops the swipe begun at [startTime] if it still owns its session; nothing is typed. */
        @JvmStatic
        fun `onSwipeStart$abort`(service: LorriTecService, view: Keyboard2View, startTime: Long, data: KeyboardData,
            config: ConfigSnapshot, text1: String, text2: String, text3: String, connection: InputConnection,
            info: EditorInfo) {
            if (!`onSwipeStart$ownsSession`(view, startTime, data, config, text1, text2, text3, service, connection, info)) return
            view.swipeRecognizer.reset()
            view.invalidate()
        }

        /**
         * One segment of a "wave" swipe (GestureTracker: a word of a swipe that goes on over several words), handed on by
         * KeyboardLayoutFunction with what was captured when the swipe began. While the swipe is on ([enabled]), not given
         * up ([cancelled]) and still owns its session, the segment's trace is decoded and its word typed as a swipe's;
         * then [onTiming] gets the time from the swipe's start to the segment's last sample and [onDone] runs.
         */
        @JvmStatic
        internal fun applyLayout(
            cancelled: kotlin.jvm.internal.Ref.BooleanRef, enabled: Boolean, view: Keyboard2View, service: LorriTecService,
            feedSwipeFromEvents: Boolean, startTime: Long, connection: InputConnection, info: EditorInfo, data: KeyboardData,
            config: ConfigSnapshot, text1: String, text2: String, text3: String, segment: app.wave.ui.GestureTracker.Segment,
            onDone: () -> Unit, onTiming: (Long) -> Unit,
        ) {
            if (!enabled || cancelled.element) return
            if (!`onSwipeStart$ownsSession`(view, startTime, data, config, text1, text2, text3, service, connection, info)) return
            val first = segment.samples.firstOrNull() ?: return
            val params = view.geometryParams()
            val recognizer = ImprovedSwipeGestureRecognizer()
            recognizer.begin(first.x, first.y, first.timestamp, 0, segment.keys.first())
            for (s in segment.samples.drop(1)) recognizer.addPoint(s.x, s.y, s.timestamp, 0, KeyLayout.keyAt(data, params, s.x, s.y))
            view.onSwipeRecognized(recognizer)
            onTiming(segment.samples.last().timestamp - startTime)
            onDone()
        }

        /** Decodes and hands on the swipe that [recognizer] holds, as a posted step. */
        @JvmStatic
        fun applySwipeRecognizer(view: Keyboard2View, recognizer: ImprovedSwipeGestureRecognizer) = view.onSwipeRecognized(recognizer)

        /** What the accessibility tree says for the key [rect]: its label, then its short swipes by direction. */
        @JvmStatic
        fun onKeyRect(view: Keyboard2View, context: Context, rect: KeyLayout.KeyRect): String =
            (listOf(rect.kv.string) + view.accessibilityShortSwipeActions(rect)).joinToString(", ")

        /** The user's short-swipe mapping of the key [keyCode] in [direction], or null when it has none. */
        @JvmStatic
        fun swipeActionFor(view: Keyboard2View, keyCode: String, direction: SwipeDirection) =
            app.lorritec.keyboard.customization.ShortSwipeCustomizationManager.getInstance(view.context).getMapping(keyCode, direction)

        /** What a short swipe [direction] on [key] sends, when [isShown] accepts the direction; null otherwise. */
        @JvmStatic
        fun resolveKeySwipe(key: KeyboardData.Key, isShown: (SwipeDirection) -> Boolean, direction: SwipeDirection): KeyValue? =
            if (isShown(direction)) key.keys[direction.subLabelIndex] else null

        /** The layout of the resource [id]. */
        @JvmStatic
        fun loadLayout(context: Context, id: Int): KeyboardData = KeyboardData.load(context.resources, id)
    }
}
