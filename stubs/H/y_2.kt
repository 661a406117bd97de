// Stand-in for an R8-outlined helper (H.y_2) of the compiled form: linear interpolation.
package H

object y_2 {
    /** (end - start) * fraction + base: a(end, start, fraction, start) goes from start to end */
    @JvmStatic
    fun a(end: Float, start: Float, fraction: Float, base: Float): Float = (end - start) * fraction + base

    /** Ends the open group, starts the group of key and gives its remembered value (composer.S, f, g). */
    @JvmStatic
    fun c(composer: P.i_2, endChanged: Boolean, key: Int): Any? {
        composer.S(endChanged)
        composer.f(key)
        return composer.g()
    }
}
