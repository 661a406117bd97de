package app.lorritec.settings

import android.content.Context
import android.content.SharedPreferences
import app.lorritec.keyboard.DirectBootAwarePreferences
import app.lorritec.keyboard.LorriTecService
import app.lorritec.keyboard.SettingsActivity

/**
 * Writes the settings screen's values into the keyboard's preferences. Every write is applied
 * at once, so the keyboard, which listens to the same preferences, follows the change live.
 */
object PreferenceWriter {

    @JvmStatic
    fun prefs(context: Context): SharedPreferences =
        DirectBootAwarePreferences.get_shared_preferences(context)

    /** Writes [value] under [key] with the editor method of its type; null removes the key. */
    @JvmStatic
    fun write(context: Context, key: String, value: Any?) {
        val editor = prefs(context).edit()
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Double -> editor.putFloat(key, value.toFloat())
            is Set<*> -> editor.putStringSet(key, value.mapTo(HashSet()) { it.toString() })
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
        LorriTecService.refresh()
    }

    @JvmStatic
    fun save(context: Context, key: String, value: Any?) = write(context, key, value)

    @JvmStatic
    fun put(context: Context, key: String, value: Any?) = write(context, key, value)

    @JvmStatic
    fun putBoolean(context: Context, key: String, value: Boolean) = write(context, key, value)

    @JvmStatic
    fun putFloat(context: Context, key: String, value: Float) = write(context, key, value)

    @JvmStatic
    fun putString(context: Context, key: String, value: String?) = write(context, key, value)

    /** Saves the activity's language choices, the values a restored backup may have changed. */
    @JvmStatic
    fun save(activity: SettingsActivity) {
        write(activity, "pref_primary_language", activity.primaryLanguageValue())
        write(activity, "pref_secondary_language", activity.secondaryLanguageValue())
        write(activity, "pref_secondary_language_alt", activity.secondaryLanguageAlt.value)
    }

    /** Reads every setting shown by the activity again, after an import or a reset. */
    @JvmStatic
    fun reloadPreferences(activity: SettingsActivity) = activity.reloadPreferences()

    @JvmStatic
    fun reload(activity: SettingsActivity) = reloadPreferences(activity)

    /** Drops an import that was waiting for the user, after it failed. */
    @JvmStatic
    fun clearPending(activity: SettingsActivity) {
        activity.settingsViewModel.pendingImport.value = null
        activity.settingsViewModel.importPreview.value = null
    }
}

/** [PreferenceWriter.write] under the name the row callbacks call. */
fun savePreference(context: Context, key: String, value: Any?) = PreferenceWriter.write(context, key, value)
