package app.lorritec.keyboard

/**
 * Every field defaults to empty or null, so KeyStyle() overrides nothing.
 */
data class KeyStyle(
    /** Geometry overrides per element. */
    val geometry: Map<KeyGeometry, Float> = emptyMap(),
    /** Fill colour, normal state. */
    val background: Int? = null,
    /** Fill colour, pressed state. */
    val backgroundPressed: Int? = null,
    /** Border colour. */
    val borderColor: Int? = null,
    /** Label colour, normal state. */
    val labelColor: Int? = null,
    /** Label colour, pressed state. */
    val labelColorPressed: Int? = null,
)
