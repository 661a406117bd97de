package app.clipboard

import app.lorritec.keyboard.EditHistory
import app.lorritec.keyboard.KeyboardTab

/**
 * An inline edit of a clip, frozen when the clipboard pane closed or switched tab
 * (ClipboardHistoryView.suspendEdit) and resumed when the same tab shows again.
 */
class PendingDraft(
    val tab: KeyboardTab,
    val rowId: Long,
    val originalText: String,
    val isPrivate: Boolean,
    val inFlightText: String,
    val cursorStartOffset: Int,
    val cursorEndOffset: Int,
    val pages: TextWrap.LineCursor?,
    val history: EditHistory?,
    val errorRes: Int?,
) {
    /** The text as it stood in the edit field. */
    val inProgressText: String get() = inFlightText

    val cursorPosition: Int get() = cursorStartOffset

    val selectionEnd: Int get() = cursorEndOffset
}
