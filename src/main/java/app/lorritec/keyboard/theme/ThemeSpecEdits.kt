package app.lorritec.keyboard.theme

import kotlin.math.roundToInt

/** The edits the theme editor makes to a [ThemeSpec]; each returns a new spec. */
object ThemeSpecEdits {
    /** Which colour map an edit goes to: the light or dark variant, or the colours both share. */
    enum class Mode { LIGHT, DARK, BOTH }

    /** The bar separators: as the theme has them, always shown, or hidden. */
    enum class Separators { FOLLOW, SHOW, HIDE }

    val BAR_SLOTS_RANGE: ClosedFloatingPointRange<Float> = LookBar.MIN_SLOTS.toFloat()..LookBar.MAX_SLOTS.toFloat()

    /** A geometry value the editor sets with a slider: its range, step and the value that changes nothing. */
    enum class GeometryField(val range: ClosedFloatingPointRange<Float>, val step: Float, val neutral: Float) {
        GAP_HORIZONTAL(0f..KeyboardLookGeometry.MAX_GAP, 0.01f, 0.1f),
        GAP_VERTICAL(0f..KeyboardLookGeometry.MAX_GAP, 0.01f, 0.1f),
        CORNER_RADIUS(0f..24f, 1f, 5f),
        BORDER_WIDTH(0f..4f, 0.5f, 0f),
        SHADOW(0f..4f, 0.5f, 0f),
        LABEL_SCALE(KeyboardLookGeometry.MIN_LABEL_SCALE..KeyboardLookGeometry.MAX_LABEL_SCALE, 0.05f, 1f),
        LABEL_WEIGHT(100f..900f, 100f, 400f),
        FUNCTION_LABEL_SCALE(KeyboardLookGeometry.MIN_LABEL_SCALE..KeyboardLookGeometry.MAX_LABEL_SCALE, 0.05f, 1f),
        FILL_OPACITY(0f..1f, 0.05f, 1f),
        BORDER_OPACITY(0f..1f, 0.05f, 1f);

        /** [value] rounded to the nearest step and kept in the range. */
        fun snap(value: Float): Float = (range.start + Math.round((value - range.start) / step) * step).coerceIn(range)

        /** The value the geometry sets, or null when it leaves it to the theme. */
        fun get(g: LookGeometry): Float? = when (this) {
            GAP_HORIZONTAL -> g.keyGapHorizontal
            GAP_VERTICAL -> g.keyGapVertical
            CORNER_RADIUS -> g.cornerRadiusDp
            BORDER_WIDTH -> g.borderWidthDp
            SHADOW -> g.shadowDyDp
            LABEL_SCALE -> g.labelScale
            LABEL_WEIGHT -> g.labelWeight?.toFloat()
            FUNCTION_LABEL_SCALE -> g.functionLabelScale
            FILL_OPACITY -> g.keyFillOpacity
            BORDER_OPACITY -> g.keyBorderOpacity
        }

        fun set(g: LookGeometry, v: Float?): LookGeometry = when (this) {
            GAP_HORIZONTAL -> g.copy(keyGapHorizontal = v)
            GAP_VERTICAL -> g.copy(keyGapVertical = v)
            CORNER_RADIUS -> g.copy(cornerRadiusDp = v)
            BORDER_WIDTH -> g.copy(borderWidthDp = v)
            SHADOW -> g.copy(shadowDyDp = v)
            LABEL_SCALE -> g.copy(labelScale = v)
            LABEL_WEIGHT -> g.copy(labelWeight = v?.roundToInt())
            FUNCTION_LABEL_SCALE -> g.copy(functionLabelScale = v)
            FILL_OPACITY -> g.copy(keyFillOpacity = v)
            BORDER_OPACITY -> g.copy(keyBorderOpacity = v)
        }
    }

    /** The spec as a custom theme keeps it: null when it sets nothing. */
    fun stored(spec: ThemeSpec): ThemeSpec? = spec.takeUnless { it.isEmpty() }

    fun color(spec: ThemeSpec, mode: Mode?, role: ThemeColorRole): Int? = when (mode) {
        Mode.LIGHT -> spec.light[role]
        Mode.DARK -> spec.dark[role]
        else -> spec.colors[role]
    }

    /** Sets or, with a null [color], clears the role's colour in the map of [mode]. */
    fun withColor(spec: ThemeSpec, mode: Mode?, role: ThemeColorRole, color: Int?): ThemeSpec {
        fun edit(map: Map<ThemeColorRole, Int>) = if (color == null) map - role else map + (role to color)
        return when (mode) {
            Mode.LIGHT -> spec.copy(light = edit(spec.light))
            Mode.DARK -> spec.copy(dark = edit(spec.dark))
            else -> spec.copy(colors = edit(spec.colors))
        }
    }

    fun withGeometry(spec: ThemeSpec, field: GeometryField, value: Float?): ThemeSpec =
        spec.copy(geometry = field.set(spec.geometry, value))

    fun withPreviewShape(spec: ThemeSpec, shape: LookPreviewShape?): ThemeSpec =
        spec.copy(preview = if (shape == null) null else spec.preview?.copy(shape = shape) ?: LookPreview(shape))

    /** Applies [mutation] to the spec's bar, or to a default bar when the spec has none. */
    fun withHintStyle(spec: ThemeSpec, style: LookHintStyle?): ThemeSpec = spec.copy(hintStyle = style)

    fun withBar(spec: ThemeSpec, mutation: (LookBar) -> Any?): ThemeSpec =
        spec.copy(bar = mutation(spec.bar ?: LookBar()) as LookBar)

    /** A bar override of its own, kept as it is, or none so the theme's bar is used. */
    fun withBarDefined(spec: ThemeSpec, defined: Boolean): ThemeSpec =
        spec.copy(bar = if (defined) spec.bar ?: LookBar() else null)

    fun withBarSlots(spec: ThemeSpec, slots: Float): ThemeSpec =
        withBar(spec) { it.copy(slots = slots.roundToInt().coerceIn(LookBar.MIN_SLOTS, LookBar.MAX_SLOTS)) }

    fun separators(spec: ThemeSpec): Separators {
        val c = spec.colors[ThemeColorRole.BAR_SEPARATOR] ?: return Separators.FOLLOW
        return if (c ushr 24 == 0) Separators.HIDE else Separators.SHOW
    }

    /** SHOW sets the separator drawn from [hint] (the sub-label colour); HIDE a transparent one; FOLLOW none. */
    fun withSeparators(spec: ThemeSpec, choice: Separators, hint: Int): ThemeSpec = when (choice) {
        Separators.FOLLOW -> spec.copy(colors = spec.colors - ThemeColorRole.BAR_SEPARATOR)
        Separators.SHOW -> spec.copy(colors = spec.colors + (ThemeColorRole.BAR_SEPARATOR to ThemeSpecs.defaultSeparator(hint)))
        Separators.HIDE -> spec.copy(colors = spec.colors + (ThemeColorRole.BAR_SEPARATOR to 0))
    }
}
