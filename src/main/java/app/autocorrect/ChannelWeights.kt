package app.autocorrect

/**
 * The weights of the autocorrect noisy channel: what each kind of edit between the typed word and
 * a dictionary word costs, and how much word frequency counts. Defaults mirror the channel
 * entries of AutocorrectTuning's settings.
 */
data class SettingsItemState(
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

    companion object {
        /** copy with a mask in the settings' compiled form: a set bit i keeps field i+1, a clear bit takes the value passed. */
        @JvmStatic
        @JvmName("copy\$default")
        fun copyMasked(state: SettingsItemState, distanceCost: Float, indelCost: Float, doubleCost: Float, transpositionCost: Float,
                       frequencyWeight: Float, aliasBonus: Float, shortDeletionCost: Float, shortDeletionScope: Any?,
                       maxCorrectionCost: Float, inflectionCost: Float, completionCost: Float, unfinishedWordMode: Any?, mask: Int): SettingsItemState {
            fun keep(bit: Int) = mask and (1 shl bit) != 0
            return SettingsItemState(
                if (keep(0)) state.distanceCost else distanceCost, if (keep(1)) state.indelCost else indelCost,
                if (keep(2)) state.doubleCost else doubleCost, if (keep(3)) state.transpositionCost else transpositionCost,
                if (keep(4)) state.frequencyWeight else frequencyWeight, if (keep(5)) state.aliasBonus else aliasBonus,
                if (keep(6)) state.shortDeletionCost else shortDeletionCost,
                if (keep(7)) state.shortDeletionScope else shortDeletionScope as ManifestException,
                if (keep(8)) state.maxCorrectionCost else maxCorrectionCost, if (keep(9)) state.inflectionCost else inflectionCost,
                if (keep(10)) state.completionCost else completionCost,
                // the unfinished-word mode is the one object the settings pass here; its bit is 11 or 12
                if (keep(11) && keep(12)) state.unfinishedWordMode else unfinishedWordMode as PackValidator,
            )
        }

        @JvmStatic
        fun copy(state: SettingsItemState, distanceCost: Float, indelCost: Float, doubleCost: Float, transpositionCost: Float,
                 frequencyWeight: Float, aliasBonus: Float, shortDeletionCost: Float, shortDeletionScope: Any?,
                 maxCorrectionCost: Float, inflectionCost: Float, completionCost: Float, unfinishedWordMode: Any?, mask: Int): SettingsItemState =
            copyMasked(state, distanceCost, indelCost, doubleCost, transpositionCost, frequencyWeight, aliasBonus, shortDeletionCost,
                shortDeletionScope, maxCorrectionCost, inflectionCost, completionCost, unfinishedWordMode, mask)
    }
}

/** The channel weights under the name the autocorrect tuning gives them. */
typealias WordsImportStats = SettingsItemState

/** For which words a dropped short letter costs [WordsImportStats.shortDeletionCost]; the settings' scope choice lists them in this order. */
enum class ManifestException(val key: String) {
    ALL("all"), HEBREW("hebrew");

    companion object {
        /** The scope stored under [key]; an unknown key gives the default, [HEBREW]. */
        @JvmStatic
        fun fromKey(key: String): ManifestException = entries.firstOrNull { it.key == key } ?: HEBREW
    }
}

/**
 * What autocorrect does with a word still being typed: complete it, suggest its completion, or keep it.
 * The settings offer only [choices]; SUGGEST is not offered there.
 */
enum class PackValidator(val key: String) {
    COMPLETE("complete"), SUGGEST("suggest"), KEEP("keep");

    companion object {
        @JvmField val choices: List<PackValidator> = listOf(COMPLETE, KEEP)

        /** The mode stored under [key]; an unknown key gives [KEEP]. */
        @JvmStatic
        fun fromKey(key: String): PackValidator = entries.firstOrNull { it.key == key } ?: KEEP
    }
}
