package app.lorritec.keyboard

/**
 * Saves a new [word] with its frequency (clamped to 1..255) and swipe [priority], then shows the
 * list again; any failure is shown as an error.
 */
internal suspend fun WordAddSaveAction(frequency: Int, owner: CoroutineScopeHolder, word: String, priority: BoostLevel) {
    try {
        owner.dataSource.addWord(word, frequency.coerceIn(1, 255), priority)
        owner.reload()
    } catch (e: Exception) {
        CoroutineScopeHolder.showError(owner, R.string.error_save_failed, e)
    }
}
