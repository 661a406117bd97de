package app.lorritec.keyboard

/** The height slider's snap slot during a drag (ProgressSliderListener), and the reset the height label runs. */
class SlotHolder {
    /** The height the drag may snap onto, or null. */
    @JvmField var pendingSlot: Int? = null
    /** Whether the drag sits snapped on the slot. */
    @JvmField var dirty = false
    /** The last height the drag asked for. */
    @JvmField var count = 0
    /** Set by the one who shows the panel: what tapping the height label does. */
    @JvmField var onReset: (() -> Unit)? = null

    fun reset(): (() -> Unit)? = onReset
}
