package panel

/** Keeps the matches of a pattern in [line] that [kind] asks for: 1, a match that starts the line's text (after its indent). */
class MatchFilter(val line: String, val kind: Int) : (MatchResult) -> Boolean {
    override fun invoke(match: MatchResult): Boolean = match.range.first == line.length - line.trimStart().length
}
