package app.lorritec.keyboard

/** Builds the context the Vietlish swipe decoders (DecodeTask, DecodeTask2) score their candidates after. */
object PredictionRegistry {
    /** The previous [words] (blank ones dropped) as a scoring context with the given flags; none gives [Dictionary.ScoringConfig.NONE]. */
    @JvmStatic
    fun buildContext(
        words: List<String>,
        lockFullContext: Boolean,
        shortlistTrimmed: Boolean,
        contractionCascade: Boolean,
    ): Dictionary.ScoringConfig {
        val context = words.filter { it.isNotBlank() }
        if (context.isEmpty()) return Dictionary.ScoringConfig.NONE
        return Dictionary.ScoringConfig(context, lockFullContext, shortlistTrimmed, contractionCascade)
    }
}
