package app.lorritec.keyboard

/** Gives the word scorer for a list of words (the words being ranked). */
fun interface ScorerMapper {
    fun map(words: List<String>): Dictionary.WordScorer
}
