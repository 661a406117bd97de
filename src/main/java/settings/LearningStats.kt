package settings

/** What the keyboard has learned on this device, as the privacy section counts it. */
data class LearningStats(
    val dictionaryWords: Int,
    val correctionMappings: Int,
    val frequencyWords: Int,
    val clipboardHistoryCount: Int,
    val languageModelLoaded: Boolean,
) {
    /** Nothing learned: no words, mappings or frequencies. The clipboard is counted apart. */
    fun isEmpty(): Boolean = dictionaryWords == 0 && correctionMappings == 0 && frequencyWords == 0
}
