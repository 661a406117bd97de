package app.lorritec.keyboard

import kotlin.jvm.internal.Ref

/**
 * Reads the entries of a tab. While the service is available, each entry is
 * rebuilt with its size: the text, the inline data and the stored file together.
 */
internal suspend fun ClipboardHistoryView.loadEntries(
    tab: KeyboardTab,
    historyExpiries: Ref.ObjectRef<Map<Long, Long>?>,
): List<ClipboardEntry> {
    val helper = ClipboardDbHelper.getInstance(context)
    val base = when (tab) {
        KeyboardTab.HISTORY -> {
            val entries: List<ClipboardEntry> = service?.historyItems() ?: emptyList()
            // Expiries are read only for the history tab; other tabs leave historyExpiries
            // untouched.
            historyExpiries.element = readHistoryExpiries(helper)
            entries
        }
        KeyboardTab.PINNED -> helper.readPinned()
        KeyboardTab.TODOS -> helper.readTodos()
    }
    return base.map { entry ->
        val current = service
        if (current != null) {
            // A file that can't be read counts as empty.
            val fileSize = entry.filePath?.let { path ->
                runCatching { current.fileStore().fileFor(path).length() }.getOrDefault(0L)
            } ?: 0L
            // Size is the text's ClipSize plus inline byte count plus file length; missing data or
            // file adds 0.
            ClipboardEntry(
                entry.text,
                entry.timestamp,
                entry.source,
                entry.data,
                entry.filePath,
                entry.tags,
                entry.label,
                entry.pinned,
                entry.origin,
                entry.id,
                ClipSize.ofText(entry.text) + (entry.data?.size ?: 0) + fileSize,
            )
        } else {
            entry
        }
    }
}
