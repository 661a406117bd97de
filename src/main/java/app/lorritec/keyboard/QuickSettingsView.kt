/*
 * Builds the keyboard's quick settings panel and keeps it in step with a QuickSettingsState,
 * QuickSettingsLabels and a resolved Palette. The init block lays out a header row (title, height
 * slider, percentage text and close button) above a ScrollView. That ScrollView holds a
 * fixed-column grid of nine tiles and a hidden hint. refresh and bindTile turn the state into each
 * tile's text, colors, background and accessibility look, and taps are passed on as
 * QuickSettingsAction values through actionRef. onMeasure lowers the tiles' text level until the
 * grid fits, and a touch listener on the one-handed tile turns horizontal drags into a previewed
 * mode, then a committed one.
 */
package app.lorritec.keyboard

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import app.lorritec.keyboard.TitleTrimmer.stripParenthetical
import app.wave.ui.WaveThemeColors.ContrastUtils.contrastRatio
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Quick settings panel: a header row with the keyboard-height slider and a close button,
 * above a scrollable grid of setting tiles.
 */
@SuppressLint("ViewConstructor")
class QuickSettingsView(context: LorriTecService) : HeightControl(context) {
    /**
     * Resolved colors for the panel and its tiles.
     */
    class Palette(
        val surface: Int,
        val surfaceText: Int,
        val surfaceSecondary: Int,
        val tile: Int,
        val tileOutline: Int,
        val tileText: Int,
        val tileSecondary: Int,
        val activeTile: Int,
        val activeText: Int,
        val accent: Int,
    ) {
        // Weakest blend of the surface text onto the surface that still reaches 3:1 contrast.
        val inactiveTrack: Int =
            run {
                // Alpha is forced to full so every contrast check below runs against an opaque
                // background.
                val surfaceOpaque = surface or OPAQUE
                // The text color is composited onto the surface first, so a translucent text color
                // is judged by how it actually appears.
                var text = ColorMath.flatten(surfaceText, surfaceOpaque)
                var weight = 0f
                // Steps the blend weight from 0 (pure surface) towards 1 (pure text) in 0.01 steps
                // and keeps the first blend that reaches 3:1, giving the faintest track that still
                // meets that ratio. Weight 0 is the surface itself, with ratio 1, so it always
                // fails.
                while (weight <= 1f) {
                    val candidate = ColorMath.mix(text, weight, surfaceOpaque)
                    if (contrastRatio(candidate, surfaceOpaque) >= 3.0) return@run candidate
                    weight += 0.01f
                }
                // Reached only when no blend passed: the flattened text is kept if it meets 3:1 on
                // its own, otherwise black or white, whichever the surface contrasts more with.
                if (!(contrastRatio(text, surfaceOpaque) >= 3.0)) {
                    text =
                        if (contrastRatio(Color.BLACK, surfaceOpaque) >= contrastRatio(Color.WHITE, surfaceOpaque)) {
                            Color.BLACK
                        } else {
                            Color.WHITE
                        }
                }
                text
            }
        /**
         * Accent for tile values: the accent if it reads at 4.5:1 on the opaque tile, else the
         * tile text, else black or white.
         */
        val tileAccent: Int = ColorMath.pickReadable(tile or OPAQUE, accent, tileText)
        /**
         * Action tiles use a 10% tint of the surface text on the surface, so they stand slightly
         * apart from the plain surface.
         */
        val actionTile: Int =
            ColorMath.mix(ColorMath.flatten(surfaceText, surface or OPAQUE), 0.1f, surface or OPAQUE)
        /**
         * Text for action tiles must reach 4.5:1 on that tint; tile text is tried before surface
         * text.
         */
        val actionText: Int = ColorMath.pickReadable(actionTile or OPAQUE, tileText, surfaceText)

        /**
         * Color blending and contrast helpers used to build a [Palette].
         */
        object ColorMath {
            // Derives every palette color from raw theme colors, flattening each onto the opaque
            // surface and choosing fallbacks so text stays readable. The four derived fields of
            // the returned Palette are then computed from these outputs in its own initializers.
            fun create(
                surface: Int,
                tile: Int,
                tileOutline: Int,
                text: Int,
                secondaryText: Int,
                accent: Int,
                activeText: Int,
            ): Palette {
                val surfaceOpaque = surface or OPAQUE
                // Tile color as seen over the surface; all tile text contrast below is measured
                // against this value.
                val tileOpaque = flatten(tile, surfaceOpaque)
                val normalTileText = pickReadable(tileOpaque, text)
                // Tile secondary text tries the given secondary color, then a 72% blend of tile
                // text onto the tile, then tile text itself, taking the first that reaches 4.5:1.
                val resolvedTileSecondary =
                    pickReadable(
                        tileOpaque,
                        secondaryText,
                        mix(normalTileText, 0.72f, tileOpaque),
                        normalTileText,
                    )
                // A fully transparent outline means none was given; fall back to a faint text tint.
                val resolvedTileOutline =
                    tileOutline
                        .takeIf { it ushr 24 != 0 }
                        ?.let { flatten(it, surfaceOpaque) }
                        ?.takeIf { it != tileOpaque }
                        ?: mix(normalTileText, 0.14f, tileOpaque)
                // Composited accent, used only for the active tile test below.
                val accentOnSurface = flatten(accent, surfaceOpaque)
                // The accent becomes the active tile color only when it stands apart from the
                // plain tile at 2:1; otherwise a 38% blend of tile text onto the tile marks active
                // tiles.
                val resolvedActiveTile =
                    accentOnSurface.takeIf { contrastRatio(it, tileOpaque) >= 2.0 }
                        ?: mix(normalTileText, 0.38f, tileOpaque)
                val surfaceTextOpaque = pickReadable(surfaceOpaque, text)
                val surfaceSecondaryOpaque = pickReadable(surfaceOpaque, secondaryText, surfaceTextOpaque)
                // Active text is judged against the chosen active tile, trying the given active
                // text, then tile text, then the raw text.
                val resolvedActiveText = pickReadable(resolvedActiveTile, activeText, normalTileText, text)
                // The accent used for the height label's reset marker must read at 4.5:1 on the
                // surface; otherwise surface text takes its place.
                val accentOpaque = pickReadable(surfaceOpaque, accent, surfaceTextOpaque)
                return Palette(
                    surface = surfaceOpaque,
                    surfaceText = surfaceTextOpaque,
                    surfaceSecondary = surfaceSecondaryOpaque,
                    tile = tileOpaque,
                    tileOutline = resolvedTileOutline,
                    tileText = normalTileText,
                    tileSecondary = resolvedTileSecondary,
                    activeTile = resolvedActiveTile,
                    activeText = resolvedActiveText,
                    accent = accentOpaque,
                )
            }

            // Linear blend of a's RGB with surface's RGB, where weight is a's share; both alphas
            // are ignored and the result is always opaque. Example: a white, surface black, weight
            // 0.25 gives 64 in each channel.
            fun mix(
                a: Int,
                weight: Float,
                surface: Int,
            ): Int {
                val red = channel(a, surface, weight, 16)
                val green = channel(a, surface, weight, 8)
                val blue = channel(a, surface, weight, 0)
                return OPAQUE or (red shl 16) or (green shl 8) or blue
            }

            // One 8-bit channel picked by shift (16 red, 8 green, 0 blue): (1 - weight) * surface
            // + weight * a, rounded and clamped to 0..255. Example: surface 200, a 100, weight 0.5
            // gives 150.
            fun channel(
                a: Int,
                surface: Int,
                weight: Float,
                shift: Int,
            ): Int =
                ((1f - weight) * ((surface ushr shift) and 0xFF) + ((a ushr shift) and 0xFF) * weight)
                    .roundToInt()
                    .coerceIn(0, 0xFF)

            // Composites a translucent color over surface, using its alpha as the blend weight;
            // fully opaque colors pass through unchanged. Example: white at alpha 0x80 over black
            // has weight 128/255, so each channel becomes 128.
            fun flatten(
                a: Int,
                surface: Int,
            ): Int {
                val alpha = (a ushr 24) and 0xFF
                if (alpha == 0xFF) return a
                return mix(
                    a = a or OPAQUE,
                    weight = alpha / 255f,
                    surface = surface,
                )
            }

            /**
             * Returns the first candidate, flattened onto [surface], that reaches 4.5:1 contrast;
             * otherwise black or white, whichever contrasts more.
             */
            fun pickReadable(
                surface: Int,
                vararg candidates: Int,
            ): Int {
                // Every candidate is flattened first, so the color returned is the composited one,
                // not the raw input. The order of the candidates sets their priority.
                val flatCandidates = candidates.map { flatten(it, surface) }
                val best =
                    flatCandidates
                        .firstOrNull { contrastRatio(it, surface) >= 4.5 }
                if (best != null) {
                    return best
                }

                // With no candidates, or none at 4.5:1, black or white is returned; a tie goes to
                // black.
                val fallback =
                    if (contrastRatio(Color.BLACK, surface) >= contrastRatio(Color.WHITE, surface)) {
                        Color.BLACK
                    } else {
                        Color.WHITE
                    }
                return fallback
            }
        }

        /**
         * Includes the four derived colors; they are pure functions of the constructor values, so
         * equal palettes still hash equally.
         */
        override fun hashCode(): Int {
            var result = surface.hashCode()
            result = 31 * result + surfaceText.hashCode()
            result = 31 * result + surfaceSecondary.hashCode()
            result = 31 * result + tile.hashCode()
            result = 31 * result + tileOutline.hashCode()
            result = 31 * result + tileText.hashCode()
            result = 31 * result + tileSecondary.hashCode()
            result = 31 * result + activeTile.hashCode()
            result = 31 * result + activeText.hashCode()
            result = 31 * result + accent.hashCode()
            result = 31 * result + inactiveTrack.hashCode()
            result = 31 * result + tileAccent.hashCode()
            result = 31 * result + actionTile.hashCode()
            result = 31 * result + actionText.hashCode()
            return result
        }

        override fun toString(): String =
            "Palette(" +
                "surface=$surface, " +
                "surfaceText=$surfaceText, " +
                "surfaceSecondary=$surfaceSecondary, " +
                "tile=$tile, " +
                "tileOutline=$tileOutline, " +
                "tileText=$tileText, " +
                "tileSecondary=$tileSecondary, " +
                "activeTile=$activeTile, " +
                "activeText=$activeText, " +
                "accent=$accent, " +
                "inactiveTrack=$inactiveTrack, " +
                "tileAccent=$tileAccent, " +
                "actionTile=$actionTile, " +
                "actionText=$actionText" +
                ")"

        /**
         * Compares all fourteen colors, the same set hashCode uses; every comparison is evaluated
         * before all checks them.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Palette) return false

            return arrayOf(
                surface == other.surface,
                surfaceText == other.surfaceText,
                surfaceSecondary == other.surfaceSecondary,
                tile == other.tile,
                tileOutline == other.tileOutline,
                tileText == other.tileText,
                tileSecondary == other.tileSecondary,
                activeTile == other.activeTile,
                activeText == other.activeText,
                accent == other.accent,
                inactiveTrack == other.inactiveTrack,
                tileAccent == other.tileAccent,
                actionTile == other.actionTile,
                actionText == other.actionText,
            ).all { it }
        }
    }

    companion object {
        /**
         * Title size in sp, passed as the first size argument to the title AutoSizeTextViews.
         */
        private const val BASE_TITLE_SP = 12f
        private const val BASE_VALUE_SP = 9f
        private const val KEYBOARD_HEIGHT_SHORTCUT_DESCRIPTION_SP = 11f
        private const val TILE_SLOT_MIN_HEIGHT_DP = 46
        private const val ACCESSIBILITY_BUTTON_H = 42
        /**
         * Mask ORed into a color to force full opacity; the Palette code relies on it for every
         * contrast test.
         */
        private const val OPAQUE: Int = 0xFF000000.toInt()

        /**
         * Created on first use and shared by every panel instance through the companion.
         */
        val TILE_TYPEFACE: Typeface by lazy { Typeface.create("sans-serif-medium", Typeface.NORMAL) }

        /**
         * One tile is built per entry, in this order, so this list fixes the grid order and the
         * nine-tile count.
         */
        val TILE_ACTIONS: List<QuickSettingsAction> =
            listOf(
                QuickSettingsAction.CYCLE_LIVE_TELEX,
                QuickSettingsAction.TOGGLE_VIETLISH,
                QuickSettingsAction.CYCLE_TONE_STYLE,
                QuickSettingsAction.TOGGLE_AUTOCORRECT,
                QuickSettingsAction.TOGGLE_SWIPE,
                QuickSettingsAction.TOGGLE_INCOGNITO,
                QuickSettingsAction.CYCLE_ONE_HANDED,
                QuickSettingsAction.OPEN_EDIT_PANEL,
                QuickSettingsAction.OPEN_FULL_SETTINGS,
            )

        /**
         * Forces re-layout on every descendant so cached measurements are dropped on the next pass.
         */
        fun forceLayoutTree(root: View) {
            // Marks this view, then recursively every descendant, as needing layout.
            root.forceLayout()
            if (root is ViewGroup) {
                for (i in 0 until root.childCount) forceLayoutTree(root.getChildAt(i))
            }
        }

        fun styledLabel(
            base: String,
            color: Int,
            marker: String,
        ): CharSequence {
            // An empty base comes back unchanged and without a marker, so bindTile can still hide
            // an empty value.
            if (base.isEmpty()) return base
            // A no-break space joins the marker so it cannot wrap onto a line of its own.
            val full = base + "\u00A0" + marker
            // Spans start after the no-break space and cover only the marker. Example: "Swipe"
            // with "›" gives a 7-character string with spans over 6..7, tinted and drawn at 85%
            // size.
            val start = base.length + 1
            return SpannableString(full).apply {
                setSpan(ForegroundColorSpan(color), start, full.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(RelativeSizeSpan(0.85f), start, full.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    /**
     * Views and last applied look of one settings tile.
     */
    class TileHolder(
        val action: QuickSettingsAction,
        val tileView: LinearLayout,
        val titleView: AutoSizeTextView,
        val valueView: AutoSizeTextView,
    ) {
        /**
         * Set by bindTile each time the tile is bound; null until the first bind.
         */
        var look: QuickSettingsTileLook? = null
    }

    val titleText: AutoSizeTextView
    val slider: SeekBar
    val heightText: TextView
    val closeButton: TextView
    val tileGrid: FixedColumnGridLayout
    val hintText: TextView
    val contentColumn: LinearLayout
    val scrollView: ScrollView

    /**
     * Plain percentage text, such as "45%", last set by updateHeight.
     */
    var heightLabel: String? = null
    var palette: Palette? = null
    var labels: QuickSettingsLabels? = null
    /**
     * Receives tile taps, the close button and the cycle steps sent after a one-handed drag.
     */
    var actionRef: ((QuickSettingsAction) -> Unit)? = null
    var heightRef: ((Int) -> Unit)? = null
    var compactionPending = false
    var measuring = false
    var compactionLevel = 0
    /**
     * Called with the previewed mode during a one-handed drag and with null once the drag ends.
     */
    var onOneHandedPreview: ((OneHandedMode?) -> Unit)? = null
    /**
     * When set, drag commits go here directly instead of through repeated cycle actions.
     */
    var onOneHandedCommit: ((OneHandedMode) -> Unit)? = null
    val thumbDrawable = ThumbDrawable(dp(2).toFloat())
    val slots get() = slotHolder
    /**
     * Capacity matches the nine entries in TILE_ACTIONS.
     */
    val tiles = ArrayList<TileHolder>(9)
    /**
     * Reads and writes the inherited heightState, so assigning here changes what refresh and the
     * height label show.
     */
    var state: QuickSettingsState
        get() = heightState
        set(value) { heightState = value }

    override fun updatePreview(percent: Int) = updateHeight(percent)

    override fun performHaptic(type: Int) = hapticFeedback(type)

    /**
     * Rebinds tiles only when both labels and palette are present. The height text and reset state
     * update regardless, using heightScreenPercent when it is set and keyboardHeightPercent
     * otherwise.
     */
    override fun refresh() {
        val l = labels
        val p = palette
        if (l != null && p != null) tiles.forEach { bindTile(it, state, l, p) }
        updateHeight(state.heightScreenPercent ?: state.keyboardHeightPercent)
        updateHeightButton()
    }

    init {
        orientation = VERTICAL
        // As a clickable view, the panel consumes touches that land between its children.
        isClickable = true
        isFocusable = true
        setPadding(dp(12), dp(2), dp(12), dp(4))

        val slotRow =
            LinearLayout(context).apply {
                orientation = HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                minimumHeight = dp(42)
                layoutParams =
                    LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                        bottomMargin = dp(4)
                    }
            }

        titleText =
            AutoSizeTextView(context, BASE_TITLE_SP, BASE_VALUE_SP).apply {
                typeface = TILE_TYPEFACE
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
                setPadding(dp(4), 0, dp(4), 0)
                importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
                // Zero width with weight 0.5 against the slider's 1 gives the title one third and
                // the slider two thirds of the row's spare width.
                layoutParams = LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.5f)
            }

        slider =
            SeekBar(context).apply {
                max = 60
                layoutParams = LinearLayout.LayoutParams(0, dp(42), 1f)
                // Slider changes and its accessibility labels are handled by helper classes that
                // receive this view.
                setOnSeekBarChangeListener(ProgressSliderListener(this@QuickSettingsView))
                ViewCompat.setAccessibilityDelegate(this, LabelAccessibilityDelegate(this@QuickSettingsView))
            }

        heightText =
            TextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                setFontFeatureSettings("tnum")
                typeface = TILE_TYPEFACE
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
                maxLines = 1
                minWidth = dp(48)
                minHeight = dp(42)
                setPadding(dp(6), 0, dp(6), 0)
                importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
                // Tapping the percentage runs the lambda returned by slots.reset(), if that is
                // non-null; updateHeightButton enables this only while the height is away from the
                // default.
                setOnClickListener { slots.reset()?.let { it() } }
                accessibilityDelegate = AccessibilityButtonDelegate()
            }

        closeButton =
            TextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                gravity = Gravity.CENTER
                minWidth = dp(48)
                minHeight = dp(ACCESSIBILITY_BUTTON_H)
                // U+00D7 MULTIPLICATION SIGN.
                text = "\u00D7"
                isClickable = true
                isFocusable = true
                // Sends CLOSE_KEYBOARD through actionRef; nothing happens while actionRef is null.
                setOnClickListener { actionRef?.invoke(QuickSettingsAction.CLOSE_KEYBOARD) }
            }

        slotRow.addView(titleText)
        slotRow.addView(slider)
        slotRow.addView(heightText)
        slotRow.addView(closeButton)
        addView(slotRow)

        tileGrid = FixedColumnGridLayout(context, dp(6), dp(TILE_SLOT_MIN_HEIGHT_DP)).apply {
            // Zero height with weight 1 lets the grid take the space left in contentColumn, which
            // the fill-viewport ScrollView stretches to at least the viewport height.
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f)
        }

        TILE_ACTIONS.forEach { action ->
            val titleView =
                AutoSizeTextView(context, BASE_TITLE_SP, 10f).apply {
                    typeface = TILE_TYPEFACE
                    gravity = Gravity.CENTER
                }
            val valueView =
                AutoSizeTextView(context, 10f, 8.5f).apply {
                    gravity = Gravity.CENTER
                    layoutParams =
                        LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                            topMargin = dp(2)
                        }
                }
            val tileView =
                LinearLayout(context).apply {
                    orientation = VERTICAL
                    gravity = Gravity.CENTER
                    setPadding(dp(10), dp(5), dp(10), dp(5))
                    isClickable = true
                    isFocusable = true
                    addView(titleView, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                    addView(valueView)
                    // Each tile sends its own action; bindTile later turns off clicks for settings
                    // reported as not enabled.
                    setOnClickListener { actionRef?.invoke(action) }
                }
            val holder = TileHolder(action, tileView, titleView, valueView)
            // The delegate is given the holder, whose look bindTile keeps current.
            tileView.accessibilityDelegate = AccessibilityDelegateImpl(holder)
            // The one-handed tile also handles horizontal drags, previewing the target mode
            // while the finger is down.
            if (action == QuickSettingsAction.CYCLE_ONE_HANDED) {
                tileView.setOnTouchListener(OneHandedTouchListener(holder))
            }
            tiles.add(holder)
            tileGrid.addView(tileView)
        }

        hintText =
            TextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, KEYBOARD_HEIGHT_SHORTCUT_DESCRIPTION_SP)
                setPadding(dp(4), dp(6), dp(4), 0)
                // Starts hidden, so it takes no space in the column.
                visibility = GONE
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            }

        contentColumn =
            LinearLayout(context).apply {
                orientation = VERTICAL
                addView(tileGrid)
                addView(hintText)
            }

        // Scrolls the tile grid and hint when the panel is too short to show them whole.
        scrollView =
            ScrollView(context).apply {
                // fillViewport stretches contentColumn to at least the viewport height, so the
                // weighted grid grows to fill a tall panel.
                isFillViewport = true
                isVerticalScrollBarEnabled = false
                isVerticalFadingEdgeEnabled = true
                setFadingEdgeLength(dp(12))
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f)
                addView(contentColumn, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            }
        addView(scrollView)
    }

    /**
     * Applies one compaction level, clamped to 0..2, to every tile's title and value view. It
     * forces a fresh layout of the scroll subtree only when some level changed, so repeated calls
     * at the same level relayout nothing.
     */
    private fun setTilesCompaction(level: Int) {
        var changed = false
        tiles.forEach { tile ->
            val titleLevel = level.coerceIn(0, 2)
            if (tile.titleView.currentLevel != titleLevel) {
                tile.titleView.currentLevel = titleLevel
                changed = true
            }
            val valueLevel = level.coerceIn(0, 2)
            if (tile.valueView.currentLevel != valueLevel) {
                tile.valueView.currentLevel = valueLevel
                changed = true
            }
        }
        // Drop cached measurements so the tiles re-measure at the new level.
        if (changed) {
            forceLayoutTree(scrollView)
        }
    }

    fun bindTile(
        holder: TileHolder,
        currentState: QuickSettingsState,
        currentLabels: QuickSettingsLabels,
        currentPalette: Palette,
    ) {
        // display drives the title and enabled state; setting drives the value, active flag and
        // descriptions.
        val display = currentState.buildSettingItem(holder.action, currentLabels)
        val action = holder.action
        val setting = currentState.buildSettingItem(action, currentLabels)
        // Grouped by QuickSettingsAction declaration order.
        val tileKind =
            when (action.ordinal) {
                0, 1, 4, 6 -> TileKind.MODE
                2, 3, 5 -> TileKind.TOGGLE
                7, 8, 9, 10 -> TileKind.ACTION
                else -> throw NoWhenBranchMatchedException()
            }
        // For the swipe toggle while it is disabled, a non-blank short-swipes-only description
        // replaces the normal value.
        val visibleValue =
            if (action == QuickSettingsAction.TOGGLE_SWIPE &&
                !setting.enabled &&
                !currentLabels.swipeShortSwipesOnlyDesc.isBlank()
            ) {
                currentLabels.swipeShortSwipesOnlyDesc
            } else {
                setting.value
            }
        // Spoken as "label: value", or as the label alone when there is no value.
        val contentDescription =
            if (visibleValue.isNotEmpty()) setting.label + ": " + visibleValue else setting.label
        val look =
            when (tileKind) {
                // Toggles are filled when active and outlined otherwise, and report a Switch role
                // with checked state. Their description drops the value unless the swipe text
                // replaced it.
                TileKind.TOGGLE ->
                    QuickSettingsTileLook(
                        role = tileKind,
                        filled = setting.active,
                        outlined = !setting.active,
                        cycleMark = false,
                        chevron = false,
                        semanticsRole = "android.widget.Switch",
                        selected = true,
                        isChecked = setting.active,
                        contentDescription = if (visibleValue == setting.value) setting.label else contentDescription,
                    )
                // Mode tiles are always outlined; the cycle mark shows only when the setting is
                // enabled and has a value.
                TileKind.MODE ->
                    QuickSettingsTileLook(
                        role = tileKind,
                        filled = false,
                        outlined = true,
                        cycleMark = setting.enabled && setting.value.isNotEmpty(),
                        chevron = false,
                        semanticsRole = "android.widget.Button",
                        selected = false,
                        isChecked = false,
                        contentDescription = contentDescription,
                    )
                // Action tiles have no outline and show a direction chevron after the title.
                TileKind.ACTION ->
                    QuickSettingsTileLook(
                        role = tileKind,
                        filled = false,
                        outlined = false,
                        cycleMark = false,
                        chevron = true,
                        semanticsRole = "android.widget.Button",
                        selected = false,
                        isChecked = false,
                        contentDescription = contentDescription,
                    )
            }
        holder.look = look
        // The full settings tile shows no value; the others drop a trailing parenthetical, so
        // "Next (Latin)" becomes "Next".
        val displayValueBase = if (action == QuickSettingsAction.OPEN_FULL_SETTINGS) "" else visibleValue.stripParenthetical()
        // Color priority: filled (active) first, then the action role, then the plain tile.
        val titleTextColor =
            if (look.filled) {
                currentPalette.activeText
            } else if (look.role == TileKind.ACTION) {
                currentPalette.actionText
            } else {
                currentPalette.tileText
            }
        val valueTextColor =
            if (look.filled) {
                currentPalette.activeText
            } else if (look.cycleMark) {
                currentPalette.tileAccent
            } else {
                currentPalette.tileSecondary
            }
        val displayTitle: CharSequence =
            if (look.chevron) {
                // The chevron points in the reading direction: ‹ in right-to-left layouts, ›
                // otherwise.
                val marker = if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) "\u2039" else "\u203A"
                styledLabel(display.label, currentPalette.tileSecondary, marker)
            } else {
                display.label
            }
        holder.titleView.text = displayTitle
        val displayValue = if (look.cycleMark) styledLabel(displayValueBase, currentPalette.tileSecondary, "\u21C5") else displayValueBase
        holder.valueView.text = displayValue
        // The value row leaves the layout whenever the trimmed value is empty, which includes the
        // full settings tile.
        holder.valueView.visibility = if (displayValueBase.isEmpty()) GONE else View.VISIBLE
        holder.titleView.setTextColor(titleTextColor)
        holder.valueView.setTextColor(valueTextColor)
        holder.tileView.isEnabled = display.enabled
        holder.tileView.isClickable = display.enabled
        holder.tileView.isSelected = false
        // Disabled tiles are dimmed to 55% and lose click handling.
        holder.tileView.alpha = if (!display.enabled) 0.55f else 1f
        holder.tileView.contentDescription = look.contentDescription
        val tileColor = if (look.filled) currentPalette.activeTile else if (look.role == TileKind.ACTION) currentPalette.actionTile else currentPalette.tile
        // A new background is built on each bind because the fill, stroke and color all depend on
        // the look.
        val tileBackground =
            GradientDrawable()
                .apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = dp(12).toFloat()
                    setColor(tileColor)
                    if (look.outlined) setStroke(dp(1), currentPalette.tileOutline)
                }
        holder.tileView.background = rippleFor(titleTextColor, tileBackground, false)
    }

    fun rippleFor(
        textColor: Int,
        base: GradientDrawable,
        isOval: Boolean,
    ): RippleDrawable {
        // The mask limits the ripple to the rounded tile shape or an oval; only its shape matters,
        // so it is plain black.
        val mask =
            GradientDrawable().apply {
                if (isOval) shape = GradientDrawable.OVAL else cornerRadius = dp(12).toFloat()
                setColor(Color.BLACK)
            }
        // The ripple tint is the text color's RGB at alpha 0x1F, about 12% opacity, so the press
        // effect follows the tile's text color.
        return RippleDrawable(ColorStateList.valueOf((textColor and 0x00FFFFFF) or 0x1F000000), base, mask)
    }

    fun updateHeightButton() {
        val s = state
        // The reset button is active only while the height differs from the default.
        val current = s.heightScreenPercent ?: s.keyboardHeightPercent
        val activated = current != s.defaultHeightPercent()
        heightText.isEnabled = activated
        heightText.isClickable = activated
        heightText.isFocusable = activated
        // Alpha stays at 1 in both states; the change shows only through the enabled, clickable,
        // focus and accessibility settings.
        heightText.alpha = 1f
        heightText.importantForAccessibility = if (activated) IMPORTANT_FOR_ACCESSIBILITY_YES else IMPORTANT_FOR_ACCESSIBILITY_NO
        // A spoken label is set only while tapping resets the height; otherwise it is cleared.
        heightText.contentDescription =
            if (activated) {
                labels?.resetLabel
            } else {
                null
            }
    }

    /**
     * Builds the height label and the slider's state description. Example: percent 45 with a
     * different default shows "45% ↺"; plain "45%" has 3 characters and shown has 5, so the accent
     * span covers 3..5, the space and the arrow.
     */
    fun updateHeight(percent: Int) {
        val plain = "$percent%"
        val shown = if (percent != state.defaultHeightPercent()) "$percent% \u21BA" else "$percent%"
        var text: CharSequence = shown
        val accent = palette?.accent
        // Tint the reset marker with the accent color.
        if (accent != null && shown.length > plain.length) {
            text =
                SpannableString(text).apply {
                    setSpan(ForegroundColorSpan(accent), plain.length, shown.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
        }
        heightText.text = text
        // Only the plain percentage is stored and set as the slider's state description, so the
        // marker is not part of it.
        heightLabel = plain
        ViewCompat.setStateDescription(slider, plain)
    }

    /**
     * Drag handling for the one-handed tile: previews the target mode while the finger is
     * down and commits it on lift.
     */
    inner class OneHandedTouchListener(private val holder: TileHolder) : View.OnTouchListener {
        /**
         * Identifies the finger that started the gesture; other fingers do not move the drag.
         */
        private var activePointerId = MotionEvent.INVALID_POINTER_ID
        /**
         * Screen x of the first touch, the zero point for the drag distance.
         */
        private var touchOffset = 0f
        /**
         * Mode at touch down; drag steps are counted from it.
         */
        private var startMode: OneHandedMode = OneHandedMode.FULL
        /**
         * Null until the finger passes the touch slop; a non-null value means a drag is under way
         * and holds the previewed mode.
         */
        private var dragMode: OneHandedMode? = null
        /**
         * Set when the tracked finger lifts while others stay down, so the rest of that gesture is
         * swallowed.
         */
        private var ignoreUntilUp = false

        private val touchSlop: Float = ViewConfiguration.get(this@QuickSettingsView.context).scaledTouchSlop.toFloat()

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(
            v: View,
            e: MotionEvent,
        ): Boolean {
            // While ignoring, every event is consumed and the final up or cancel resets tracking.
            // A new down clears the flag and is then handled normally below.
            if (ignoreUntilUp) {
                when (e.actionMasked) {
                    MotionEvent.ACTION_DOWN -> ignoreUntilUp = false
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        ignoreUntilUp = false
                        activePointerId = MotionEvent.INVALID_POINTER_ID
                        return true
                    }
                    else -> return true
                }
            }
            // Disabled tiles get no drag handling; returning false leaves the event to the view.
            if (!v.isEnabled) return false
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Only the initial finger drives the one-handed drag preview.
                    activePointerId = e.getPointerId(e.actionIndex)
                    // rawX - x is the view's offset on screen, so adding the pointer's local x
                    // gives its screen x.
                    touchOffset = (e.rawX - e.x) + e.getX(e.actionIndex)
                    startMode = state.oneHandedMode
                    dragMode = null
                }
                MotionEvent.ACTION_POINTER_UP -> {
                    // A secondary finger lifting does not end the drag; the event is consumed only
                    // while dragging.
                    if (e.getPointerId(e.actionIndex) != activePointerId) return dragMode != null
                    activePointerId = MotionEvent.INVALID_POINTER_ID
                    // The tracked finger lifted while others remain: the drag finishes now and the
                    // rest of the gesture is swallowed.
                    ignoreUntilUp = true
                    val startedMode = dragMode
                    if (startedMode != null) {
                        // A pointer-up marked as canceled commits nothing but still clears the
                        // preview.
                        val cancelled = (e.flags and MotionEvent.FLAG_CANCELED) != 0
                        commit(startedMode, commit = !cancelled)
                    } else {
                        // With no drag, a synthetic cancel clears the tile's pressed state so the
                        // remaining fingers cannot complete a click.
                        val cancelEvent = MotionEvent.obtain(e)
                        cancelEvent.action = MotionEvent.ACTION_CANCEL
                        v.onTouchEvent(cancelEvent)
                        cancelEvent.recycle()
                    }
                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    // The tracked pointer may be missing from this event, in which case nothing is
                    // computed.
                    val idx = e.findPointerIndex(activePointerId)
                    if (idx < 0) return dragMode != null
                    val rawOffset = (e.rawX - e.x) + e.getX(idx) - touchOffset
                    // Don't enter drag until the finger has moved past the touch slop.
                    if (dragMode == null) {
                        // Below the slop nothing is consumed, so a plain tap still reaches the
                        // tile's click listener.
                        if (abs(rawOffset) <= touchSlop) return false
                        // Entering drag mode: cancel the tile's press state so it doesn't stay pressed.
                        dragMode = startMode
                        // Stops ancestors such as the ScrollView from taking over the gesture once
                        // the drag begins.
                        v.parent?.requestDisallowInterceptTouchEvent(true)
                        val cancelEvent = MotionEvent.obtain(e)
                        cancelEvent.action = MotionEvent.ACTION_CANCEL
                        v.onTouchEvent(cancelEvent)
                        cancelEvent.recycle()
                    }
                    val mode = startMode
                    // One step per 32 dp past the slop, rounded to the nearest step. Example: at
                    // density 3 with a 24 px slop, a 150 px move left gives (150 - 24) / 96 + 0.5
                    // = 1.81, truncated to 1 and then negated to -1.
                    val pxPerStep = dp(32).toFloat()
                    val stepOffset = abs(rawOffset) - touchSlop
                    var steps =
                        if (stepOffset > 0f && pxPerStep > 0f) {
                            (stepOffset / pxPerStep + 0.5f).toInt()
                        } else {
                            0
                        }
                    if (rawOffset < 0f) steps = -steps
                    // Places the start mode on a line LEFT = -1, FULL = 0, RIGHT = 1, moves along
                    // it by the step count and clamps to those three. From FULL, -1 gives LEFT;
                    // from RIGHT, -2 gives LEFT.
                    val leftStep =
                        when (mode) {
                            OneHandedMode.RIGHT -> 1
                            OneHandedMode.FULL -> 0
                            OneHandedMode.LEFT -> -1
                        }
                    val target = leftStep + steps
                    val newMode =
                        when {
                            target <= -1 -> OneHandedMode.LEFT
                            target >= 1 -> OneHandedMode.RIGHT
                            else -> OneHandedMode.FULL
                        }
                    // Feedback, rebinding and the preview callback fire only when the target mode
                    // changes, not on every move.
                    if (newMode != dragMode) {
                        dragMode = newMode
                        hapticFeedback(
                            if (Build.VERSION.SDK_INT >= 34) {
                                HapticFeedbackConstants.SEGMENT_FREQUENT_TICK
                            } else {
                                HapticFeedbackConstants.CLOCK_TICK
                            },
                        )
                        // Rebind with the previewed mode so the tile follows the drag target.
                        val preview = state.withOneHandedMode(newMode)
                        // Rebinding needs both labels and palette; without them only the preview
                        // callback runs.
                        labels?.let { currentLabels ->
                            palette?.let { currentPalette ->
                                bindTile(holder, preview, currentLabels, currentPalette)
                            }
                        }
                        onOneHandedPreview?.invoke(newMode)
                    }
                    return true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    activePointerId = MotionEvent.INVALID_POINTER_ID
                    // Without a drag the gesture was a tap or short press, which is left to the
                    // tile's click handling.
                    val committedMode = dragMode ?: return false
                    // Only a real lift commits; a cancel just ends the preview.
                    commit(committedMode, commit = e.actionMasked == MotionEvent.ACTION_UP)
                    return true
                }
                else -> return false
            }
            // A down falls through to here and returns false, so the tile's own handling still
            // sees the gesture and can show its pressed state.
            return false
        }

        /**
         * Ends a drag by clearing the drag mode and sending null to the preview listener. It
         * applies targetMode only when commit is true and the mode differs from the current one;
         * otherwise it rebinds from the real state to undo the preview.
         */
        fun commit(
            targetMode: OneHandedMode,
            commit: Boolean,
        ) {
            dragMode = null
            onOneHandedPreview?.invoke(null)
            if (commit && targetMode != state.oneHandedMode) {
                // Prefer a direct commit channel when the caller wired one.
                val directCommit = onOneHandedCommit
                if (directCommit != null) {
                    // Rebind right away with the committed mode.
                    state = state.withOneHandedMode(targetMode)
                    val oneHandedTile = tiles.firstOrNull { it.action == QuickSettingsAction.CYCLE_ONE_HANDED }
                    if (oneHandedTile != null) {
                        labels?.let { currentLabels ->
                            palette?.let { currentPalette ->
                                bindTile(oneHandedTile, state, currentLabels, currentPalette)
                            }
                        }
                    }
                    directCommit(targetMode)
                    return
                }
                // Otherwise cycle through the modes (FULL -> LEFT -> RIGHT -> FULL) until the target is reached.
                var mode = state.oneHandedMode
                var steps = 0
                // Always ends within two steps, since the three-mode cycle reaches every mode.
                // Example: FULL to RIGHT takes two steps, so CYCLE_ONE_HANDED is sent twice; RIGHT
                // to LEFT also takes two (RIGHT, FULL, LEFT).
                while (mode != targetMode) {
                    mode =
                        when (mode) {
                            OneHandedMode.FULL -> OneHandedMode.LEFT
                            OneHandedMode.LEFT -> OneHandedMode.RIGHT
                            OneHandedMode.RIGHT -> OneHandedMode.FULL
                        }
                    steps++
                }
                // Each step goes through actionRef like an ordinary cycle tap.
                repeat(steps) {
                    actionRef?.invoke(QuickSettingsAction.CYCLE_ONE_HANDED)
                }
                return
            }
            // No mode change: re-render so the tile returns to its real state.
            labels?.let { currentLabels ->
                palette?.let { currentPalette ->
                    bindTile(holder, state, currentLabels, currentPalette)
                }
            }
        }
    }

    /**
     * Honors both the view's haptic flag and the global config; a missing config does not block
     * feedback, only an explicit false does.
     */
    fun hapticFeedback(type: Int) {
        if (!isHapticFeedbackEnabled) return
        if (Config.globalConfigOrNull()?.haptic_enabled == false) return
        performHapticFeedback(type)
    }

    /**
     * Converts dp to pixels, rounding to the nearest. Example: at density 2.75, dp(12) is 33.
     */
    fun dp(value: Int): Int = (value * resources.displayMetrics.density).roundToInt()

    override fun onMeasure(
        widthSpec: Int,
        heightSpec: Int,
    ) {
        // Compact the tiles step by step (levels 0, 1, 2) until the content fits the scroll viewport.
        for (attempt in 0..2) {
            setTilesCompaction(attempt)
            super.onMeasure(widthSpec, heightSpec)
            // With an unspecified height there is no limit to fit into, so the first measurement
            // stands.
            if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED) return

            val scrollView = scrollView
            // Content fits when contentColumn is no taller than the ScrollView's inner height. If
            // it still overflows at level 2, that last measurement is kept and the content
            // scrolls.
            val viewportHeight = scrollView.measuredHeight - scrollView.paddingTop - scrollView.paddingBottom
            if (contentColumn.measuredHeight <= viewportHeight) return
        }
    }

    /**
     * Draws a vertical rounded bar at [fraction] of the bounds' width.
     */
    class ThumbDrawable(private val thickness: Float) : Drawable() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        /**
         * Null means nothing is drawn.
         */
        var fraction: Float? = null

        override fun draw(canvas: Canvas) {
            val f = fraction ?: return
            val b = bounds
            if (b.isEmpty) return
            val half = thickness / 2f
            // The fraction is clamped to 0..1 before it is mapped across the width. Example:
            // bounds left 10, width 200 and fraction 0.5 give cx 110, with the bar running from
            // 110 - half to 110 + half.
            val cx = f.coerceIn(0f, 1f) * b.width() + b.left.toFloat()
            // Corner radii of half the thickness round the ends of the bar fully.
            canvas.drawRoundRect(cx - half, b.top.toFloat(), cx + half, b.bottom.toFloat(), half, half, paint)
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
            invalidateSelf()
        }

        override fun setColorFilter(f: ColorFilter?) {
            paint.colorFilter = f
            invalidateSelf()
        }

        @Suppress("DEPRECATION")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}

/**
 * `TitleTrimmer` strips a trailing parenthetical such as `"Next (Latin)"` so the tile value stays short.
 */
internal object TitleTrimmer {
    /**
     * Trims, then removes a final bracketed part in ASCII or full-width parentheses. maxOf picks
     * whichever kind of opening parenthesis comes later; each indexOf finds the first of its kind,
     * so "A (x) (y)" becomes "A".
     */
    fun String.stripParenthetical(): String {
        val trimmed = trim()
        // Without a closing parenthesis at the end, the trimmed string is returned.
        if (!trimmed.endsWith(")") && !trimmed.endsWith("）")) return trimmed
        val idx = maxOf(trimmed.indexOf('('), trimmed.indexOf('（'))
        // An opening parenthesis at index 0, or none at all (-1), leaves the string unchanged, so
        // "(Latin)" stays whole.
        if (idx <= 0) return trimmed
        return trimmed.substring(0, idx).trimEnd().ifEmpty { trimmed }
    }
}
