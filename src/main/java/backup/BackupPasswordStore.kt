package backup

/**
 * The passphrase that encrypts full backups, kept for the session once the user has set or
 * entered it; its tier tells how hard it is to guess.
 */
class BackupPasswordStore {

    enum class PasswordTier { NONE, BRUTEFORCEABLE, HARD }

    @Volatile
    private var passphrase: CharArray? = null

    /** A copy of the passphrase, or null when none is set; the caller may wipe it. */
    fun cachedPassphrase(): CharArray? = passphrase?.copyOf()

    fun remember(value: CharArray?) {
        passphrase?.fill(' ')
        passphrase = value?.copyOf()
    }

    fun tier(): PasswordTier {
        val p = passphrase ?: return PasswordTier.NONE
        val kinds = listOf<(Char) -> Boolean>(Char::isLowerCase, Char::isUpperCase, Char::isDigit, { c: Char -> !c.isLetterOrDigit() })
            .count { test -> p.any(test) }
        return if (p.size >= 12 && kinds >= 3) PasswordTier.HARD else PasswordTier.BRUTEFORCEABLE
    }
}
