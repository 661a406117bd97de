package app.clipboard

import app.lorritec.keyboard.KeyboardTab

/**
 * copy() shares the same tagsByTab HashMap instance between copies.
 */
internal data class ClipboardPaneFilters(
    val current: ClipboardListFilters,
    val tagsByTab: HashMap<KeyboardTab, Set<String>>
) {
}
