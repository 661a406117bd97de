package app.lorritec.keyboard

/**
 * Plan for an undo.
 *
 * @property restoreText The text to restore.
 * @property stripSuggestions Suggestions to show in the strip after the undo is applied.
 */
internal data class UndoPlan(val restoreText: String, val stripSuggestions: List<String>)
