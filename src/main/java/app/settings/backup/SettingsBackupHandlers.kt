/*
 * Helpers for the settings screen that pick the backup file name and MIME type, import a full
 * backup, and turn failures into messages, dialogs or toasts. importFullBackup hands
 * runBackupImport two lambdas: the first does the import and returns a callback that takes the
 * activity, and the second takes the activity and the exception. Decrypt failures either set
 * passphraseModel so the user is asked for a passphrase, or go to showImportFailure. Error dialogs
 * are shown by writing into uiState rather than by building a dialog.
 */
package app.settings.backup

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.lorritec.keyboard.BackupRestoreManager
import app.lorritec.keyboard.DirectBootAwarePreferences
import app.lorritec.keyboard.ErrorCode
import app.lorritec.keyboard.ErrorMapper
import app.lorritec.keyboard.PendingPassphraseImport
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import j2.FileSpec
import tasks.runBackupImport

/**
 * Spec for a backup file. When backup encryption is on and [handleAllBackups] is off, the
 * `.ckenc` suffix is appended to [plainExtension] and a generic binary MIME type is used;
 * otherwise the caller-supplied [plainExtension] and [plainMimeType] are used as they are.
 */
fun SettingsActivity.backupFileSpec(plainExtension: String, plainMimeType: String): FileSpec =
    if (backupSettings().isEncryptionEnabled() && !handleAllBackups.value) {
        FileSpec(
            extension = plainExtension + ".ckenc",
            mimeType = "application/octet-stream",
        )
    } else {
        FileSpec(extension = plainExtension, mimeType = plainMimeType)
    }

/**
 * The throwable is mapped to an ErrorCode through ErrorMapper and that code's string resource is
 * loaded; a null error gives the UNKNOWN message.
 */
fun SettingsActivity.errorMessage(error: Throwable?): String =
    getString((error?.let(ErrorMapper::toErrorCode) ?: ErrorCode.UNKNOWN).messageRes)

/** [errorMessage] for callers that hold the activity. */
@JvmName("errorMessageOf")
fun errorMessage(activity: SettingsActivity, error: Throwable?): String = activity.errorMessage(error)

/**
 * Parts are separated by a blank line, so joinLines("a", "b") gives "a\n\nb", a single part comes
 * back unchanged, and no parts give an empty string.
 */
fun joinLines(vararg parts: String): String = buildString {
    parts.forEachIndexed { index, part ->
        if (index > 0) append("\n\n")
        append(part)
    }
}

/**
 * Imports a full backup from [uri] in the background. Without a [passphrase] the backup
 * encryption settings are reset first; a decryption failure may prompt for a passphrase.
 */
fun SettingsActivity.importFullBackup(uri: Uri, passphrase: CharArray?) {
    // A call without a passphrase clears any passphrase override left from an earlier attempt and
    // restores the default encryption policy.
    if (passphrase == null) {
        resetBackupPolicy()
    }
    // These are read here and captured, so the import lambda uses them instead of going back to
    // the activity.
    val context = applicationContext
    val backupManager = backupRestoreManager()
    val prefs = sharedPreferences()

    runBackupImport(
        {
            val result = backupManager.importFullBackup(uri, prefs)
            if (result.success) {
                // Preferences are copied and the broadcast is sent only when the import reports
                // success; a failed result still reaches onImportSuccess with that result.
                DirectBootAwarePreferences.copy_preferences_to_protected_storage(
                    context, prefs,
                )
                LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(Intent("app.lorritec.keyboard.ACTION_DICTIONARY_IMPORTED"))
            }
            { activity: SettingsActivity ->
                onImportSuccess(activity, result, R.string.settings_import_full_backup_title)
            }
        },
        { activity: SettingsActivity, exception: Throwable ->
            if (exception is BackupRestoreManager.BackupDecryptException) {
                // retryingWrongPassword is true whenever a passphrase was supplied, so the prompt
                // it reopens is treated as a retry.
                activity.handleDecryptException(
                    error = exception,
                    passphrase = passphrase,
                    failureTitle = R.string.settings_import_full_backup_title,
                    failureMessage = R.string.settings_import_full_backup_failed,
                    pending = PendingPassphraseImport.FullBackup(
                        uri, retryingWrongPassword = passphrase != null,
                    ),
                )
            } else {
                activity.showImportFailure(
                    R.string.settings_import_full_backup_title,
                    R.string.settings_import_full_backup_failed,
                    exception,
                )
            }
        },
    )
}

fun SettingsActivity.resetBackupPolicy() {
    backupRestoreManager().encryptionPolicy = BackupRestoreManager.EncryptionPolicy.UI_DEFAULT
    backupRestoreManager().importPassphraseOverride = null
}

fun SettingsActivity.handleDecryptException(
    error: BackupRestoreManager.BackupDecryptException,
    passphrase: CharArray?,
    failureTitle: Int,
    failureMessage: Int,
    pending: PendingPassphraseImport,
) {
    // Only a missing password or a wrong or corrupt one leads to a passphrase prompt; every other
    // reason ends the import with a failure dialog.
    when (error.reason) {
        ErrorCode.NO_BACKUP_PASSWORD,
        ErrorCode.WRONG_PASSWORD_OR_CORRUPT,
        -> {
            // The "incorrect password" text appears only if this attempt already used a
            // passphrase, so the first prompt has no error.
            passphraseModel.selectionError.value =
                if (passphrase != null) getString(R.string.settings_encrypted_backup_prompt_incorrect_password)
                else null
            Log.i("SettingsActivity", "Prompting for backup passphrase: ${error.message}")
            // Setting the pending import last stores what should be retried once a passphrase is
            // entered.
            passphraseModel.selection.value = pending
        }
        else -> {
            Log.w("SettingsActivity", "Encrypted import refused: ${error.message}", error)
            showImportFailure(failureTitle, failureMessage, error.reason)
        }
    }
}

/**
 * messageRes must take one format argument, which is filled with the reason's own message; a null
 * reason uses UNKNOWN.
 */
fun SettingsActivity.showImportFailure(titleRes: Int, messageRes: Int, reason: ErrorCode?) {
    showErrorDialog(
        title = getString(titleRes),
        message = getString(messageRes, getString((reason ?: ErrorCode.UNKNOWN).messageRes)),
    )
}

fun SettingsActivity.showImportFailure(titleRes: Int, messageRes: Int, exception: Throwable) {
    showImportFailure(titleRes, messageRes, ErrorMapper.toErrorCode(exception))
}

/** The failure dialog under the name the original actions call. */
fun SettingsActivity.showImportThrowable(titleRes: Int, messageRes: Int, exception: Throwable) = showImportFailure(titleRes, messageRes, exception)

@JvmName("showErrorDialogOf")
fun showErrorDialog(activity: SettingsActivity, title: String?, message: String?) = activity.showErrorDialog(title, message)

fun SettingsActivity.showErrorDialog(title: String?, message: String?) {
    // The title goes into searchQuery and the message into errorMessage, and showDialog is set
    // last, after both are in place.
    uiState().searchQuery.value = title
    uiState().errorMessage.value = message
    uiState().showDialog.value = true
}

fun SettingsActivity.showFilePickerError(error: Exception) {
    Log.w("SettingsActivity", "File picker could not be launched", error)
    // The launch error is mapped through errorMessage and shown as a short toast instead of a
    // dialog.
    val message = getString(R.string.file_picker_could_not_be_launched, errorMessage(error))
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
