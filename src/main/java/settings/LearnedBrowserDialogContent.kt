/*
 * Builds the passphrase dialog's body as a compiled-form composable lambda: a message, a
 * single-line passphrase field, an error line and a show-passphrase checkbox. The field and the
 * checkbox write straight back into the two state holders passed in, where the dialog's owner
 * reads them.
 */
package settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.VisualTransformation
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsViewModel

/**
 * The body of SelectionMenu's passphrase dialog: the passphrase field ([text]) shown through [transformation]
 * (masked unless [visible]), the view model's error of a refused try, and the toggle that shows the passphrase.
 */
class LearnedBrowserDialogContent(
    private val viewModel: SettingsViewModel,
    private val transformation: VisualTransformation,
    private val text: P.c0_2<String>,
    private val visible: P.c0_2<Boolean>,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(composer: Any?, changed: Any?) {
        Column {
            Text(stringResource(R.string.backup_restore_passphrase_message))
            // The field is marked as an error while the view model's selectionError is not null;
            // typing here does not clear it.
            OutlinedTextField(
                value = text.value,
                onValueChange = { text.value = it },
                label = { Text(stringResource(R.string.backup_password_placeholder)) },
                visualTransformation = transformation,
                isError = viewModel.selectionError.value != null,
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            // Any non-null error is shown through toString.
            viewModel.selectionError.value?.let { Text(it.toString(), color = MaterialTheme.colorScheme.error) }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Only [visible] changes here; [transformation] is whatever the caller passed in.
                Checkbox(checked = visible.value, onCheckedChange = { visible.value = it })
                Text(stringResource(R.string.backup_show_password))
            }
        }
    }
}
