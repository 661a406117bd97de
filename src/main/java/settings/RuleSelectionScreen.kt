/*
 * Draws one language pack entry: a header row with the manifest's name, a word-count caption and,
 * when the activity holds a warning for that pack code, the warning text in the error color, next
 * to a delete button. Pressing delete only stores the pack's code and name in pendingPairs;
 * nothing is removed here. Below the header, LanguageItem gets a callback that writes its value
 * into selectedRules. Both MutableState parameters come from the caller, which sees every change.
 */
package settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import app.lorritec.keyboard.KeyboardState
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.theme.LorriTecType

import cylebex.LanguagePackManifest

@Composable
fun RuleSelectionScreen(
    activity: SettingsActivity,
    ruleItem: LanguagePackManifest,
    keyboardState: KeyboardState,
    pendingPairs: MutableState<Pair<String, String>>,
    selectedRules: MutableState<PackSelection?>
) {
    Column {
        Row(
            modifier = Modifier.fillMaxWidth()
                .padding(start = 12.dp, top = 12.dp, end = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives this column the space left after the icon button, so a long name
            // does not push the button off the row.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = ruleItem.name,
                    fontWeight = FontWeight.SemiBold
                )
                // The plural form is chosen by wordCount, and the format receives the pack code
                // and then the word count.
                Text(
                    text = pluralStringResource(
                        R.plurals.word_count_label,
                        ruleItem.wordCount,
                        ruleItem.code,
                        ruleItem.wordCount
                    ),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = LorriTecType.caption
                )
                // Warnings are looked up by pack code in the activity's map. A missing key yields
                // null, and no warning line is drawn.
                val rule = activity.packWarnings.value.get(ruleItem.code)

                rule?.let {
                    Text(
                        text = it.describe(keyboardState),
                        color = MaterialTheme.colorScheme.error,
                        style = LorriTecType.caption
                    )
                }
            }
            // remember, keyed on ruleItem, keeps the same click lambda across recompositions until
            // the manifest changes.
            IconButton(onClick = remember(ruleItem) { { pendingPairs.value = ruleItem.code to ruleItem.name } }) {
                Icon(Icons.Default.Delete, contentDescription = null)
            }
        }
        LanguageItem(activity, ruleItem) { selectedRules.value = it }
    }
}
