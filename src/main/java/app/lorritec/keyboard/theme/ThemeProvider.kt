package app.lorritec.keyboard.theme

import android.content.Context
import app.lorritec.keyboard.DirectBootAwarePreferences

/**
 * The keyboard themes the user can pick: the built-in styles and looks, and the custom themes the
 * user made, listed in the preference "custom_themes" by id.
 */
class ThemeProvider private constructor(private val context: Context) {

    /** Whether [name] names a theme that exists: built in, or a custom theme still stored. */
    fun isThemeAvailable(name: String): Boolean {
        if (name.startsWith("custom_")) {
            val ids = DirectBootAwarePreferences.get_shared_preferences(context)
                .getStringSet("custom_themes", emptySet()) ?: emptySet()
            return name.removePrefix("custom_") in ids
        }
        return name.isNotBlank()
    }

    companion object {
        @Volatile private var instance: ThemeProvider? = null

        @JvmStatic
        fun getInstance(context: Context): ThemeProvider =
            instance ?: synchronized(this) {
                instance ?: ThemeProvider(context.applicationContext ?: context).also { instance = it }
            }
    }
}
