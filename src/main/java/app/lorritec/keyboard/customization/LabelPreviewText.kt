package app.lorritec.keyboard.customization

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.lorritec.keyboard.R

/**
 * Placeholder of the label field: the icon preview in icon mode, otherwise the default label.
 */
@Composable
internal fun LabelPreviewText(isIconMode: Boolean, iconPreviewText: String?, defaultLabel: String) {
    // Icon mode without a preview string falls back to the default label, the same as text mode.
    if (isIconMode && iconPreviewText != null) {
        Text(stringResource(R.string.customization_label_placeholder_icon, iconPreviewText))
    } else {
        Text(defaultLabel) // Show default as hint
    }
}
