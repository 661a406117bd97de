package app.lorritec.keyboard

/** The clipboard history's names as [LazyInvoker] calls them: its row adapter, a history item and the history store. */
typealias ClipboardAdapter = ClipboardHistoryView.HistoryAdapter
typealias ClipboardItem = ClipboardHistoryItem
typealias ClipboardStore = ClipboardHistoryService
