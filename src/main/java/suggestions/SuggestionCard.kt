package suggestions

/** A card of suggestions; its buttons report an [Action]. */
class SuggestionCard {
    /** What a button of the card asks for. */
    interface Action
}
