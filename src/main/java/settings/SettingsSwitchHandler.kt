package settings

import app.lorritec.keyboard.SettingsActivity
import app.lorritec.settings.PreferenceWriter

/** The accessibility section's first option switch (kind 0): sets its state, then writes the preference. */
class SettingsSwitchHandler(private val activity: SettingsActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        activity.firstAccessibilityOption.value = value as Boolean
        PreferenceWriter.write(activity, "accessibility_option_1", value)
    }
}
