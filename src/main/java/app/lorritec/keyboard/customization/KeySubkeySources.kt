package app.lorritec.keyboard.customization

import app.lorritec.keyboard.KeyValue
import app.lorritec.keyboard.KeyboardData

/** Where a key's subkeys come from: its place in a layout definition, and a running key with one slot changed. */
object KeySubkeySources {
    /** [key] with [value] in the slot of [direction]; null empties the slot. */
    fun withSubkey(key: KeyboardData.Key, direction: SwipeDirection, value: KeyValue?): KeyboardData.Key =
        key.withKeys(key.keys.toMutableList().also { it[direction.subLabelIndex] = value })

    /** Row and column of the first key of [definition] whose main value is [shown], or null. */
    fun locate(definition: KeyboardData, shown: KeyValue): Pair<Int, Int>? {
        definition.rows.forEachIndexed { row, r ->
            val col = r.keys.indexOfFirst { it.keys[0] == shown }
            if (col >= 0) return Pair(row, col)
        }
        return null
    }

    /**
     * One slot per direction of [liveKey]: what [key]'s definition holds there, what the running key
     * shows, and the custom mapping of [overrides] for it.
     */
    fun resolve(
        key: KeyboardData.Key?,
        layoutOwned: Boolean,
        liveKey: KeyboardData.Key,
        overrides: Map<SwipeDirection, ShortSwipeMapping>,
    ): List<SubkeySlot> = SwipeDirection.entries.map { direction ->
        SubkeySlot(
            direction = direction,
            definedValue = key?.keys?.getOrNull(direction.subLabelIndex),
            shownValue = liveKey.keys.getOrNull(direction.subLabelIndex),
            custom = overrides[direction],
            layoutOwned = layoutOwned,
        )
    }
}
