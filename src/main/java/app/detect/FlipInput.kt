package app.detect

/** Input bundle for [FlipResolver.resolveFlip]. */
data class FlipInput(
    val committed: String,
    val rawStrokes: String?,
    val sentenceInitial: Boolean,
)
