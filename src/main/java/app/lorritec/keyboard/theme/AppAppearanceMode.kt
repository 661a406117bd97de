/*
 * Reads the stored appearance preference, where a null or unknown value falls back to SYSTEM.
 */
package app.lorritec.keyboard.theme

/** In-app light/dark appearance preference. */
enum class AppAppearanceMode(val prefValue: String) {
    DARK("dark"),
    LIGHT("light"),
    SYSTEM("system");

    companion object {
        fun fromPref(value: String?): AppAppearanceMode =
            entries.firstOrNull { it.prefValue == value } ?: SYSTEM
    }
}
