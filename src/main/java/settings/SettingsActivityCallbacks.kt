/*
 * Writes the advanced section's swipe gestures switch into the activity's state, then saves it
 * under swipe_gestures_enabled.
 */
package settings

import app.lorritec.keyboard.SettingsActivity

/** The advanced section's swipe gestures switch ([kind] 2). */
class SettingsActivityCallbacks(private val activity: SettingsActivity, private val kind: Int) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        activity.swipeGesturesEnabled.value = value
        activity.saveSetting("swipe_gestures_enabled", value)
    }
}
