package app.lorritec.settings

import android.content.Intent
import app.lorritec.keyboard.OpenSourceLicensesActivity
import app.lorritec.keyboard.SettingsActivity

/** Clicks of the settings screen's footer, by kind: 1, its licences button, opens the open-source licences screen. */
class SettingsActivityAction(@JvmField val activity: SettingsActivity, @JvmField val kind: Int) : () -> Unit {
    override fun invoke() = when (kind) {
        1 -> activity.startActivity(Intent(activity, OpenSourceLicensesActivity::class.java))
        else -> throw IllegalArgumentException("kind $kind")
    }
}
