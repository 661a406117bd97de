package app.textfield

/** Blending of drawn values. */
object Blend {
    /** ([a] − [b]) · [t] + [c]: a line from [c] by the span [b]→[a]; also a Bézier tangent or a taper. */
    @JvmStatic
    fun mix(a: Float, b: Float, t: Float, c: Float): Float = (a - b) * t + c
}
