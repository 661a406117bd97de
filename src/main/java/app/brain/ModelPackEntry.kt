/*
 * Describes one model pack entry by size, SHA-256 string and display name, and hashes all three
 * starting from the hash string.
 */
package app.brain

data class ModelPackEntry(
    val sizeBytes: Long,
    val sha256: String,
    val displayName: String,
) {
    override fun hashCode(): Int {
        var hash = sha256.hashCode()
        hash = 31 * hash + displayName.hashCode()
        hash = 31 * hash + sizeBytes.hashCode()
        return hash
    }
}
