package app.lorritec.settings

import android.content.Context

/** The settings store under the name the advanced section calls: writes go through [PreferenceWriter]. */
object SettingsStore {
    @JvmStatic
    fun putString(context: Context, key: String, value: String?) = PreferenceWriter.putString(context, key, value)
}
