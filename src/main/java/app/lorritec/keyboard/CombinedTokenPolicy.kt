package app.lorritec.keyboard

/** Bound reference to [WordPredictor.isCombinedDictionaryToken] on [predictor]. */
internal class CombinedTokenPolicy(val predictor: WordPredictor) : Function1<String, Boolean> {
    /**
     * Holds no state of its own. Each call asks the predictor afresh.
     */
    override fun invoke(p1: String): Boolean {
        return predictor.isCombinedDictionaryToken(p1)
    }

}
