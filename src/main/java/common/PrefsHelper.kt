package common

import android.content.Context
import app.lorritec.settings.PreferenceWriter

/** Writes one preference under its value's own type; the same write as [PreferenceWriter.write]. */
object PrefsHelper {
    @JvmStatic
    fun putTyped(context: Context, key: String, value: Any?) = PreferenceWriter.write(context, key, value)
}
