// Stand-in for kotlinx.coroutines' dropWhile collector (FlowKt__LimitKt's dropWhile lambda) under the shortened
// compiled-form name l4.i_2: values are dropped while the predicate holds; from the first that fails it (matched set)
// on, every value is handed on to the collector.
package l4

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class i_2(
    private val matched: Ref.BooleanRef,
    private val collector: FlowCollector<Any?>,
    private val predicate: suspend (Any?) -> Boolean,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (matched.element) {
            collector.emit(value)
        } else if (!predicate(value)) {
            matched.element = true
            collector.emit(value)
        }
    }
}
