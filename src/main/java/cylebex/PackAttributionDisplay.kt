package cylebex

/**
 * A pack's license, attribution and source entries as shown to the user.
 */
data class PackAttributionDisplay(
    val license: String?,
    val attribution: String?,
    val sources: List<Source>,
) {
    /** One source entry and whether it is shown as a link. */
    data class Source(val text: String, val isLink: Boolean)

    companion object {
        // An http or https URL without whitespace.
        val httpUrl = Regex("^https?://\\S+$", RegexOption.IGNORE_CASE)
        val whitespace = Regex("\\s+")
    }
}
