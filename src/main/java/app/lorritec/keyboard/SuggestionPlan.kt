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

    /** A bar to show: its [words] with their [scores] and [metas] (aligned by index), and the entry to select. */
    data class Plan(val words: List<String>, val scores: List<Int>, val metas: List<SuggestionItem>, val selection: Int?)

    /** What the bar does with the typed word: keep it, put a correction first ([word]), or put a completion first. */
    class Decision(@JvmField val action: Action, @JvmField val word: String) {
        enum class Action { KEEP, AUTOCORRECT, SUGGEST }
    }

    /** Words that skip the correction check of the bar (none unless added). */
    object Unlisted {
        @JvmField val words: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()
    }
}
