// Stand-in for Jetpack Compose's IntSize (androidx.compose.ui.unit.IntSize) as the compiled form boxes it, under the
// shortened compiled-form name Q0.l_2: a holds the packed size; the companion's a(first, second) is equals on two
// packed sizes, b(packed) its toString.
package Q0

import androidx.compose.ui.unit.IntSize

class l_2(@JvmField val a: Long) {
    companion object {
        @JvmStatic
        fun a(first: Long, second: Long): Boolean = first == second

        @JvmStatic
        fun b(packed: Long): String = IntSize(packed).let { "${it.width} x ${it.height}" }
    }
}
