/*
 * Renders the backup password settings: a status line, set/change and remove buttons, a stored
 * switch for the intent passphrase preference, and the two dialogs those buttons open.
 * BackupSection owns all dialog visibility and tier state. PassphraseDialog and PassphraseField
 * only collect input and report back through callbacks whose Boolean result says whether the store
 * accepted it. Each dialog stays open until it is dismissed or its callback succeeds. On success,
 * BackupSection re-reads the tier from activity.backupPasswords() and asks the activity to refresh
 * its backup state.
 */
@file:JvmName("BackupRestoreSectionKt")

package settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import backup.BackupPasswordStore
import ui.selectableModifier

/** [BackupSection] as the compiled-form section lambdas (SettingsActionLambda3) call it. */
@Suppress("UNUSED_PARAMETER")
fun BackupSection(activity: SettingsActivity, composer: Any?, changed: Int) = BackupSection(activity)

/**
 * hasPassword is read from the activity on every recomposition. tier and the switch value are
 * remembered once, so they change only when this code writes them, and tier is re-read after each
 * successful set or remove.
 */
@Composable
fun BackupSection(activity: SettingsActivity) {
    // hasPassword decides which status line appears, whether the remove button is offered and
    // whether the dialog asks for the current password.
    val hasPassword = activity.backupPasswordSet.value
    var tier by remember { mutableStateOf(activity.backupPasswords().currentTier()) }
    var showSetPassword by remember { mutableStateOf(false) }
    var showRemoveConfirm by remember { mutableStateOf(false) }
    var setPasswordClicked by remember { mutableStateOf(false) }
    // The switch starts from the stored preference, which defaults to off when the key has never
    // been written. After that, onCheckedChange updates the local state and the preference
    // together.
    var allowIntentPassword by remember {
        mutableStateOf(activity.preferences().getBoolean("backup_allow_intent_passphrase", false))
    }

    Text(
        text = stringResource(R.string.backup_section_title),
        fontWeight = FontWeight.Bold,
        modifier = Modifier
            .padding(bottom = 4.dp)
            .then(selectableModifier(activity, "backup_password")),
    )

    // tier is shown only when hasPassword is true. When it is false, the error-coloured
    // unsupported status replaces it, whatever tier holds.
    if (hasPassword) {
        val tierText = when (tier) {
            BackupPasswordStore.PasswordTier.NONE -> R.string.backup_password_status_none
            BackupPasswordStore.PasswordTier.BRUTEFORCEABLE -> R.string.backup_password_status_bruteforceable
            BackupPasswordStore.PasswordTier.HARD -> R.string.backup_password_status_hard
        }
        Text(
            text = stringResource(tierText),
            color = MaterialTheme.colorScheme.primary,
            fontSize = 12.sp,
            modifier = Modifier.padding(bottom = 4.dp),
        )
    } else {
        Text(
            text = stringResource(R.string.backup_password_status_unsupported),
            color = MaterialTheme.colorScheme.error,
            fontSize = 12.sp,
            modifier = Modifier.padding(bottom = 4.dp),
        )
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // One button serves both a first-time set and a change; its label and the dialog's
        // current-password field both switch on hasPassword.
        OutlinedButton(
            onClick = {
                setPasswordClicked = true
                showSetPassword = true
            },
            modifier = Modifier.weight(1f),
        ) {
            Text(
                text = stringResource(
                    if (hasPassword) R.string.backup_change_password else R.string.backup_set_password
                ),
            )
        }
        // Removal needs an existing password, so otherwise the button is left out and the set
        // button, with the only weight in the row, takes the full width.
        if (hasPassword) {
            OutlinedButton(
                onClick = { showRemoveConfirm = true },
                modifier = Modifier.weight(1f),
            ) {
                Text(text = stringResource(R.string.backup_remove_password))
            }
        }
    }

    Spacer(modifier = Modifier.height(8.dp))

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(selectableModifier(activity, "backup_allow_intent_password")),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = stringResource(R.string.backup_allow_intent_password),
                fontSize = 13.sp,
            )
            Text(
                text = stringResource(R.string.backup_allow_intent_password_hint),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 11.sp,
            )
        }
        Switch(
            checked = allowIntentPassword,
            onCheckedChange = { on ->
                allowIntentPassword = on
                activity.preferences().edit().putBoolean("backup_allow_intent_passphrase", on).apply()
            },
        )
    }

    Spacer(modifier = Modifier.height(12.dp))

    if (showSetPassword) {
        // PassphraseDialog calls onConfirm only after its length and match checks pass. A true
        // result hides the dialog and refreshes tier here, then PassphraseDialog calls onSaved, so
        // refreshBackupState runs after the new tier is stored.
        PassphraseDialog(
            hasPassword = hasPassword,
            onDismiss = { showSetPassword = false },
            onConfirm = { current, new ->
                val saved = activity.backupPasswords().setPassword(current, new)
                if (saved) {
                    // The tier is read back from the store rather than worked out from the new
                    // password, so the status line shows whatever class the store assigned.
                    tier = activity.backupPasswords().currentTier()
                    showSetPassword = false
                }
                saved
            },
            onSaved = { activity.refreshBackupState() },
        )
    }

    if (showRemoveConfirm) {
        // Removal reuses the single-field prompt. If removePassword returns false, none of the
        // state below changes and the prompt stays open showing its incorrect-password message.
        PassphraseField(
            onDismiss = { showRemoveConfirm = false },
            onSubmit = { password ->
                val removed = activity.backupPasswords().removePassword(password)
                if (removed) {
                    tier = activity.backupPasswords().currentTier()
                    // Unlike the set flow, the refresh happens inside the callback, because
                    // PassphraseField has no separate success hook.
                    activity.refreshBackupState()
                    showRemoveConfirm = false
                }
                removed
            },
        )
    }
}

