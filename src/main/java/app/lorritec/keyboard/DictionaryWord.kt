package app.lorritec.keyboard

/**
 * A word of the dictionary screen: its frequency, whether it is offered, and how strongly swipe
 * typing prefers it.
 */
data class DictionaryWord(
    val word: String,
    val frequency: Int,
    val enabled: Boolean = true,
    val swipePriority: BoostLevel = BoostLevel.NORMAL,
)
