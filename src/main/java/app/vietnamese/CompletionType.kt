package app.vietnamese

/**
 * How a word of the field came to be there, as the sure-fix engine weighs it: only [eligible]
 * words get fixes, starting from [priorLogOdds] against a change.
 */
enum class CompletionType(val eligible: Boolean, val priorLogOdds: Double) {
    TYPED(true, 0.0),
    AUTO_CORRECTED(false, 0.0),
    AUTO_COMPLETED(true, 0.0),
    PICKED(false, 0.0),
    PASTED(false, 0.0),
}

/** The provenance of a token: how the word came to be in the field. */
typealias WordProvenance = CompletionType
