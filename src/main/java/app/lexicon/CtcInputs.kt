package app.lexicon

import lexicon.SwipeFeatures

/** The encoder inputs of one trace, as [SwipeFeatures] builds them. */
object CtcInputs {
    @JvmStatic
    fun create(xs: DoubleArray, ys: DoubleArray, ts: DoubleArray): SwipeFeatures = SwipeFeatures.build(xs, ys, ts)
}
