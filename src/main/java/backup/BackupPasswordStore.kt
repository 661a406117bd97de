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

    /** The same copy, as the settings' passphrase check reads it. */
    fun getChars(): CharArray? = cachedPassphrase()

    fun remember(value: CharArray?) {
        passphrase?.fill(' ')
        passphrase = value?.copyOf()
    }

    /** Exports are encrypted while a passphrase is set. */
    fun isEncryptionEnabled(): Boolean = passphrase != null

    fun currentTier(): PasswordTier = tier()

    /** Sets [new] when [current] matches the passphrase set (null when there is none). */
    fun setPassword(current: CharArray?, new: CharArray): Boolean {
        if (!matches(current)) return false
        remember(new)
        return true
    }

    fun removePassword(current: CharArray): Boolean {
        if (passphrase == null || !matches(current)) return false
        remember(null)
        return true
    }

    private fun matches(given: CharArray?): Boolean {
        val p = passphrase ?: return true
        return given != null && java.security.MessageDigest.isEqual(String(p).toByteArray(), String(given).toByteArray())
    }

    fun tier(): PasswordTier {
        val p = passphrase ?: return PasswordTier.NONE
        val kinds = listOf<(Char) -> Boolean>(Char::isLowerCase, Char::isUpperCase, Char::isDigit, { c: Char -> !c.isLetterOrDigit() })
            .count { test -> p.any(test) }
        return if (p.size >= 12 && kinds >= 3) PasswordTier.HARD else PasswordTier.BRUTEFORCEABLE
    }
}
