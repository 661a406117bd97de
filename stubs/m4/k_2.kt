// Stand-in for kotlinx.coroutines' Flow (kotlinx.coroutines.flow.Flow) under the shortened compiled-form name m4.k_2,
// as R.c_2 and ViewTransformHelper call it: b(collector) is collect(collector).
package m4

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

interface k_2<T> : Flow<T> {
    suspend fun b(collector: FlowCollector<T>) = collect(collector)
}
