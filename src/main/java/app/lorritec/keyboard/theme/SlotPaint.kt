package app.lorritec.keyboard.theme

/** The ink a slot is drawn in, and whether it is bold. */
data class SlotPaint(val ink: SlotInk, val bold: Boolean)
