package app.lorritec.keyboard.theme

/**
 * How the suggestion bar lays out its candidates.
 *
 * @property slots number of candidate slots, within [MIN_SLOTS]..[MAX_SLOTS].
 * @property centreBest the top candidate takes the centre slot.
 * @property quoteTyped the typed text is shown in quotes.
 * @property emphasis how the best candidate is emphasised.
 * @property visible whether the bar is shown.
 */
data class LookBar(
    val slots: Int = DEFAULT_SLOTS,
    val centreBest: Boolean = true,
    val quoteTyped: Boolean = false,
    val emphasis: BarEmphasis = BarEmphasis.COMMIT,
    val visible: Boolean = true,
) {
    init {
        // Counts such as 0 or 6 throw IllegalArgumentException at construction; 1 and 5 are
        // allowed, and the default of 3 lies inside.
        require(slots in MIN_SLOTS..MAX_SLOTS) { "bar slots $slots outside $MIN_SLOTS..$MAX_SLOTS" }
    }

    companion object {
        const val MIN_SLOTS = 1
        const val MAX_SLOTS = 5
        const val DEFAULT_SLOTS = 3
    }
}
