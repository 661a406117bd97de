package app.lorritec.keyboard.theme

/** The theme a [ThemeSpec] was started from; the theme editor starts a new one as [CUSTOM]. */
enum class BaseTheme { CUSTOM }
