package app.lorritec.keyboard

/**
 * The clipboard history's shared state as the keyboard's teardown (KeyboardShutdown) clears it: the history once made
 * ([ClipboardHistoryService.current]), the observer of its pinned clips ([ClipboardHistoryService.pinnedChangeListener])
 * and the paste callback that waits for the device to unlock ([ClipboardHistoryService.pendingCallback]).
 */
object ClipboardHistory {
    @JvmStatic val instance: ClipboardHistoryService? get() = ClipboardHistoryService.current

    @JvmStatic var historyObserver: ActionDispatcher3?
        get() = ClipboardHistoryService.pinnedChangeListener
        set(value) { ClipboardHistoryService.pinnedChangeListener = value }

    @JvmStatic var pendingListener: ClipboardHistoryService.PasteCallback?
        get() = ClipboardHistoryService.pendingCallback
        set(value) { ClipboardHistoryService.pendingCallback = value }
}
