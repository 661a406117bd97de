// Stand-in for Jetpack Compose ui's nested scroll source (androidx.compose.ui.input.nestedscroll.NestedScrollSource):
// what moved a nested scroll, a drag or a fling.
package androidx.compose.ui.input.nestedscroll

@JvmInline
value class NestedScrollSource(val value: Int) {
    companion object {
        val Drag = NestedScrollSource(1)
        val Fling = NestedScrollSource(2)
    }
}
