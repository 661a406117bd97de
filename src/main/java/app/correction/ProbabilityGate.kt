package app.correction

/** The least probability at which a correction of each kind is made. */
enum class ProbabilityGate(val threshold: Float) {
    /** A one-letter slip that Telex read as a tone or vowel key: taken when more likely than not. */
    TELEX_OPERATOR_SLIP(0.5f),
    /** A same-base Vietnamese word that beats the typed one by a factor of 12 (ln 12 in log score). */
    SAME_BASE_VI(12f / 13f);

    fun accepts(probability: Float): Boolean = probability >= threshold
}
