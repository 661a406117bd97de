package app.lorritec.keyboard

/**
 * An entry of the theme list as the compiled-form setters hold it in a state (StateSetter4, StateSetter5,
 * GuardedAction): ThemeSettingsActivity.ThemeOption, the name its Kotlin callers use, is this.
 */
interface ThemeOption {
    val id: String
    val title: Int
    val subtitle: Int?
}
