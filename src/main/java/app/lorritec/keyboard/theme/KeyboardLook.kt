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
