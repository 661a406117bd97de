/*
 * Snapshots the theme state a keyboard view was built with, so two stamps are equal only when
 * style, theme name and any runtime colors and appearance all match.
 */
package app.lorritec.keyboard.theme

data class KeyboardViewThemeStamp(
    val styleId: Int,
    val themeName: String,
    val runtimeColors: KeyboardColorScheme?,
    val runtimeAppearance: Any? = null
) {
    companion object {
        fun of(
            styleId: Int,
            themeName: String,
            appearanceOf: (String) -> Any? = { null },
            colorSchemeOf: (String) -> KeyboardColorScheme?
        ): KeyboardViewThemeStamp {
            // Only names with these four prefixes have colors and appearance looked up; any other
            // theme leaves both null.
            val runtimeTheme =
                themeName.startsWith("look_") || themeName.startsWith("custom_") ||
                    themeName.startsWith("embedded_") || themeName.startsWith("decorative_")
            return KeyboardViewThemeStamp(
                styleId = styleId,
                themeName = themeName,
                runtimeColors = if (runtimeTheme) colorSchemeOf(themeName) else null,
                runtimeAppearance = if (runtimeTheme) appearanceOf(themeName) else null
            )
        }
    }
}
