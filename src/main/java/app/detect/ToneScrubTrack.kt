/*
 * Checks a scrub track when it is built. A size outside two to seven, a home index that misses
 * originalWord, or a repeated variant throws IllegalArgumentException.
 */
package app.detect

/**
 * One tone-scrub track: two to seven distinct variants, with
 * [originalWord] sitting at [homeIndex].
 */
data class ToneScrubTrack(@JvmField val originalWord: String, @JvmField val variants: ArrayList<String>, @JvmField val homeIndex: Int) {
    /**
     * Both index helpers return variants.size - 1, which lies between 1 and 6.
     */
    fun lastIndex() = variants.size - 1

    fun lastVariantIndex() = lastIndex()

    init {
        require(variants.size >= 2) { "a scrub track needs at least two variants" }
        require(variants.size <= 7) { "at most 7 variants" }
        require(homeIndex in variants.indices && variants[homeIndex] == originalWord) { "originalWord must sit at homeIndex" }
        require(variants.distinct().size == variants.size) { "variants must be distinct" }
    }
}
