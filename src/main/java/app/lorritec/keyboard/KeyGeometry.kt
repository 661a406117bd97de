package app.lorritec.keyboard

/**
 * The key geometry a layout or a layout override can set: margins between keys, border radius and
 * widths, and the border switch. [key] is the attribute name in the layout XML, [mapKey] the name
 * in a JSON style map; values are percentages within [range], or 0/1 for the [isFlag] key.
 */
enum class KeyGeometry(
    @JvmField val key: String,
    @JvmField val mapKey: String,
    @JvmField val range: d4.d_2,
    @JvmField val isFlag: Boolean,
) {
    // In this order: SettingsSliderContent labels the rows by ordinal (the five it knows).
    HORIZONTAL_MARGIN("key_horizontal_margin", "horizontalMargin", d4.d_2(0f, 10f), false),
    VERTICAL_MARGIN("key_vertical_margin", "verticalMargin", d4.d_2(0f, 10f), false),
    BORDER("border", "border", d4.d_2(0f, 1f), true),
    BORDER_RADIUS("border_radius", "borderRadius", d4.d_2(0f, 100f), false),
    BORDER_WIDTH("border_width", "borderWidth", d4.d_2(0f, 5f), false);

    /** The step a slider value snaps to: whole units for the switch and the 0-100 radius, quarters otherwise. */
    @JvmField val step: Float = if (isFlag || range.endInclusive >= 100f) 1f else 0.25f

    /** [isFlag] under the name the slider rows call it: the value is a switch, 0 or 1. */
    fun isToggle(): Boolean = isFlag

    companion object {
        @JvmField val ENTRIES: kotlin.enums.EnumEntries<KeyGeometry> = entries

        @JvmField val ALL: K3.c_2<KeyGeometry> = K3.c_2(entries)
    }
}
