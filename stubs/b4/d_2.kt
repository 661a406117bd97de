// Stand-in for Kotlin's XorWowRandom (kotlin.random.Random(seed)) under its shortened name b4.d_2: g, h, i, j, k are
// the generator's words x, y, z, w, v and l its addend; d() is nextInt().
// It extends b4.c_2 (Random).
package b4

class d_2 : c_2() {
    @JvmField var g = 0
    @JvmField var h = 0
    @JvmField var i = 0
    @JvmField var j = 0
    @JvmField var k = 0
    @JvmField var l = 0

    /** nextInt() */
    fun d(): Int {
        var t = g
        t = t xor (t ushr 2)
        g = h
        h = i
        i = j
        val v0 = k
        j = v0
        t = (t xor (t shl 1)) xor v0 xor (v0 shl 4)
        k = t
        l += 362437
        return t + l
    }

    override fun nextInt(): Int = d()

    override fun nextBits(bitCount: Int): Int = (d() ushr (32 - bitCount)) and (-bitCount shr 31)
}
