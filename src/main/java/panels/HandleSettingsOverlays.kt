package panels

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.settings.settingsScreen

/**
 * The settings page under the scaffold's [padding], with the overlays it handles itself (the collected-data
 * viewer and its text dialog): the running settings screen, app.lorritec.settings.settingsScreen.
 */
@Composable
fun HandleSettingsOverlays(activity: SettingsActivity, padding: PaddingValues) = settingsScreen(activity, padding)
