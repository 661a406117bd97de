/*
 * Called with the switch's new position, it sets the activity's terminal mode state and then saves
 * that value under terminal_mode_enabled.
 */
package app.lorritec.settings

import app.lorritec.keyboard.SettingsActivity

/** The advanced section's terminal mode switch ([kind] 2). */
class SettingsSwitchActions(private val activity: SettingsActivity, private val kind: Int) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        activity.terminalModeEnabled.value = value
        activity.saveSetting("terminal_mode_enabled", value)
    }
}
