package app.lorritec.keyboard

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Waits out a short debounce, then looks up a clash off the main thread and
 * rejects the shortcut if one is found.
 */
internal suspend fun ClipboardHistoryView.runShortcutClashCheck(shortcut: String, itemId: Long) {
    // Cancelling this coroutine during the wait skips the lookup entirely.
    delay(250L)
    val error = withContext(Dispatchers.Default) { lookupClashError(shortcut, itemId) }
    // A null result leaves the shortcut as it is.
    if (error != null) rejectShortcut(error)
}
