// Stands in for kotlinx.coroutines.flow.StateFlowImpl under its shortened name: a MutableStateFlow made by
// MutableStateFlow(initial); j(expect, update) sets the value, unconditionally when expect is null.
package l4

import kotlinx.coroutines.flow.MutableStateFlow

class C_2<T> private constructor(private val flow: MutableStateFlow<T>) : MutableStateFlow<T> by flow {
    constructor(initial: T) : this(MutableStateFlow(initial))

    @Suppress("UNCHECKED_CAST")
    fun j(expect: Any?, update: Any?): Boolean =
        if (expect == null) {
            flow.value = update as T
            true
        } else {
            flow.compareAndSet(expect as T, update as T)
        }
}
