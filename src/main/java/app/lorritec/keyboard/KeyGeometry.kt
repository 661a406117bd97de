package app.lorritec.keyboard

/**
 * The key geometry a layout or a layout override can set: margins between keys, border radius and
 * widths, and the border switch. [key] is the attribute name in the layout XML, [mapKey] the name
 * in a JSON style map; values are percentages within [range], or 0/1 for the [isFlag] key.
 */
enum class KeyGeometry(
    @JvmField val key: String,
    @JvmField val mapKey: String,
    @JvmField val range: ClosedFloatingPointRange<Float>,
    @JvmField val isFlag: Boolean,
) {
    VERTICAL_MARGIN("key_vertical_margin", "verticalMargin", 0f..10f, false),
    HORIZONTAL_MARGIN("key_horizontal_margin", "horizontalMargin", 0f..10f, false),
    BORDER("border", "border", 0f..1f, true),
    BORDER_RADIUS("border_radius", "borderRadius", 0f..100f, false),
    BORDER_WIDTH("border_width", "borderWidth", 0f..5f, false),
    BORDER_WIDTH_ACTIVATED("border_width_activated", "borderWidthActivated", 0f..5f, false);

    /** The step a slider value snaps to: whole units for the switch and the 0-100 radius, quarters otherwise. */
    @JvmField val step: Float = if (isFlag || range.endInclusive >= 100f) 1f else 0.25f

    companion object {
        @JvmField val ENTRIES: kotlin.enums.EnumEntries<KeyGeometry> = entries

        @JvmField val ALL: K3.c_2<KeyGeometry> = K3.c_2(entries)
    }
}
