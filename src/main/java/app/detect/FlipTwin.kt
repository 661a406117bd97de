package app.detect

/** A proposed other-language word, with the direction of the flip and why it was found. */
data class FlipTwin(
    val word: String,
    val direction: LabelSet,
    val reason: FlipReason,
)
