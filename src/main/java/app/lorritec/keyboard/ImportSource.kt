package app.lorritec.keyboard

/** Which import waits for a passphrase, in the order the passphrase prompt dispatches on. */
enum class ImportSource { SETTINGS, FULL_BACKUP, CLIPBOARD, CLIPBOARD_ZIP, DICTIONARIES }
