/*
 * Shows the field's supporting line: a fixed icon note in icon mode, otherwise a max-length hint.
 */
package app.lorritec.keyboard.customization

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.lorritec.keyboard.R

@Composable
internal fun LabelDescriptionText(isIconMode: Boolean, defaultDescription: String) {
    if (isIconMode) {
        Text(stringResource(R.string.customization_label_icon_note))
    } else {
        // The 4 matches the edit limit in LabelConfirmationContent; in icon mode
        // defaultDescription is not shown at all.
        Text(stringResource(R.string.customization_label_max_chars, 4, defaultDescription))
    }
}
