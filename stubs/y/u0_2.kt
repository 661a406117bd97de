// Stand-in for Jetpack Compose's ScrollState (androidx.compose.foundation.ScrollState) under its shortened
// compiled-form name y.u0_2: a_4 is the state of its scroll value. ScrollState extends it.
package y

open class u0_2(initial: Int) {
    @JvmField
    val a_4 = androidx.compose.runtime.SnapshotMutableIntStateImpl(initial)
}
