package settings

import backup.BackupPasswordStore

/**
 * The set-password dialog's last step (PasswordSubmitAction's validator, once the current passphrase matched and the
 * new one was confirmed): [new] becomes the backup passphrase. Null means done; there is no error left to show.
 */
class KeyModel(private val store: BackupPasswordStore) : (CharArray) -> String? {
    override fun invoke(new: CharArray): String? {
        store.remember(new)
        // The store keeps its own copy: the typed one is wiped.
        new.fill(' ')
        return null
    }
}
