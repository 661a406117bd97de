// Stand-in for Kotlin's Random (kotlin.random.Random) under its shortened name b4.c_2: c() is nextFloat(),
// f(until) nextInt(until); b4.d_2 (the XorWow generator) extends it.
package b4

import kotlin.random.Random

abstract class c_2 : Random() {
    /** nextFloat() */
    fun c(): Float = nextFloat()

    /** nextInt(until) */
    fun f(until: Int): Int = nextInt(until)
}
