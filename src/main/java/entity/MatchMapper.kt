package entity

/** Reads a value from a pattern's match; [kind] 17: the number that its first group holds. */
class MatchMapper(val kind: Int) : (MatchResult) -> Int {
    override fun invoke(match: MatchResult): Int = match.groupValues[1].toInt()
}
