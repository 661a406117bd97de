package app.lorritec.keyboard

/**
 * Saves the edited meaning and weight (clamped to 1..255) of [word]. Only a [KeyboardStore]
 * also takes [priority]. Afterwards the list is reloaded and a hosting
 * [DictionaryManagerActivity] is notified; any failure is shown as an error.
 */
internal suspend fun WordEditSaveAction(
    weight: Int,
    owner: CoroutineScopeHolder,
    word: DictionaryWord,
    meaning: String,
    priority: BoostLevel,
) {
    try {
        // Example: a weight of 0 is saved as 1, and 300 as 255.
        val clamped = weight.coerceIn(1, 255)
        val dataSource = owner.dataSource
        // Any other data source ignores priority.
        if (dataSource is KeyboardStore) {
            dataSource.updateWordWithBoost(word.word, meaning, clamped, priority)
        } else {
            dataSource.updateWord(word.word, meaning, clamped)
        }
        // The list is reloaded before the host is told about the change.
        owner.reload()
        val host = owner.e()
        if (host is DictionaryManagerActivity) {
            host.onWordsChanged()
        }
    } catch (e: Exception) {
        CoroutineScopeHolder.showError(owner, R.string.error_save_failed, e)
    }
}
