package app.lorritec.keyboard.theme

/**
 * How a look's hint glyphs are drawn.
 *
 * @param sizeFraction the hint glyph's text size as a fraction
 * @param weight numeric font weight
 */
data class LookHintStyle(
    val sizeFraction: Float,
    val weight: Int,
) {
    /**
     * 400 is regular weight on the common 100 to 900 font-weight scale.
     */
    companion object {
        /** Regular weight at 0.42 size. */
        val DEFAULT = LookHintStyle(sizeFraction = 0.42f, weight = 400)
    }
}
