package app.lorritec.keyboard

import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine body that decode.BiActionDispatcher launches in the word list's scope to switch
 * [word] on or off: the same steps as [toggleWord]'s (the store, then the list and the hosting
 * screen again; a failure shows an error).
 */
class ToggleWordCoroutine(
    private val list: CoroutineScopeHolder,
    private val word: DictionaryWord,
    private val enabled: Boolean,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            list.dataSource.toggleWord(word.word, enabled)
            list.loadWords(list.currentQuery, list.currentFilter)
            (list.activity as? DictionaryManagerActivity)?.onDictionaryChanged()
        } catch (e: Exception) {
            list.showError(2131821829, e)
        }
    }
}
