/*
 * Shows a heading on the extra keys settings card with how many keys are switched on out of how
 * many exist, followed by a description line. Both lines take their colors from the given scheme.
 */
package app.lorritec.keyboard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.lorritec.keyboard.prefs.ExtraKeysPreference
import app.lorritec.keyboard.theme.LorriTecDimensions as LorriTecDimens
import app.lorritec.keyboard.theme.LorriTecType

@Composable
fun ColumnScope.ExtraKeysSectionContent(
    keyStates: SnapshotStateMap<String, Boolean>,
    colors: N.U0_2
) {
    Column(modifier = Modifier.padding(LorriTecDimens.cardPadding)) {
        // Only entries whose value is true are counted, so with five keys in the map and two of
        // them true, enabledCount is 2.
        val enabledCount = keyStates.values.count { it }
        // The total comes from the full key list rather than from keyStates, so keys missing from
        // the map still count toward it.
        val totalAvailable = ExtraKeysPreference.allKeys.size
        Text(
            text = stringResource(
                R.string.settings_extra_keys_enabled,
                enabledCount,
                totalAvailable
            ),
            style = LorriTecType.titleSection,
            color = colors.onSurface
        )
        Text(
            text = stringResource(R.string.settings_extra_keys_section_desc),
            style = LorriTecType.body,
            color = colors.onSurfaceVariant
        )
    }
}
