/*
 * Records whether a backup was encrypted and its export time, if known.
 */
package j2

data class BackupSourceInfo(
    val encrypted: Boolean,
    val exportTimestampMs: Long?,
) {
    companion object {
        /**
         * Unencrypted, with no known export time.
         */
        val DEFAULT = BackupSourceInfo(encrypted = false, exportTimestampMs = null)
    }
}
