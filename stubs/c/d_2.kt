// Stand-in for a compiled-form lambda of Jetpack Compose animation (EnterExitTransition's graphics layer) under its
// shortened name c.d_2, kind 1: the transform origin for each enter/exit state, which is the origin it was made with.
package c

class d_2(private val origin: colorspace.U_2?, private val enter: Any?, private val exit: Any?, private val kind: Int) :
    (Any?) -> Any? {
    override fun invoke(state: Any?): Any? = when (kind) {
        1 -> origin
        else -> throw IllegalArgumentException("kind $kind")
    }
}
