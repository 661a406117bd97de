package settings

import app.lorritec.keyboard.SettingsActivity

/** The advanced section's callbacks: [kind] 1 opens or closes the section, 2 is the juggle mode switch. */
class SettingsActivityActions(private val activity: SettingsActivity, private val kind: Int) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        when (kind) {
            1 -> activity.sectionStates().advancedExpanded.value = value
            else -> {
                activity.juggleModeEnabled.value = value
                activity.saveSetting("juggle_mode_enabled", value)
            }
        }
    }
}
