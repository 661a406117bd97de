package app.lorritec.keyboard

import android.content.SharedPreferences
import app.lorritec.keyboard.prefs.LayoutsPreference

/** Reads the user's layouts from the preferences, as the layout manager does (the defaults when none are stored). */
object LayoutResolver {
    @JvmStatic
    fun resolve(prefs: SharedPreferences): List<LayoutsPreference.LayoutEntry> = loadLayouts(prefs)
}
