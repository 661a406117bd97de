package app.lorritec.keyboard

import android.content.Context
import android.content.SharedPreferences
import android.os.Build

/**
 * The settings live in device-protected storage, so that the keyboard can read them before the
 * user unlocks the device. The settings screens write the usual preferences and copy them there.
 */
object DirectBootAwarePreferences {
    @JvmStatic
    fun get_shared_preferences(context: Context): SharedPreferences {
        val ctx = if (Build.VERSION.SDK_INT >= 24) context.createDeviceProtectedStorageContext() else context
        return ctx.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
    }

    /** Copies every value of [src] into the device-protected preferences. */
    @JvmStatic
    fun copy_preferences_to_protected_storage(context: Context, src: SharedPreferences) {
        val dst = get_shared_preferences(context)
        if (dst === src) return
        val e = dst.edit()
        for ((k, v) in src.all) {
            when (v) {
                is Boolean -> e.putBoolean(k, v)
                is Float -> e.putFloat(k, v)
                is Int -> e.putInt(k, v)
                is Long -> e.putLong(k, v)
                is String -> e.putString(k, v)
                is Set<*> -> e.putStringSet(k, v.filterIsInstance<String>().toSet())
            }
        }
        e.apply()
    }
}
