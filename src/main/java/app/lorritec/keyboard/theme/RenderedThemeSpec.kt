package app.lorritec.keyboard.theme

/** Everything the renderer needs to paint one theme, resolved. */
data class RenderedThemeSpec(
    val scheme: KeyboardColorScheme,
    val palette: LookPalette,
    val geometry: LookGeometry,
    val functionChars: String,
    val legends: LookLegends?,
    val pillKeys: Set<LookPillKey>,
    val letterKeys: Set<LookLetterKey>,
    val preview: LookPreview?,
    val hintStyle: LookHintStyle?,
    val popups: Boolean,
    val dynamicColor: Boolean,
    val labelPressed: Int,
    /** The theme's own bar style; null keeps the default. See [LookBar]. */
    val bar: LookBar? = null,
    /** The theme's own action key style; null keeps the default. */
    val action: LookActionStyle? = null,
    val spaceLanguage: Boolean = false,
    val keyLegends: List<LookKeyLegend> = emptyList(),
    val shiftFilled: Boolean = false,
)