/**
 * Generic password prompt that never closes itself: the caller closes it, either through onDismiss
 * or by dropping it from composition after onSubmit returns true. A false result shows the
 * incorrect-password message under the field.
 */
@Composable
fun PassphraseField(onDismiss: () -> Unit, onSubmit: (CharArray) -> Boolean) {
    var password by remember { mutableStateOf("") }
    var visible by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    val wrongPassword = stringResource(R.string.backup_password_incorrect)
    val transformation = if (visible) VisualTransformation.None else PasswordVisualTransformation()

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = {
                    // The submit callback reports whether the password was accepted
                    if (!onSubmit(password.toCharArray())) {
                        error = wrongPassword
                    }
                },
            ) {
                Text(stringResource(R.string.confirm))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) }
        },
        title = { Text(stringResource(R.string.import_enter_passphrase)) },
        text = {
            Column {
                OutlinedTextField(
                    value = password,
                    onValueChange = { password = it },
                    label = { Text(stringResource(R.string.backup_password_placeholder)) },
                    visualTransformation = transformation,
                    isError = error != null,
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                error?.let {
                    Text(it, color = MaterialTheme.colorScheme.error, fontSize = 12.sp)
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(checked = visible, onCheckedChange = { visible = it })
                    Text(stringResource(R.string.backup_show_password))
                }
            }
        },
    )
}

/**
 * Validates locally before calling onConfirm, and the checks run in order, so only the first
 * failing one sets the message. For example, a 5-character new password reports too short even if
 * the confirmation differs, and "abcdefgh" against "abcdefgx" reports a mismatch. Only a matching
 * pair of 8 or more characters reaches onConfirm, and a false result from it is shown as an
 * incorrect password.
 */
@Composable
fun PassphraseDialog(
    hasPassword: Boolean,
    onDismiss: () -> Unit,
    onConfirm: (CharArray?, CharArray) -> Boolean,
    onSaved: () -> Unit,
) {
    var currentPassword by remember { mutableStateOf("") }
    var newPassword by remember { mutableStateOf("") }
    var confirmPassword by remember { mutableStateOf("") }
    var visible by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    val wrongPassword = stringResource(R.string.backup_password_incorrect)
    // The 8 passed as the message's format argument is the same limit checked on confirm, so the
    // two must change together.
    val tooShort = stringResource(R.string.backup_password_too_short, 8)
    val mismatch = stringResource(R.string.backup_password_mismatch)
    // A single checkbox controls masking for all three fields at once.
    val transformation = if (visible) VisualTransformation.None else PasswordVisualTransformation()

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = {
                    when {
                        // length counts the String's UTF-16 code units, so 8 here is 8 code units,
                        // not necessarily 8 visible characters.
                        newPassword.length < 8 -> error = tooShort
                        newPassword != confirmPassword -> error = mismatch
                        // The current password is sent only when one already exists; for a
                        // first-time set, onConfirm receives null as its first argument.
                        !onConfirm(
                            if (hasPassword) currentPassword.toCharArray() else null,
                            newPassword.toCharArray(),
                        ) -> error = wrongPassword
                        else -> onSaved()
                    }
                },
            ) {
                Text(stringResource(R.string.confirm))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) }
        },
        title = {
            Text(
                stringResource(
                    if (hasPassword) R.string.backup_change_password else R.string.backup_set_password
                )
            )
        },
        text = {
            Column {
                // Shown only when a password exists, matching the null sent on confirm otherwise.
                if (hasPassword) {
                    OutlinedTextField(
                        value = currentPassword,
                        onValueChange = { currentPassword = it },
                        label = { Text(stringResource(R.string.backup_current_password)) },
                        visualTransformation = transformation,
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
                OutlinedTextField(
                    value = newPassword,
                    onValueChange = { newPassword = it },
                    label = { Text(stringResource(R.string.backup_password_placeholder)) },
                    visualTransformation = transformation,
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                OutlinedTextField(
                    value = confirmPassword,
                    onValueChange = { confirmPassword = it },
                    label = { Text(stringResource(R.string.backup_confirm_password)) },
                    visualTransformation = transformation,
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                // Only the latest failure's message is shown, since each failing branch overwrites
                // error.
                error?.let {
                    Text(it, color = MaterialTheme.colorScheme.error, fontSize = 12.sp)
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(checked = visible, onCheckedChange = { visible = it })
                    Text(stringResource(R.string.backup_show_password))
                }
            }
        },
    )
}
