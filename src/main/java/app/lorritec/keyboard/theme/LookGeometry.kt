package app.lorritec.keyboard.theme

/**
 * Key geometry overrides for a look. Every field is optional; null means
 * the look does not set it.
 */
data class LookGeometry(
    /** Horizontal key gap. Null when unset. */
    val keyGapHorizontal: Float? = null,
    /** Vertical key gap. Null when unset. */
    val keyGapVertical: Float? = null,
    /** Key corner radius in dp. Null when unset. */
    val cornerRadiusDp: Float? = null,
    /** Key border width in dp. Null when unset. */
    val borderWidthDp: Float? = null,
    /** Vertical offset of the key shadow in dp. Null when unset. */
    val shadowDyDp: Float? = null,
    /** Centre legend size scale. Null when unset. */
    val labelScale: Float? = null,
    /** Centre legend font weight. Null when unset. */
    val labelWeight: Int? = null,
    /** Function key legend size scale. Null when unset. */
    val functionLabelScale: Float? = null,
    /** Whether all key gaps are equal. Null when unset. */
    val equalGaps: Boolean? = null,
    /** Opacity of a key's fill. Null when unset. */
    val keyFillOpacity: Float? = null,
    /** Opacity of a key's border. Null when unset. */
    val keyBorderOpacity: Float? = null,
)
