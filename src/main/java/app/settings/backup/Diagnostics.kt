package app.settings.backup

import android.widget.Toast
import app.lorritec.keyboard.SettingsActivity

/** The settings screen's report of a failed GIF pack job ([kind] 2: a removal): a toast with the reason. */
class Diagnostics(private val error: Exception, private val kind: Int) : (SettingsActivity) -> Unit {
    override fun invoke(activity: SettingsActivity) {
        Toast.makeText(activity, activity.errorMessage(error), Toast.LENGTH_LONG).show()
    }
}
