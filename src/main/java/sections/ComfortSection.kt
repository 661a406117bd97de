package sections

import androidx.compose.runtime.Composable
import app.lorritec.keyboard.SettingsActivity

/** The comfort section (settings/SettingsSections.kt's ComfortSection) as Java restart blocks call it. */
object ComfortSection {
    @JvmStatic
    @Composable
    fun comfortSection(activity: SettingsActivity, composer: Any?, changed: Int) = settings.ComfortSection(activity)
}
