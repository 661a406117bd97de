package app.lorritec.settings

import android.content.Context
import android.content.SharedPreferences
import app.lorritec.keyboard.DirectBootAwarePreferences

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
}
