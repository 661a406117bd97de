package app.lorritec.actions

/** The editing actions (cut, copy, paste, select) the keyboard offers for the current editor. */
object EditorActions {
    /** Which editing actions the current editor allows. */
    data class Availability(
        val canCut: Boolean,
        val canPaste: Boolean,
        val hasConnection: Boolean,
        val hasEditor: Boolean,
        val supportsTextActions: Boolean,
        val canCopy: Boolean,
        val canCopyFromAttachedEditor: Boolean,
    )
}
