/*
 * Shows a preset's string resource as small 11sp text, kept to one line and ending in an ellipsis
 * when it does not fit.
 */
package app.lorritec.keyboard.customization

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

@Composable
private fun TimestampPresetLabel(preset: TimestampPreset) {
    Text(
        stringResource(preset.labelRes),
        fontSize = 11.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}
