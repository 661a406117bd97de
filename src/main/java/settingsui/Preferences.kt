package settingsui

import app.lorritec.keyboard.SettingsActivity
import app.lorritec.settings.PreferenceWriter

/** Writes an int setting through [PreferenceWriter]. */
fun putIntPreference(activity: SettingsActivity, key: String, value: Int) = PreferenceWriter.write(activity, key, value)

/** Writes a string setting through [PreferenceWriter]. */
fun putStringPreference(activity: SettingsActivity, key: String, value: String) = PreferenceWriter.write(activity, key, value)
