@file:JvmName("BackupDialogs")

package backup

import android.net.Uri
import android.util.Log
import app.lorritec.keyboard.BackupRestoreManager
import app.lorritec.keyboard.PendingPassphraseImport
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import app.settings.backup.ExceptionDialogAction
import app.settings.backup.handleDecryptException
import app.settings.backup.importFullBackup
import app.settings.backup.resetBackupPolicy
import app.settings.backup.showErrorDialog as showSettingsErrorDialog
import app.settings.backup.showFilePickerError
import app.settings.backup.showImportFailure

/**
 * The settings' backup dialogs and prompts as the compiled-form actions call them; each hands on
 * to the settings' backup handlers.
 */

/** An import that goes on without a passphrase first drops the override and policy of an earlier attempt. */
fun handleMissingPassphrase(activity: SettingsActivity) = activity.resetBackupPolicy()

/** The full backup at [uri], imported again with the passphrase the user entered. */
fun importWithPassphrase(activity: SettingsActivity, uri: Uri, passphrase: CharArray?) =
    activity.importFullBackup(uri, passphrase)

/** A file picker that could not be opened. */
fun showLaunchError(activity: SettingsActivity, error: Exception) = activity.showFilePickerError(error)

fun showErrorDialog(activity: SettingsActivity, title: String?, message: String?) =
    activity.showSettingsErrorDialog(title, message)

fun SettingsActivity.showImportThrowable(titleRes: Int, messageRes: Int, exception: Throwable) =
    showImportFailure(titleRes, messageRes, exception)

/**
 * What the settings screen does when the import of [pending] failed with [error]: a backup that
 * could not be decrypted prompts for its passphrase (again), any other failure shows its dialog.
 */
fun importFailureAction(error: Exception, passphrase: CharArray?, pending: PendingPassphraseImport, what: String): (SettingsActivity) -> Any? =
    if (error is BackupRestoreManager.BackupDecryptException) {
        { activity: SettingsActivity ->
            activity.handleDecryptException(error, passphrase, R.string.backup_import_failed_title, R.string.backup_import_failed_message, pending)
        }
    } else {
        Log.e("SettingsActivity", "$what failed", error)
        ExceptionDialogAction(error, 0)
    }
