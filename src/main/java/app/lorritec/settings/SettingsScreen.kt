package app.lorritec.settings

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import app.lorritec.keyboard.SettingsActivity

/** The settings screen (SettingsScreenKt.settingsScreen) as Java restart blocks call it, without padding. */
object SettingsScreen {
    @JvmStatic
    @Composable
    fun settingsScreen(activity: SettingsActivity, composer: Any?, changed: Int) = app.lorritec.settings.settingsScreen(activity, PaddingValues())
}
