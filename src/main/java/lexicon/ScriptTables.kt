package lexicon

/** Per-language letter folds that bring a pack's words into the encoder's alphabet. */
object ScriptTables {
    /** Language to letter to the letters it is typed as. */
    @JvmField
    val folds: Map<String, Map<Char, String>> = mapOf(
        "de" to mapOf('ß' to "ss", 'ẞ' to "ss", 'ä' to "a", 'ö' to "o", 'ü' to "u"),
        "da" to mapOf('æ' to "ae", 'ø' to "o", 'å' to "a"),
        "no" to mapOf('æ' to "ae", 'ø' to "o", 'å' to "a"),
        "pl" to mapOf('ł' to "l"),
    )

    /** Languages whose accents are dropped (é is typed as e). */
    @JvmField
    val flaggedLanguages: Set<String> = setOf("fr", "es", "pt", "it", "de", "pl", "cs", "ro", "tr", "nl", "sv", "fi", "hu")

    /** The Ukrainian letters that the Russian-style layout lacks. */
    @JvmField
    val ukrainianLetters: CharArray = charArrayOf('ґ', 'є', 'і', 'ї')
}
