package swipe

/** How well the configured layouts let swipe typing reach the letters of their languages. */
object SwipeCoverage {
    /** One layout: its letters missing from every key's main position, and those of them still on a key corner. */
    class LayoutCoverage(
        @JvmField val name: String,
        @JvmField val script: String?,
        @JvmField val missingLetters: String,
        @JvmField val cornerOnlyLetters: String,
        @JvmField val language: String?,
    )

    enum class IssueKind { SCRIPT_NOT_ROUTED, LETTERS_CORNER_ONLY, ALPHABET_INCOMPLETE }

    class Issue(@JvmField val layout: LayoutCoverage, @JvmField val kind: IssueKind, @JvmField val letters: String)

    class Report(
        @JvmField val issues: List<Issue>,
        @JvmField val unsupportedLanguages: List<String>,
        @JvmField val defaultLanguageUnsupported: Boolean,
    )

    /** "qz" gives "Q, Z". */
    @JvmStatic
    fun formatLetters(letters: String): String = letters.map { it.uppercaseChar() }.joinToString(", ")
}
