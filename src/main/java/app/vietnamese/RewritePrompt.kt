package app.vietnamese

/**
 * The prompt is kept as separate system and user parts.
 */
data class RewritePrompt(val system: String, val user: String) {
    /** System and user parts joined by a blank line. */
    fun combined(): String = "$system\n\n$user"
}
