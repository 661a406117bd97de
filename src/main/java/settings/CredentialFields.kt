/*
 * Builds a password-change form as a composable lambda: an optional current-password field, new
 * and confirm fields, a switch, a length hint and an error line. All state lives in MutableState
 * holders owned by the caller, so the caller reads what was typed and writes firstState to show an
 * error. Editing any of the three fields resets firstState to null, so an error stays only until
 * the next keystroke. One visualTransformation is shared by all fields, so masking or revealing
 * applies to all of them at once.
 */
package settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import app.lorritec.keyboard.R
import androidx.compose.ui.unit.sp

/**
 * Returns a lambda rather than being composable itself, so the caller must invoke the result
 * inside composition, where stringResource can resolve. Each call makes a new lambda over the same
 * state holders.
 */
fun credentialFields(
    showFirstField: Boolean,
    visualTransformation: VisualTransformation,
    firstValue: MutableState<String>,
    firstState: MutableState<String?>,
    secondValue: MutableState<String>,
    thirdValue: MutableState<String>,
    checked: MutableState<Boolean>
): @Composable () -> Unit = {
    Column {
        // When hidden, firstValue is neither rendered nor changed, so it keeps whatever the caller
        // last stored.
        if (showFirstField) {
            // The password keyboard type and singleLine keep entry on one line, so Enter does not
            // insert a newline.
            TextField(
                value = firstValue.value,
                onValueChange = {
                    firstValue.value = it
                    firstState.value = null
                },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(text = stringResource(R.string.settings_currentPassword)) },
                visualTransformation = visualTransformation,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                singleLine = true
            )
            // The spacer sits inside the branch, so hiding the first field also removes its gap.
            Spacer(modifier = Modifier.height(8.dp))
        }
        // Clearing firstState here as well means an error raised for any field disappears once the
        // new password is edited.
        TextField(
            value = secondValue.value,
            onValueChange = {
                secondValue.value = it
                firstState.value = null
            },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(text = stringResource(R.string.settings_newPassword)) },
            visualTransformation = visualTransformation,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            singleLine = true
        )
        Spacer(modifier = Modifier.height(8.dp))
        // This composable never compares thirdValue with secondValue; it only stores what is
        // typed.
        TextField(
            value = thirdValue.value,
            onValueChange = {
                thirdValue.value = it
                firstState.value = null
            },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(text = stringResource(R.string.settings_confirmPassword)) },
            visualTransformation = visualTransformation,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            singleLine = true
        )
        // Toggling the switch writes checked but leaves firstState untouched, so a shown error
        // survives the toggle.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Switch(
                checked = checked.value,
                onCheckedChange = { checked.value = it }
            )
            Text(
                text = stringResource(R.string.settings_useHttpRpc),
                fontSize = 13.sp
            )
        }
        // Hint while the second field holds 1 to 11 characters
        if (secondValue.value.length > 0 && secondValue.value.length in 1..11) {
            // Only lengths 1 to 11 show this hint; an empty field and 12 or more show none. The 12
            // fills the message's format argument.
            Text(
                text = stringResource(
                    R.string.settings_invalidPassword_CharacterCount,
                    12
                ),
                color = MaterialTheme.colorScheme.error,
                fontSize = 11.sp
            )
        }
        // Error message, if one is set
        val value = firstState.value
        // firstState doubles as the error text: null shows nothing, and any string set by the
        // caller is shown until an edit above clears it.
        if (value != null) {
            Text(
                text = value,
                color = MaterialTheme.colorScheme.error,
                fontSize = 12.sp
            )
        }
    }
}
