/*
 * Draws the title row of the collected-data viewer, with the title text at the start and an icon
 * button at the end, pushed apart across the full width by SpaceBetween.
 */
package app.lorritec.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity

internal class DataViewerDialogContent(private val activity: SettingsActivity) {
    @Composable
    operator fun invoke() {
        // Title row with action button
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(
                text = stringResource(R.string.collected_data_viewer_title),
            )
            // A click hands control to a CloseDialogAction built from the same activity, and the
            // icon comes from the shared ComposeLambdas.settings content.
            IconButton(
                onClick = CloseDialogAction(activity),
                content = ComposeLambdas.settings,
            )
        }
    }
}
