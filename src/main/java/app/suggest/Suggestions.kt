package app.suggest

import app.lorritec.keyboard.PredictionSource

/** The strip's suggested words, as app.listeners.ValueCallback orders them. */
object Suggestions {
    /**
     * One suggested [word] with its [score], whether the user [pinned] it, the [source] that proposed it and its [key];
     * ranked by score (highest first), then word, pinned first, source and key.
     */
    class Candidate(
        val word: String,
        val score: Float,
        val pinned: Boolean,
        val source: PredictionSource,
        val key: String,
    )
}
