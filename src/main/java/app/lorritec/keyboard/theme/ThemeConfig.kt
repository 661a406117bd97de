package app.lorritec.keyboard.theme

/**
 * Theme configuration for the keyboard.
 */
data class ThemeConfig(
    val darkMode: Boolean = false,
    val useDynamicColor: Boolean = true,
    val keyBorderRadius: Float = 12f,
    val enableAnimations: Boolean = true,
    val themeVariant: ThemeVariant = ThemeVariant.DEFAULT,
)
