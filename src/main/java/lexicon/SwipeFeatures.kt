package lexicon

/**
 * One swipe as the CTC encoder reads it: point i at ([xs], [ys]) in key space (0..1 over the
 * keys' bounds) and [ts] milliseconds after the first point.
 */
class SwipeFeatures(@JvmField val xs: DoubleArray, @JvmField val ys: DoubleArray, @JvmField val ts: DoubleArray) {
    val size: Int get() = xs.size

    companion object {
        @JvmStatic
        fun build(xs: DoubleArray, ys: DoubleArray, ts: DoubleArray): SwipeFeatures {
            val t0 = if (ts.isEmpty()) 0.0 else ts[0]
            return SwipeFeatures(xs, ys, DoubleArray(ts.size) { ts[it] - t0 })
        }
    }
}
