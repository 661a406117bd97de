package app.lorritec.keyboard

import android.net.Uri

/**
 * An import waiting to run: its kind and the Uri of its source.
 */
data class PendingPassphraseImport(
  val kind: PassphraseImportKind,
  val uri: Uri,
)
