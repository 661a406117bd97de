// Stand-ins for Jetpack Compose's compiled suspend lambdas of collectAsState, produceState and snapshotFlow
// (androidx.compose.runtime.SnapshotStateKt) under their shortened compiled-form names P.V0_2, P.U0_2 and P.W0_2.
// Each is a Function2 of (receiver, continuation), as the compiled form calls a suspend lambda.
package P

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

@Suppress("UNCHECKED_CAST")
private fun start(cont: Any?, body: suspend () -> Unit): Any? =
    body.startCoroutineUninterceptedOrReturn(cont as Continuation<Unit>)

/** collectAsState's producer: collects the flow into the produce-state scope, in context unless it is empty. */
class V0_2(private val context: CoroutineContext, private val flow: Flow<*>, completion: Continuation<*>?) : (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, cont: Any?): Any? = start(cont) {
        val state = scope as MutableState<Any?>
        if (context == EmptyCoroutineContext) flow.collect { state.value = it }
        else withContext(context) { flow.collect { state.value = it } }
    }
}

/** produceState's effect: runs the producer on a produce-state scope over state, in the effect's coroutine. */
class U0_2(private val producer: (Any?, Any?) -> Any?, private val state: c0_2<Any?>, completion: Continuation<*>?) : (Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, cont: Any?): Any? {
        val context = (scope as CoroutineScope).coroutineContext
        val produceScope = object : ProduceStateScope<Any?>, MutableState<Any?> by state {
            override val coroutineContext: CoroutineContext = context
        }
        return producer.invoke(produceScope, cont)
    }
}

/** snapshotFlow's body: emits the block's value, then each new value that a frame later differs from the last. */
class W0_2(private val block: () -> Any?, completion: Continuation<*>?) : (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(collector: Any?, cont: Any?): Any? = start(cont) {
        val out = collector as FlowCollector<Any?>
        var last = block()
        out.emit(last)
        while (true) {
            delay(16)
            val next = block()
            if (next != last) {
                last = next
                out.emit(next)
            }
        }
    }
}
