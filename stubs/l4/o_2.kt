// Stand-in for kotlinx.coroutines' wrapping collector under the shortened compiled-form name l4.o_2, the wrapper that
// R.c_2 hands its source instead of the collector itself: each value is handed on to the wrapped collector.
package l4

import kotlinx.coroutines.flow.FlowCollector

class o_2<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) = collector.emit(value)
}
