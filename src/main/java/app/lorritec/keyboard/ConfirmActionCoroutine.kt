package app.lorritec.keyboard

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The dictionary list's confirmed action (ActionClickListener4): the words of [words] (DictionaryWord rows or
 * plain words) leave [store], then [holder] shows its list again.
 */
class ConfirmActionCoroutine(
    private val store: KeyboardStore,
    private val words: List<*>,
    private val holder: CoroutineScopeHolder,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            for (item in words) {
                val word = (item as? DictionaryWord)?.word ?: item as? String ?: continue
                store.deleteWord(word)
            }
        }
        holder.reload()
    }
}
