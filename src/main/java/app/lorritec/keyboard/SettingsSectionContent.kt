/*
 * Renders one settings section as a heading, an explanatory line and a row whose switch reflects
 * enabledState. Both a row tap and the switch write the new value into enabledState first, which
 * recomposes the switch. They then persist it under SettingsLabels.prefKey with apply(), which
 * updates the in-memory preferences at once and writes to disk in the background. The caller owns
 * enabledState and must load it from prefs beforehand, since this code only writes.
 */
package app.lorritec.keyboard

import android.content.SharedPreferences
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.lorritec.keyboard.theme.LorriTecDimensions as LorriTecDimens
import app.lorritec.keyboard.theme.LorriTecType

@Composable
internal fun SettingsSectionContent(
    prefs: SharedPreferences,
    enabledState: MutableState<Boolean>
) {
    Spacer(Modifier.height(16.dp))
    // Marked as a heading in semantics so accessibility services can jump to this section title.
    Text(
        stringResource(2131823475),
        modifier = Modifier
            .padding(top = 8.dp, bottom = 4.dp)
            .semantics { heading() },
        color = MaterialTheme.colorScheme.onSurface,
        style = LorriTecType.titleSection
    )

    Text(
        stringResource(2131823457),
        modifier = Modifier.padding(bottom = 8.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = LorriTecType.body
    )

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = LorriTecDimens.rowMinHeightTwoLine)
            .clickable {
                // Negates the current value so a tap anywhere on the row toggles it; state is set
                // before the write so the UI does not wait on storage.
                val enabled = !enabledState.value
                enabledState.value = enabled
                prefs.edit().putBoolean(SettingsLabels.prefKey, enabled).apply()
            }
            .padding(bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all width left over after the switch, keeping the
        // switch at the row's end.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(end = 12.dp)
        ) {
            Text(
                stringResource(2131820726),
                color = MaterialTheme.colorScheme.onSurface,
                style = LorriTecType.titleRow
            )
            Text(
                stringResource(2131823458),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = LorriTecType.body
            )
        }
        // Takes the checked value from the callback rather than negating it, and saves under the
        // same key as the row click so both paths store one setting.
        Switch(enabledState.value, onCheckedChange = {
            enabledState.value = it
            prefs.edit().putBoolean(SettingsLabels.prefKey, it).apply()
        })
    }
}
