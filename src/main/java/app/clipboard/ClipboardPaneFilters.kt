package app.clipboard

import app.lorritec.keyboard.KeyboardTab

/**
 * copy() shares the same tagsByTab HashMap instance between copies.
 */
internal data class ClipboardPaneFilters(
    val current: ClipboardListFilters,
    val tagsByTab: HashMap<KeyboardTab, Pair<Set<String>, Boolean>>
) {
    /** The pane's names: the current tab's filters, and each tab's tags with their match-all flag. */
    val filters: ClipboardListFilters get() = current
    val tagFiltersByTab: HashMap<KeyboardTab, Pair<Set<String>, Boolean>> get() = tagsByTab
}
