package app.lorritec.keyboard

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Stores a shortcut rename: the check and the save run off the main thread, and
 * the result is applied only while the same edit is still open.
 */
internal suspend fun ClipboardHistoryView.finishShortcutSave(
    session: Long,
    content: String,
    shortcut: String?,
    service: ClipboardHistoryService?,
    itemId: Long,
) {
    val resolvedError =
        withContext(Dispatchers.Default) {
            shortcutSaveError(shortcut, service, content, itemId)
        }
    // Drops the result if another edit started, shortcut mode ended or the content changed while
    // the save ran.
    if (session != editingSession || !editingShortcut || content != editingOriginalContent) return
    if (resolvedError == null) {
        vibrateClipboard(this, HapticType.POPOVER_COMMIT)
        // Only a successful save closes the edit; an error keeps it open.
        cancelEdit()
    } else {
        rejectShortcut(resolvedError)
    }
}

/** The pane's save of a snippet's shortcut, run as a coroutine: [ClipboardHistoryView.finishShortcutSave]. */
internal class SaveShortcutCoroutine(
    private val session: Long,
    private val view: ClipboardHistoryView,
    private val content: String,
    private val shortcut: String?,
    private val service: ClipboardHistoryService?,
    private val itemId: Long,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        view.finishShortcutSave(session, content, shortcut, service, itemId)
    }
}
