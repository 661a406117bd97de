/*
 * Shows the juggle mode settings screen: a title above one switch row bound to the
 * "juggle_mode_enabled" preference, which is read once on creation and written back on every
 * toggle through PreferenceWriter.
 */
package app.lorritec.keyboard

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import app.lorritec.keyboard.theme.LorriTecAppThemeKt.LorriTecAppTheme
import app.lorritec.settings.PreferenceWriter
import components.switchRow

/** The juggle mode settings screen that the advanced section's button opens: the juggle mode switch. */
class JuggleModeSettingsActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The preference is read before composition, so the switch starts from the value stored
        // when the screen opens, and false when none is stored.
        val prefs = DirectBootAwarePreferences.get_shared_preferences(this)
        setContent {
            LorriTecAppTheme {
                var enabled by remember { mutableStateOf(prefs.getBoolean("juggle_mode_enabled", false)) }
                Column {
                    Text(stringResource(R.string.juggle_mode_settings))
                    switchRow(stringResource(R.string.juggle_mode), stringResource(R.string.juggle_mode_desc), enabled, {
                        // The remembered state drives the switch, so it must be set here for the
                        // row to redraw; the write below only persists the value.
                        enabled = it
                        PreferenceWriter.write(this@JuggleModeSettingsActivity, "juggle_mode_enabled", it)
                    })
                }
            }
        }
    }
}
