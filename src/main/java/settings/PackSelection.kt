package settings

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import app.lorritec.keyboard.KeyboardState
import app.lorritec.keyboard.SettingsActivity
import cylebex.LanguagePackManifest

/** The pack picked in an installed pack's selector (RuleSelectionScreen's selectedRules). */
data class PackSelection(val code: String, val name: String)

/** An installed pack's warning line (SettingsActivity.packWarnings, by pack code). */
class PackWarning(val message: String) {
    /** The line RuleSelectionScreen shows under the pack. */
    fun describe(state: KeyboardState): String = message
}

/** An installed pack's selector (RuleSelectionScreen): picking it hands [onSelect] the pack's code and name. */
@Composable
fun LanguageItem(activity: SettingsActivity, pack: LanguagePackManifest, onSelect: (PackSelection) -> Unit) {
    TextButton(onClick = { onSelect(PackSelection(pack.code, pack.name)) }) {
        Text(activity.getString(app.lorritec.keyboard.R.string.lorritec_setup_select_action))
    }
}
