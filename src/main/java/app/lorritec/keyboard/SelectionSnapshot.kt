package app.lorritec.keyboard

/**
 * The selected clips of one tab, taken when a bulk action (pin, to-do, merge, delete) starts, so
 * the action works on what was selected even if the list changes meanwhile.
 */
class SelectionSnapshot(
    @JvmField val tab: KeyboardTab,
    entries: List<ClipboardEntry>,
) {
    @JvmField
    val entries: ArrayList<ClipboardEntry> = ArrayList(entries)

    val items: List<ClipboardEntry> get() = entries

    /** The selected rows' ids. */
    val ids: List<Long> get() = entries.map { it.rowId }

    /** The tab the clips were selected in. */
    val source: KeyboardTab get() = tab
}
