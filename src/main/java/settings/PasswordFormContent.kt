/*
 * Lays out a password form whose state belongs to the caller. The typed text, the error slot and
 * the checkbox value all live in MutableState objects that are passed in, and the composable
 * writes user edits straight back into them, so a submit action sharing those states sees the
 * current input.
 */
package settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.lorritec.keyboard.R

/** Renders the password field, the strong encryption checkbox and the error message, if any. */
@Composable
private fun PasswordFormContent(
    colors: VisualTransformation,
    inputState: MutableState<String>,
    confirmState: MutableState<String?>,
    checkedState: MutableState<Boolean>,
) {
    Column {
        Text(
            text = stringResource(R.string.user_dictionary_enter_new_password),
            fontSize = 12.sp,
        )

        Spacer(modifier = Modifier.height(8.dp))

        // Each edit stores the new text and resets confirmState to null, so an error from an
        // earlier submit goes away as soon as the user changes the input. The transformation
        // passed as colors controls how the text is displayed, and the password keyboard type is
        // requested from the input method.
        OutlinedTextField(
            value = inputState.value,
            onValueChange = {
                inputState.value = it
                confirmState.value = null
            },
            modifier = Modifier.fillMaxWidth(),
            label = LearningDataLambdas.passwordLabel,
            visualTransformation = colors,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            singleLine = true,
        )

        // Strong encryption checkbox
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The checkbox only shows checkedState and changes when onCheckedChange writes the new
            // value back, so checkedState alone holds the choice.
            Checkbox(
                checked = checkedState.value,
                onCheckedChange = { checkedState.value = it },
            )
            // The label is a plain Text next to the checkbox with no click handler, so tapping it
            // does not toggle the option; only the Checkbox itself does.
            Text(
                text = stringResource(R.string.user_dictionary_strong_encryption),
                fontSize = 13.sp,
            )
        }

        // Error message
        confirmState.value?.let { error ->
            Text(
                text = error,
                color = MaterialTheme.colorScheme.error,
                fontSize = 12.sp,
            )
        }
    }
}
