package autocorrect

/** Which words a short typed word may be corrected into: every word, or only the most common. */
enum class LexiconScope { ALL, COMMON }

/**
 * What autocorrect does with a word it cannot correct: nothing, suggest a completion, or complete
 * it in place.
 */
enum class CompletionMode { OFF, SUGGEST, COMPLETE }
