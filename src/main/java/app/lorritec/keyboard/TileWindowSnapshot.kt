package app.lorritec.keyboard

/**
 * Immutable snapshot of the keyboard window's visibility state.
 */
data class TileWindowSnapshot(
    val windowVisible: Boolean,
    val current: EditorRef?,
    val lastEditor: EditorRef?,
    val hiddenAgeMs: Long?,
    val dismissedByUser: Boolean
)
