package app.lorritec.keyboard.customization

import app.lorritec.keyboard.KeyValue

/** One swipe direction as the screen shows it. */
data class SubkeySlot(
    val direction: SwipeDirection,
    /** What the layout defines, whether or not a removal hides it. */
    val definedValue: KeyValue?,
    /** What the slot does, the custom mapping taking priority. */
    val shownValue: KeyValue?,
    /** This key's own mapping for the slot, or `null` when it inherits the layout. */
    val custom: ShortSwipeMapping?,
    val layoutOwned: Boolean,
) {
    /** Whether an edit writes the layout rather than a custom mapping. */
    val editsLayout: Boolean get() = custom == null && layoutOwned && definedValue != null

    /** The value shown under a custom mapping, `null` when there is none. */
    val shadowedValue: KeyValue? get() = if (custom == null) null else definedValue

    /**
     * Order matters: a removal is itself a custom mapping, so it is tested first.
     */
    val source: SubkeySource
        get() =
            when {
                custom?.isRemoval == true -> SubkeySource.REMOVED
                custom != null -> SubkeySource.CUSTOM
                // Nothing shown while the layout defines a value means it is hidden; a shown value
                // with no definition is an extra key.
                shownValue == null -> if (definedValue != null) SubkeySource.HIDDEN else SubkeySource.NONE
                definedValue == null -> SubkeySource.EXTRA_KEY
                layoutOwned -> SubkeySource.LAYOUT
                else -> SubkeySource.SHARED
            }
}
