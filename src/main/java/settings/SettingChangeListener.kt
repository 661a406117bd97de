package settings

import app.lorritec.keyboard.SettingsActivity
import app.lorritec.settings.PreferenceWriter

/**
 * The accessibility section's automatic-delay switch (kind 0): the switch shows the negation of
 * accessibilityDelayOverride, so checking it turns the override, and with it the delay slider, off.
 */
class SettingChangeListener(private val activity: SettingsActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val override = !(value as Boolean)
        activity.accessibilityDelayOverride.value = override
        PreferenceWriter.write(activity, "accessibility_delay_override", override)
    }
}
