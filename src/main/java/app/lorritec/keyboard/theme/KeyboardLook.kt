package app.lorritec.keyboard.theme

/**
 * One keyboard look: light and dark palettes, geometry and the optional
 * features the look opts into.
 */
data class KeyboardLook(
    val id: String,
    val light: LookPalette,
    val dark: LookPalette,
    val geometry: LookGeometry,
    val functionChars: String = "",
    val legends: LookLegends = LookLegends.ALL,
    val pillKeys: Set<LookPillKey> = emptySet(),
    val letterKeys: Set<LookLetterKey> = emptySet(),
    val preview: LookPreview = LookPreview.NONE,
    val hintStyle: LookHintStyle = LookHintStyle.DEFAULT,
    val dynamicColor: Boolean = false,
    val bar: LookBar? = null,
    val action: LookActionStyle? = null,
    val spaceLanguage: Boolean = false,
    val keyLegends: List<LookKeyLegend> = emptyList(),
    val shiftFilled: Boolean = false,
    val yieldsToUserSettings: Boolean = false,
) {
    /** Returns the light palette when [lightTheme] is true, otherwise the dark one. */
    fun palette(lightTheme: Boolean): LookPalette = if (lightTheme) light else dark
}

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
