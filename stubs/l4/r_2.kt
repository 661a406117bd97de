// Stand-in for kotlinx.coroutines' SafeFlow (kotlinx.coroutines.flow.flow { ... }) under its shortened name l4.r_2:
// collecting it runs the compiled block, a Function2 of (collector, continuation).
package l4

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class r_2<T>(private val block: (Any?, Any?) -> Any?) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        suspendCoroutineUninterceptedOrReturn<Any?> { cont -> block.invoke(collector, cont) }
    }
}
