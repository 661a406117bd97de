/*
 * Lays out the body of a label-confirmation dialog: a title, the action description, a text field
 * for the label, a preview card and Cancel/Confirm buttons. The label text belongs to the caller:
 * currentLabel comes in, and edits go back out only through onLabelChange. The preview card and
 * the field both read that same currentLabel. The two buttons only forward onCancel and onConfirm,
 * so anything that happens on confirm is up to the caller.
 */
package app.lorritec.keyboard.customization

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.lorritec.keyboard.R

@Composable
private fun ColumnScope.LabelConfirmationContent(
    actionDescription: String,
    isIconMode: Boolean,
    iconPreviewText: String?,
    defaultLabel: String,
    currentLabel: String,
    onLabelChange: (String) -> Unit,
    onCancel: () -> Unit,
    onConfirm: () -> Unit
) {
    Column(
        modifier = Modifier.padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.customization_label_confirm_title),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge
        )

        Spacer(modifier = Modifier.height(8.dp))

        Text(
            text = actionDescription,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )

        Spacer(modifier = Modifier.height(16.dp))

        // The icon case wraps the preview in brackets; otherwise the default label is quoted, so a
        // defaultLabel of Tab becomes "Tab" with the quote marks.
        val supporting: String = if (isIconMode && iconPreviewText != null) {
            "[$iconPreviewText]"
        } else {
            "\"$defaultLabel\""
        }
        OutlinedTextField(
            value = currentLabel,
            onValueChange = {
                // Limit to 4 characters
                if (it.length <= 4) {
                    // An edit longer than 4 characters is dropped whole, not truncated, so the
                    // field keeps its old value. For example, pasting "HELLO" into an empty field
                    // leaves it empty. Length counts UTF-16 units, so one emoji stored as a
                    // surrogate pair uses 2 of the 4.
                    onLabelChange(it)
                }
            },
            label = {
                Text(stringResource(R.string.customization_label_hint))
            },
            placeholder = {
                LabelPreviewText(isIconMode, iconPreviewText, defaultLabel)
            },
            supportingText = {
                LabelDescriptionText(isIconMode, supporting)
            },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )

        Spacer(modifier = Modifier.height(8.dp))

        val context = LocalContext.current

        // Current label display with font preview
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer)
        ) {
            // This previews what currentLabel renders as, and it falls back to the default label
            // while the field is blank.
            CurrentLabelDisplay(currentLabel, isIconMode, defaultLabel)
        }

        Spacer(modifier = Modifier.height(16.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Both buttons get weight 1f, so they split the row equally around the 12dp gap.
            TextButton(
                onClick = onCancel,
                modifier = Modifier.weight(1f)
            ) {
                Text(stringResource(R.string.cancel))
            }

            Button(
                onClick = onConfirm,
                modifier = Modifier.weight(1f)
            ) {
                Text(stringResource(R.string.customization_label_confirm))
            }
        }
    }
}
