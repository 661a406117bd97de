/*
 * Delegates a clash lookup for a shortcut and item to shortcutClashError.
 */
package app.lorritec.keyboard

internal suspend fun ClipboardHistoryView.lookupClashError(shortcut: String, itemId: Long): Int? = shortcutClashError(shortcut, itemId)
