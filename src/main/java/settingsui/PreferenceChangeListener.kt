package settingsui

import app.lorritec.keyboard.SettingsActivity
import app.lorritec.settings.PreferenceWriter

/**
 * Change callbacks of the settings rows: set the screen's state, then write the preference. kind selects the row:
 * 1 the accessibility section's second option switch, 11 the pointer-speed slider.
 */
class PreferenceChangeListener(private val activity: SettingsActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            1 -> {
                activity.secondAccessibilityOption.value = value as Boolean
                PreferenceWriter.write(activity, "accessibility_option_2", value)
            }
            else -> {
                activity.pointerSpeed.floatValue = value as Float
                PreferenceWriter.write(activity, "pointer_speed", value)
            }
        }
    }
}
