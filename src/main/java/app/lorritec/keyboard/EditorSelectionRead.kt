package app.lorritec.keyboard

/**
 * Data class: equality, hashCode and copy cover all five fields.
 */
internal data class EditorSelectionRead(
    val start: Int,
    val end: Int,
    val before: String,
    val selected: String,
    val after: String
)
