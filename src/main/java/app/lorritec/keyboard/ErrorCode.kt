package app.lorritec.keyboard

/** Why a file operation failed, with the text that tells the user. */
enum class ErrorCode(@JvmField val messageRes: Int) {
    FILE_NOT_FOUND(R.string.backup_import_failed_generic),
    OUT_OF_SPACE(R.string.backup_import_failed_generic),
    NO_BACKUP_PASSWORD(R.string.backup_restore_passphrase_message),
    WRONG_PASSWORD_OR_CORRUPT(R.string.backup_password_incorrect),
    UNKNOWN(R.string.backup_import_failed_generic);

    /** The same text for the callers that read it through its getter. */
    fun getMessageRes(): Int = messageRes
}
