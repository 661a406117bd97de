/*
 * Immutable clipboard pane UI snapshot: tab, search text and modes, optional filters and tag
 * panel.
 */
package app.clipboard

import app.lorritec.keyboard.KeyboardTab

data class ClipboardPaneViewState(
    val tab: KeyboardTab,
    val searchText: String,
    val searchMode: Boolean,
    val regexMode: Boolean,
    val filters: ClipboardListFilters?,
    val tagPanel: ClipboardTagPanelState?
) {
}
