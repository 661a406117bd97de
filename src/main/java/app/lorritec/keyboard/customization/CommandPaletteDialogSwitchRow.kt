/*
 * Renders a checkbox that writes straight into the caller's templateMode state, so every reader of
 * that state sees the toggle. While template mode is on, it shows a hint and, if
 * DynamicTemplate.isValid rejects the current custom text, an error line below it.
 */
package app.lorritec.keyboard.customization

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import app.lorritec.keyboard.R

@Composable
internal fun ColumnScope.CommandPaletteDialogSwitchRow(templateMode: MutableState<Boolean>, customText: MutableState<String>) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = templateMode.value, onCheckedChange = { templateMode.value = it })
        Text(stringResource(R.string.swipe_dialog_mode_template))
    }
    if (templateMode.value) Text(stringResource(R.string.swipe_dialog_mode_template_hint))
    // The error appears only in template mode; with the checkbox off, the text is not checked
    // here.
    if (templateMode.value && !DynamicTemplate.isValid(customText.value)) {
        Text(
            stringResource(R.string.swipe_custom_text_invalid_format),
            color = MaterialTheme.colorScheme.error
        )
    }
}
