// Stand-in for Jetpack Compose's IntOffset (androidx.compose.ui.unit.IntOffset) as the compiled form boxes it, under
// its shortened compiled-form name Q0.j_2: a holds the packed offset; the companion's b is IntOffset.Zero packed.
package Q0

class j_2(@JvmField val a: Long) {
    companion object {
        @JvmField
        val b: Long = 0L
    }
}
