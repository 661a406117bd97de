package app.lorritec.keyboard

/** The clip editor's field as it stands: its selection, the edit session it belongs to, and its text. */
data class EditFieldState(val selectionStart: Int, val selectionEnd: Int, val session: Long, val text: String)
