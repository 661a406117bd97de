package app.lorritec.keyboard

/**
 * Snapshot of the resolved theme state.
 */
data class ActiveTheme(
    val themeName: String,
    val boundTheme: String?,
    val missingTheme: String?,
    val embeddedTheme: String?
)
