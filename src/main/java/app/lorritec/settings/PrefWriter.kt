package app.lorritec.settings

import app.lorritec.keyboard.SettingsActivity

/** PreferenceWriter under the name the reset and the pack removal call it by. */
object PrefWriter {
    /** Reads the screen's settings again after they were changed behind it. */
    @JvmStatic
    fun refresh(activity: SettingsActivity) = PreferenceWriter.reloadPreferences(activity)
}
