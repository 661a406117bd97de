package settings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * What CoroutineLauncher launches for one listed item ([input], whose key is [key]): [predicate] runs on the IO
 * dispatcher (the work on the item, true when it was done); when it was, the item's row (the one whose key
 * [keyMapper] gives as [key]) leaves [itemsState], then [onAction] runs.
 */
class CoroutineLauncherBlock(
    @JvmField val onAction: Function0<*>,
    @JvmField val predicate: Function1<Any?, Boolean>,
    @JvmField val input: Any?,
    @JvmField val itemsState: P.c0_2<List<LabeledValue<Any?>>>,
    @JvmField val keyMapper: Function1<Any?, String>,
    @JvmField val key: String,
    completion: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val done = withContext(Dispatchers.IO) { predicate.invoke(input) }
        if (done) {
            itemsState.value = itemsState.value.filter { keyMapper.invoke(it.value) != key }
            onAction.invoke()
        }
    }
}
