package app.autocorrect

/**
 * The weights of the autocorrect noisy channel: what each kind of edit between the typed word and
 * a dictionary word costs, and how much word frequency counts. Defaults mirror the channel
 * entries of AutocorrectTuning's settings.
 */
data class WordsImportStats(
    val distanceCost: Float = 2.0f,
    val indelCost: Float = 1.5f,
    val doubleCost: Float = 1.0f,
    val transpositionCost: Float = 1.2f,
    val frequencyWeight: Float = 0.005f,
    val aliasBonus: Float = 0.25f,
    val shortDeletionCost: Float = 0.5f,
    val shortDeletionScope: ManifestException = ManifestException.HEBREW,
    val maxCorrectionCost: Float = 3.0f,
    val inflectionCost: Float = 1.0f,
    val completionCost: Float = 1.5f,
    val unfinishedWordMode: PackValidator = PackValidator.KEEP,
) {
    /** What a typed word that is only the start of a likelier word gets: kept, or completed; off with no completion cost. */
    val completionMode: autocorrect.CompletionMode
        get() = when {
            completionCost == Float.POSITIVE_INFINITY -> autocorrect.CompletionMode.OFF
            unfinishedWordMode == PackValidator.COMPLETE -> autocorrect.CompletionMode.COMPLETE
            else -> autocorrect.CompletionMode.SUGGEST
        }

    /** Shortest typed prefix for which the completion check runs. */
    val minCompletionPrefix: Int get() = 2

    /** Shortest typed prefix that may be completed in place. */
    val minCompletionLength: Int get() = 3

    /** Most letters a completion may add. */
    val maxCompletionExtra: Int get() = 4

    /** Least frequency-cost gap (0..255 scale) between the best completion and the runner-up. */
    val minCompletionGap: Float get() = 32.0f

    /** The predictor's names for the weights above. */
    val substitutionWeight: Float get() = distanceCost
    val shortWordPenalty: Float get() = shortDeletionCost
    val shortWordScope: autocorrect.LexiconScope
        get() = if (shortDeletionScope == ManifestException.ALL) autocorrect.LexiconScope.ALL else autocorrect.LexiconScope.COMMON
    val inflectionStemCost: Float get() = inflectionCost
}

/** For which scripts a dropped short letter costs [WordsImportStats.shortDeletionCost]. */
enum class ManifestException(val key: String) {
    NONE("none"), HEBREW("hebrew"), ALL("all");

    companion object {
        /** The scope stored under [key]; an unknown key gives the default, [HEBREW]. */
        @JvmStatic
        fun fromKey(key: String): ManifestException = entries.firstOrNull { it.key == key } ?: HEBREW
    }
}

/** What autocorrect does with a word still being typed: keep it, or offer its completion. */
enum class PackValidator(val key: String) {
    KEEP("keep"), COMPLETE("complete");

    companion object {
        @JvmField val choices: List<PackValidator> = entries

        /** The mode stored under [key]; an unknown key gives [KEEP]. */
        @JvmStatic
        fun fromKey(key: String): PackValidator = entries.firstOrNull { it.key == key } ?: KEEP
    }
}
