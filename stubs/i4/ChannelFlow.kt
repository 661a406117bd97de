// Stands in for kotlinx.coroutines.flow.internal's withContextUndispatched (internal in kotlinx-coroutines) under its
// short package i4: hands on to the real one, which runs block(value) in newContext without dispatching.
package i4

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

suspend fun <T, V> withContextUndispatched(newContext: CoroutineContext, value: V, countOrElement: Any, block: suspend (V) -> T): T =
    suspendCoroutineUninterceptedOrReturn { cont ->
        n4.CoroutineInternals.withContextUndispatched(newContext, value, countOrElement, block, cont)
    }
