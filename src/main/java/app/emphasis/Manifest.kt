package app.emphasis

/**
 * The emphasis marks a word can be wrapped in ([EmphasisParser.parseEmphasis]): pairs of distinct marks
 * (0, 1, 5), one mark on both sides (2, 6), the single star (3) and the double star (4).
 */
enum class Manifest(val openMark: String, val closeMark: String) {
    PARENTHESES("(", ")"),
    QUOTES("\u201C", "\u201D"),
    UNDERSCORE("_", "_"),
    ITALIC("*", "*"),
    BOLD("**", "**"),
    BRACKETS("[", "]"),
    STRIKETHROUGH("~~", "~~"),
}
