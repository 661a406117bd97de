package settingsui

import app.lorritec.keyboard.SettingsActivity
import app.lorritec.settings.PreferenceWriter

/**
 * Switch callbacks of the settings rows: set the screen's state, then write the preference. kind selects the row:
 * 1 the accessibility section's third option, 11 the secondary selection candidate.
 */
class PreferenceChangeHandler(private val activity: SettingsActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val checked = value as Boolean
        when (kind) {
            1 -> {
                activity.thirdAccessibilityOption.value = checked
                PreferenceWriter.write(activity, "accessibility_option_3", checked)
            }
            else -> {
                activity.secondarySelectionCandidateActive.value = checked
                PreferenceWriter.write(activity, "secondary_selection_candidate", checked)
            }
        }
    }
}
