/*
 * Models what one swipe direction of a key holds: a custom mapping, nothing, or the layout's
 * default value, each tagged with its direction so callers can branch with an exhaustive when.
 */
package popover.subkeyassign

import app.lorritec.keyboard.KeyValue
import app.lorritec.keyboard.customization.ShortSwipeMapping
import app.lorritec.keyboard.customization.SwipeDirection

internal sealed interface SwipeOverride {

    /**
     * Shared by every variant, so code can read the direction without matching the subtype.
     */
    val direction: SwipeDirection

    data class Custom(
        override val direction: SwipeDirection,
        @JvmField val mapping: ShortSwipeMapping,
        val hidesDefault: Boolean,
    ) : SwipeOverride

    data class Empty(
        override val direction: SwipeDirection,
        val hiddenDefault: Boolean,
    ) : SwipeOverride

    data class Default(
        override val direction: SwipeDirection,
        @JvmField val value: KeyValue,
    ) : SwipeOverride
}
