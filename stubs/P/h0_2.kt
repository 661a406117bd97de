// Stand-in for Jetpack Compose's SnapshotMutableIntStateImpl (androidx.compose.runtime.mutableIntStateOf) under its
// shortened compiled-form name P.h0_2: an int state that hands on to the engine's int state.
package P

class h0_2(value: Int) : a0_2 {
    private val state = androidx.compose.runtime.mutableIntStateOf(value)

    override var intValue: Int
        get() = state.intValue
        set(v) {
            state.intValue = v
        }

    override var value: Int
        get() = intValue
        set(v) {
            intValue = v
        }

    override fun component1(): Int = intValue

    override fun component2(): (Int) -> Unit = { intValue = it }
}
