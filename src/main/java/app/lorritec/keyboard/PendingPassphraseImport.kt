package app.lorritec.keyboard

import android.net.Uri

/**
 * An import waiting to run: its kind and the Uri of its source.
 */
data class PendingPassphraseImport(
  @JvmField val kind: ImportSource,
  @JvmField val uri: Uri,
) {
  companion object {
    /** A full backup that waits for its passphrase; a retry follows a wrong one. */
    fun FullBackup(uri: Uri, retryingWrongPassword: Boolean) = PendingPassphraseImport(ImportSource.FULL_BACKUP, uri)
  }
}
