package prefs

import app.lorritec.keyboard.SettingsActivity
import app.lorritec.settings.PreferenceWriter

/** The screen-info switch's change callback (kind 12): sets its state, then writes the preference. */
class SettingChangeHandler(private val activity: SettingsActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        activity.screenInfoEnabled.value = value as Boolean
        PreferenceWriter.write(activity, "screen_info_enabled", value)
    }
}
