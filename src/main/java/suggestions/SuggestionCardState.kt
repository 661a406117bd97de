package suggestions

/** The state of a suggestion card: the [listener] that its actions go to. */
class SuggestionCardState {
    /** Takes the card's actions. */
    fun interface Listener {
        fun onAction(action: SuggestionCard.Action)
    }

    var listener: Listener? = null
}
