package app.lorritec.keyboard.theme

import android.content.SharedPreferences
import androidx.compose.ui.graphics.toArgb

/**
 * The rules for saving and deleting custom themes against the two preference stores that hold the
 * chosen theme ("theme") and its trail colour ("swipe_trail_color").
 */
object CustomThemePrefPolicy {
    const val MAX_CUSTOM_THEMES = 50

    data class SaveResult(val saved: Boolean, val activeTrailSynced: Boolean)

    /** The name as saved: trimmed, inner runs of blanks made one space. */
    @JvmStatic
    fun normalizedName(name: String): String = name.trim().replace(Regex("\\s+"), " ")

    @JvmStatic
    fun canCreate(count: Int): Boolean = count < MAX_CUSTOM_THEMES

    /** Saves the theme; when it is the chosen one, both stores get its trail colour. */
    fun saveCustomTheme(prefs: SharedPreferences, settingsPrefs: SharedPreferences, manager: CustomThemeManager, theme: CustomTheme): SaveResult {
        if (!manager.saveCustomTheme(theme)) return SaveResult(false, false)
        val id = CustomThemeManager.PREFIX + theme.id
        if (prefs.getString("theme", null) != id && settingsPrefs.getString("theme", null) != id) return SaveResult(true, false)
        val trail = theme.colors.swipeTrail.toArgb()
        listOf(prefs, settingsPrefs).forEach { it.edit().putInt("swipe_trail_color", trail).commit() }
        return SaveResult(true, true)
    }

    /** Deletes the theme; true when it was the chosen one, which both stores then change to the default look. */
    fun deleteCustomTheme(prefs: SharedPreferences, settingsPrefs: SharedPreferences, manager: CustomThemeManager, themeId: String): Boolean {
        manager.deleteCustomTheme(themeId)
        val id = CustomThemeManager.PREFIX + themeId.removePrefix(CustomThemeManager.PREFIX)
        val active = listOf(prefs, settingsPrefs).filter { it.getString("theme", null) == id }
        active.forEach { it.edit().putString("theme", "look_lorritec").commit() }
        return active.isNotEmpty()
    }

    /** Why a save failed: the list is full when a new theme is made, else the file could not be written. */
    fun saveFailureMessage(editing: Boolean, count: Int): String =
        if (!editing && !canCreate(count)) "At most $MAX_CUSTOM_THEMES custom themes can be kept"
        else "The theme could not be saved"
}
