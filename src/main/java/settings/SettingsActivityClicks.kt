package settings

import android.content.Intent
import app.lorritec.keyboard.SettingsActivity

/** The advanced section's buttons: [kind] 0 opens the juggle mode settings screen. */
class SettingsActivityClicks(private val activity: SettingsActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent().setClassName(activity, "app.lorritec.keyboard.JuggleModeSettingsActivity"))
    }
}
