/*
 * Holds a slot label's text, whether it uses the key font, and a size scale factor.
 */
package popover.subkeyassign

internal data class PopoverSlotLabel(
    @JvmField val text: String?,
    val useKeyFont: Boolean,
    val sizeScale: Float,
)
