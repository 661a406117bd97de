package app.lorritec.keyboard.theme

/**
 * One slot in the top bar: the [entry] it shows, if any, whether it is [quoted],
 * and whether it is the [centre] slot.
 */
data class BarSlot(
    val entry: Int?,
    val quoted: Boolean = false,
    val centre: Boolean = false,
)
