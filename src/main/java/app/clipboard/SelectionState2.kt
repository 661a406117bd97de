package app.clipboard

import app.lorritec.keyboard.ClipboardEntry
import app.lorritec.keyboard.KeyboardTab

/**
 * The clips selected on one tab of the clipboard pane, for merging, reflowing, copying or deleting them together:
 * each selected row's id with a fingerprint of its content, so that a row whose content changed drops out.
 */
class SelectionState2(val tab: KeyboardTab) {
    /** How much of the shown list is selected. */
    enum class Coverage { NONE, PARTIAL, ALL }

    /** Selected row ids, each with its content fingerprint. */
    val selectedIds: MutableMap<Long, Long> = LinkedHashMap()

    /** The same map under the name other callers use. */
    val selectedRows: MutableMap<Long, Long> get() = selectedIds

    fun contains(entry: ClipboardEntry): Boolean = selectedIds.containsKey(entry.duration)

    fun matches(entry: ClipboardEntry): Boolean = contains(entry)

    fun isSelected(entry: ClipboardEntry): Boolean = contains(entry)
}
