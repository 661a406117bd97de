package app.lorritec.keyboard

/** A tab's rows from the clipboard's store; each history row's expiry by id goes to [onExpiry]. */
internal fun ClipboardHistoryView.loadHistoryRows(tab: KeyboardTab, onExpiry: (Map<Long, Long>) -> Unit): List<ClipboardEntry> {
    val expiries = HashMap<Long, Long>()
    val rows = ClipboardHistoryService.getInstance(context).db.entries(tab, expiries)
    onExpiry(expiries)
    return rows
}
