/*
 * Called with the switch's new position, it sets the activity's neural engine state, then saves
 * the same value under neural_engine_enabled.
 */
package app.lorritec.settings

import app.lorritec.keyboard.SettingsActivity

/** The advanced section's neural engine switch ([kind] 3). */
class SettingsSwitchHandlers(private val activity: SettingsActivity, private val kind: Int) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        activity.neuralEngineEnabled.value = value
        activity.saveSetting("neural_engine_enabled", value)
    }
}
