/*
 * Wraps a collector so that each emit runs it in a fixed context through withContextUndispatched,
 * reusing thread-context data computed once at construction.
 */
package app.flow

import i4.withContextUndispatched
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import n4.threadContextElements

class UndispatchedContextCollector<T>(
    collector: FlowCollector<T>,
    emitContext: CoroutineContext
) : FlowCollector<T> {
    private val emitContextValue = threadContextElements(emitContext)
    private val emitRef: suspend (T) -> Unit = { collector.emit(it) }
    private val emitContext = emitContext

    override suspend fun emit(value: T) = withContextUndispatched(emitContext, value, emitContextValue, emitRef)
}
