package app.lorritec.keyboard

/** Deletes a word from the data source, then refreshes the list and the activity's stats. */
internal suspend fun DictionaryManagerList.deleteWord(word: DictionaryWord) {
    // Any failure in deleting or refreshing is reported through showError. Stats refresh only when
    // hosted by DictionaryManagerActivity.
    try {
        dataSource.deleteWord(word.word)
        refreshList(currentQuery, currentFilter)
        (activity as? DictionaryManagerActivity)?.refreshStats()
    } catch (e: Exception) {
        showError(R.string.error_delete_word_failed, e)
    }
}
