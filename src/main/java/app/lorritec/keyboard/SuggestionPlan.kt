package app.lorritec.keyboard

internal class SuggestionPlan(val suggestions: List<String>, val start: Int, val end: Int) {

    override fun toString(): String = "Plan(start=$start, end=$end, suggestions=$suggestions)"

    override fun hashCode(): Int = (start.hashCode() * 31 + end.hashCode()) * 31 + suggestions.hashCode()

    /**
     * Equality compares start, end and the suggestion list in order. hashCode uses the same fields
     * so equal plans hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuggestionPlan) return false
        if (start != other.start || end != other.end) return false
        return suggestions == other.suggestions
    }
}
