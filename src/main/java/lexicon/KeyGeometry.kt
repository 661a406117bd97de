package lexicon

/**
 * The letter keys the CTC encoder reads, centres normalized to 0..1 over the keys' bounds:
 * alphabet letter i ([chars]) at ([xs], [ys]). Alias letters (other characters typed on a key) sit
 * at ([aliasXs], [aliasYs]) and stand for alphabet letter [aliasFirst], then [aliasSecond] when
 * they spell two letters (empty when none does).
 */
class KeyGeometry(
    @JvmField val chars: CharArray,
    @JvmField val xs: FloatArray,
    @JvmField val ys: FloatArray,
    @JvmField val aliasFirst: IntArray,
    @JvmField val aliasXs: FloatArray,
    @JvmField val aliasYs: FloatArray,
    @JvmField val aliasSecond: IntArray,
)
