package app.bigram

/**
 * Context continuation candidate.
 * @property word predicted next word.
 * @property frequency observed frequency of the continuation.
 * @property probability probability of the continuation.
 * @property fromTrigram true if the entry is sourced from the trigram cache.
 */
data class ContextContinuation(
    val word: String,
    @JvmField val frequency: Int,
    @JvmField val probability: Float,
    val fromTrigram: Boolean
)
