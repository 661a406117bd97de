package app.lorritec.keyboard

/** Guesses at the next word a Vietlish swipe may continue into. */
object BranchPredictor {
    /** One guessed continuation and its score. */
    class Branch(val word: String, val score: Float)
}
