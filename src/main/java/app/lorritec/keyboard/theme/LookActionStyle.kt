package app.lorritec.keyboard.theme

/**
 * How action keys draw.
 *
 * @property icons at most one glyph per [ActionKind]; kinds absent from
 *   the map have no icon override.
 * @property accent the kinds whose keys take the action fill; null means
 *   every key does.
 * @property lowercase labels are drawn lowercased.
 * @property iconScale glyph size multiplier, within [ICON_SCALE_RANGE].
 */
data class LookActionStyle(
    val icons: Map<ActionKind, ActionGlyph> = emptyMap(),
    val accent: Set<ActionKind>? = null,
    val lowercase: Boolean = false,
    val iconScale: Float = 1f,
) {
    init {
        // Construction throws IllegalArgumentException outside 0.5..2.0; both ends are allowed,
        // and NaN is rejected because it lies in no range.
        require(iconScale in ICON_SCALE_RANGE) { "action icon scale $iconScale outside $ICON_SCALE_RANGE" }
    }

    companion object {
        val ICON_SCALE_RANGE: ClosedFloatingPointRange<Float> = 0.5f..2.0f
    }
}
