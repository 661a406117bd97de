// Stand-in for an R8-outlined helper (H.y_2) of the compiled form: linear interpolation.
package H

object y_2 {
    /** (end - start) * fraction + base: a(end, start, fraction, start) goes from start to end */
    @JvmStatic
    fun a(end: Float, start: Float, fraction: Float, base: Float): Float = (end - start) * fraction + base
}
