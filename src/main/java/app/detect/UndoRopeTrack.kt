package app.detect

/**
 * A fully laid undo rope: `cumulativePrefixes` start empty, strictly
 * extend each other and end with the exact `deletedText`.
 */
data class UndoRopeTrack(
    val deletedText: String,
    @JvmField val cumulativePrefixes: ArrayList<String>,
) {
    /** Largest rope step; its prefix is the complete deleted text. */
    fun lastStepIndex() = cumulativePrefixes.size - 1
    // Step 0 is the empty prefix and restores nothing.

    init {
        require(deletedText.isNotEmpty()) { "nothing to restore" }
        // Two entries is the minimum: the empty step 0 plus one step that restores everything.
        require(cumulativePrefixes.size >= 2) { "a rope needs at least one step" }
        require(cumulativePrefixes.first().isEmpty()) { "step 0 restores nothing" }
        require(cumulativePrefixes.last() == deletedText) {
            "the last step restores the exact deleted text"
        }
        for (index in 1 until cumulativePrefixes.size) {
            val before = cumulativePrefixes[index - 1]
            val after = cumulativePrefixes[index]
            // Each step must add at least one character; e.g. "", "ab", "ab cd" is valid, while
            // repeating "ab" fails.
            require(after.length > before.length && after.startsWith(before)) {
                "steps must strictly extend each other"
            }
        }
    }
}
