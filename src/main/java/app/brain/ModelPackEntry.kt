package app.brain

data class ModelPackEntry(
    val sha256: String,
    val displayName: String,
    val sizeBytes: Long,
) {
    /**
     * Covers the same three fields that the generated equals compares.
     */
    override fun hashCode(): Int {
        var hash = sha256.hashCode()
        hash = 31 * hash + displayName.hashCode()
        hash = 31 * hash + sizeBytes.hashCode()
        return hash
    }
}
