/*
 * Writes the advanced section's developer mode switch into the activity's state, then saves it
 * under developer_mode_enabled.
 */
package settings

import app.lorritec.keyboard.SettingsActivity

/** The advanced section's developer mode switch ([kind] 1). */
class SettingsActivityToggles(private val activity: SettingsActivity, private val kind: Int) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        activity.developerModeEnabled.value = value
        activity.saveSetting("developer_mode_enabled", value)
    }
}
