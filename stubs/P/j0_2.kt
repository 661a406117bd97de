// Stand-in for Jetpack Compose's SnapshotMutableStateImpl (androidx.compose.runtime.mutableStateOf) under its
// shortened compiled-form name P.j0_2: a mutable state that hands on to the engine's state, so reads and writes
// recompose as the engine's own do.
package P

class j0_2<T>(value: T, policy: androidx.compose.runtime.SnapshotMutationPolicy<T>) : c0_2<T> {
    private val state = androidx.compose.runtime.mutableStateOf(value, policy)

    override var value: T
        get() = state.value
        set(v) {
            state.value = v
        }

    override fun component1(): T = value

    override fun component2(): (T) -> Unit = { value = it }
}
