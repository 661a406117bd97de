package lexicon

/** The swipe decoder's view of a layout. */
object SwipeDecoder {
    /**
     * Up to 64 key slots as (x, y) pairs in [positions], [present] where a key fills the slot: the
     * first [keyCount] are the alphabet letters, then the alias keys, each standing for letter
     * [aliasFirst] and then [aliasSecond] (empty when no alias spells two letters).
     */
    class KeySlots(
        @JvmField val positions: FloatArray,
        @JvmField val present: BooleanArray,
        @JvmField val keyCount: Int,
        @JvmField val aliasFirst: IntArray,
        @JvmField val aliasSecond: IntArray,
    )
}
