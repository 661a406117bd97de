/*
 * Renders the body of a dialog for editing a timestamp format pattern. It shows a title and hint,
 * a text field bound to the caller's MutableState, a grid of preset chips, and cancel and confirm
 * buttons. Typing goes through onPatternChanged and chips go through applyPreset, and both write
 * pattern.value. isValid, preview and errorMsg are fixed vals supplied by the caller, so this
 * class never checks the pattern itself. They show a new pattern's status only when a new instance
 * is built with fresh values.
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
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

class TimestampPatternContent(
    private val isValid: Boolean,
    private val pattern: MutableState<String>,
    private val presets: List<TimestampPreset>,
    private val preview: String,
    private val errorMsg: String,
    private val onDismiss: () -> Unit,
    private val onConfirm: (String) -> Unit,
) {
    /**
     * As an extension on ColumnScope, Content can only be called from inside a Column's content
     * lambda or another ColumnScope.
     */
    @Composable
    fun ColumnScope.Content() {
        Column(
            modifier = Modifier.padding(20.dp),
        ) {
            Text(
                text = stringResource(2131821744),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleLarge,
            )

            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = stringResource(2131821743),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )

            Spacer(modifier = Modifier.height(12.dp))

            OutlinedTextField(
                value = pattern.value,
                onValueChange = { onPatternChanged(pattern, it) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Pattern") },
                placeholder = { Text("yyyy-MM-dd HH:mm") },
                supportingText = { Text(if (isValid) preview else errorMsg) },
                singleLine = true,
                isError = !isValid,
            )

            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = stringResource(2131821732),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.labelMedium,
            )

            Spacer(modifier = Modifier.height(4.dp))
            // chunked(3) splits the presets into rows of up to three. For example, 7 presets give
            // rows of 3, 3 and 1. An empty list draws no rows, so only the surrounding spacers
            // remain.
            for (row in presets.chunked(3)) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    for (preset in row) {
                        AssistChip(
                            onClick = { applyPreset(preset, pattern) },
                            label = { Text(stringResource(preset.labelRes)) },
                            modifier = Modifier.weight(1f, fill = false),
                        )
                    }
                    // Pad a short last row with empty cells
                    repeat(3 - row.size) {
                        // Each filler takes weight 1, like a chip slot. A last row of 1 preset
                        // gets 3 - 1 = 2 fillers, so its chip stays in the first third of the row
                        // instead of spreading across it.
                        Spacer(
                            modifier = Modifier.weight(1f),
                        )
                    }
                }
                // Follows every row, including the last one.
                Spacer(modifier = Modifier.height(4.dp))
            }

            Spacer(modifier = Modifier.height(12.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Cancel only calls onDismiss. This class does not reset pattern, so whatever was
                // typed remains in the caller's state.
                OutlinedButton(
                    onClick = { onDismiss() },
                    modifier = Modifier.weight(1f),
                ) {
                    Text(stringResource(android.R.string.cancel))
                }
                Button(
                    onClick = { if (isValid) onConfirm(pattern.value) },
                    modifier = Modifier.weight(1f),
                    enabled = isValid,
                ) {
                    Text(stringResource(android.R.string.ok))
                }
            }
        }
    }

    /**
     * Replaces the whole text with the preset's pattern and discards anything typed. Unlike
     * onPatternChanged, it applies no length limit.
     */
    private fun applyPreset(
        preset: TimestampPreset,
        pattern: MutableState<String>,
    ) {
        pattern.value = preset.pattern
    }

    /**
     * Over-long input is dropped whole, not cut down, so the field keeps its previous value. A
     * 5000-character paste changes nothing, while exactly 4096 characters is accepted.
     */
    private fun onPatternChanged(
        pattern: MutableState<String>,
        newValue: String,
    ) {
        // Ignore input longer than 4096 characters
        if (newValue.length > 4096) return
        pattern.value = newValue
    }
}
