package app.vietnamese

/** Scores [word] as the next word after [left] and before [right]: a log-probability, or NaN when it can't. */
interface Scorer {
    fun score(word: String, left: ArrayList<String>, right: ArrayList<String>): Double
}
