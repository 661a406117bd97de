package app.lorritec.keyboard.theme

data class ThemeSpec(
    val name: String? = null,
    /** Colors shared by light and dark mode. */
    val colors: Map<ThemeColorRole, Int> = emptyMap(),
    /** Light-mode color overrides, merged on top of [colors]. */
    val light: Map<ThemeColorRole, Int> = emptyMap(),
    /** Dark-mode color overrides, merged on top of [colors]. */
    val dark: Map<ThemeColorRole, Int> = emptyMap(),
    val geometry: LookGeometry = LookGeometry(),
    val functionChars: String? = null,
    val legends: LookLegends? = null,
    val pillKeys: Set<LookPillKey>? = null,
    val letterKeys: Set<LookLetterKey>? = null,
    val preview: LookPreview? = null,
    val hintStyle: LookHintStyle? = null,
    val dynamicColor: Boolean? = null,
    val bar: LookBar? = null,
    val action: LookActionStyle? = null,
    val spaceLanguage: Boolean? = null,
    val keyLegends: List<LookKeyLegend>? = null,
    val shiftFilled: Boolean? = null,
    /** Whether the bar is shown; null leaves it to the theme (ThemeSpecEditor2 stores only true). */
    val barEnabled: Boolean? = null,
    /** Whether the keyboard dims while keys pass through; null when off (ThemeSpecUpdater2). */
    val dimOnPassthrough: Boolean? = null,
    /** Null while the clipboard history is on; off stores an empty set (ThemeSpecUpdater2). */
    val clipboardHistoryEnabled: Set<Any?>? = null,
    /** The theme a spec was started from; a new theme in ThemeEditorContent starts as [BaseTheme.CUSTOM]. */
    val baseTheme: BaseTheme? = null,
    /** The spec's background pattern settings (ThemeEditorContent starts a new theme with the defaults). */
    val patternConfig: app.lorritec.keyboard.util.PatternConfig? = null,
) {
    /**
     * Map plus lets the mode map win on duplicate roles: a shared value of 1 overridden by a dark
     * value of 2 yields 2 in dark mode, while light mode keeps 1.
     */
    fun colorsFor(useLight: Boolean): Map<ThemeColorRole, Int> =
        colors + if (useLight) light else dark

    /**
     * Geometry counts as empty only when it equals a default LookGeometry. An empty but non-null
     * set or list counts as content.
     */
    fun isEmpty(): Boolean =
        colors.isEmpty() && light.isEmpty() && dark.isEmpty() &&
            geometry == LookGeometry() &&
            functionChars == null &&
            legends == null &&
            pillKeys == null &&
            letterKeys == null &&
            preview == null &&
            hintStyle == null &&
            dynamicColor == null &&
            bar == null &&
            action == null &&
            spaceLanguage == null &&
            keyLegends == null &&
            shiftFilled == null &&
            barEnabled == null &&
            dimOnPassthrough == null &&
            clipboardHistoryEnabled == null &&
            baseTheme == null &&
            patternConfig == null
}
