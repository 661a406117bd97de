package app.lorritec.keyboard.theme

/**
 * Compose the active palette's tuning over a look's geometry.
 *
 * When the palette declares [LookPalette.keyShadowDyDp], it replaces the look's
 * [LookGeometry.shadowDyDp]; a copy is returned only if the value differs.
 * A palette without one leaves the geometry untouched. Every other channel
 * (radius, margin, label scale/weight …) is kept as is.
 */
internal fun LookGeometry.forPalette(palette: LookPalette): LookGeometry {
    // A palette without a value keeps the look's own shadow, even when that is null.
    val paletteDy = palette.keyShadowDyDp ?: return this
    // Equal values return the receiver itself, so no copy is made.
    return if (shadowDyDp == paletteDy) this else copy(shadowDyDp = paletteDy)
}
