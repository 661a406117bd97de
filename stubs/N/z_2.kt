// Stand-in for Jetpack Compose material3's slider state under its shortened compiled-form name N.z_2, as the
// slider's value lambdas read it: k the fixed (discrete) value if any, f the current value, i the fraction source
// (q() NaN when unknown), c(fraction, start, value) the value at a fraction, e() the tick positions (d(value) the
// nearest tick's fraction, b(fraction, up) the tick on that side or null).
package N

interface z_2 {
    val k: P.c0_2<Any?>
    val i: Fraction
    val f: P.c0_2<Float>
    fun c(fraction: Float, start: Float, value: Float): Any?
    fun e(): Ticks

    interface Fraction {
        fun q(): Float
    }

    interface Ticks {
        fun d(value: Float): Float
        fun b(fraction: Float, up: Boolean): Float?
    }
}
