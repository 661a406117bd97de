package app.lorritec.keyboard

import kotlin.jvm.internal.Ref.BooleanRef

/**
 * Why a shortcut can't be saved, or null once it has been stored.
 */
internal suspend fun ClipboardHistoryView.shortcutSaveError(
    shortcut: String?,
    service: ClipboardHistoryService?,
    content: String,
    itemId: Long,
): Int? {
    // A null shortcut skips the clash check and goes straight to saving.
    if (shortcut != null) {
        // A clash returns first, so a clashing shortcut is never committed.
        shortcutClashError(shortcut, itemId)?.let { return it }
    }
    val outcome =
        if (service != null) {
            // Set when the save failed because the item is already pinned.
            val duplicatePin = BooleanRef()
            if (service.commitEdit(SnippetTriggerCheck(service, shortcut, itemId, duplicatePin, content))) {
                ClipboardHistoryService.SaveOutcome.SAVED
            } else if (duplicatePin.element) {
                ClipboardHistoryService.SaveOutcome.DUPLICATE_PIN
            } else {
                ClipboardHistoryService.SaveOutcome.FAILED
            }
        } else {
            // Without a service nothing is saved, and the result reads as a failed pin.
            null
        }
    return when (outcome) {
        ClipboardHistoryService.SaveOutcome.SAVED -> null
        ClipboardHistoryService.SaveOutcome.DUPLICATE_PIN -> R.string.clipboard_pin_duplicate
        // Any unsaved outcome that isn't a duplicate pin reports the generic failure.
        ClipboardHistoryService.SaveOutcome.FAILED, null -> R.string.clipboard_pin_failed
    }
}
