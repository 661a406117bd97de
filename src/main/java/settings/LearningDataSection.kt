package settings

import android.widget.Toast
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import app.settings.backup.errorMessage

/** After the learned data was cleared: tells the user when it failed, then runs [then]. */
fun notifyIfNotSaved(activity: SettingsActivity, saved: Boolean, then: Y3.a_2<*>) {
    if (!saved) Toast.makeText(activity, activity.getString(R.string.privacy_action_failed, activity.errorMessage(null)), Toast.LENGTH_SHORT).show()
    then.invoke()
}
