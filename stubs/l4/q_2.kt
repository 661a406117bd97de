// Stands in for kotlinx.coroutines.flow.ReadonlyStateFlow under its shortened name: a read-only view of a state flow.
package l4

import kotlinx.coroutines.flow.StateFlow

class q_2<T>(flow: StateFlow<T>) : StateFlow<T> by flow
