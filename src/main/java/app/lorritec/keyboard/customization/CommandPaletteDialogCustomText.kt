/*
 * Shows a confirm button for custom text only while the text input is visible. Pressing it hands
 * every state holder to confirmCustomText, and it is enabled only when the text is non-blank and
 * customTextValid is true.
 */
package app.lorritec.keyboard.customization

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.lorritec.keyboard.R

@Composable
internal fun RowScope.CommandPaletteDialogCustomText(
    customText: MutableState<String>, customTextValid: Boolean,
    pendingText: MutableState<String>, customLabel: MutableState<String>, editing: ShortSwipeMapping?, editLabel: String?,
    templateMode: MutableState<Boolean>, showTextInput: MutableState<Boolean>
) {
    if (showTextInput.value) {
        // Keyed on customTextValid, editing, editLabel and the holders themselves, so the lambda
        // is rebuilt when these change but not when a holder's text changes.
        val onConfirm = remember(
            customText, customTextValid, pendingText, customLabel, editing,
            editLabel, templateMode,
        ) {
            {
                confirmCustomText(
                    customTextValid, customText, pendingText, templateMode, editing,
                    editLabel, customLabel
                )
            }
        }
        // Text of only spaces keeps the button disabled even when customTextValid is true.
        TextButton(onClick = onConfirm, enabled = !customText.value.isBlank() && customTextValid) { Text(stringResource(R.string.enter_custom_text_confirm)) }
    }
}
