/*
 * Holds a word with its start, caret offset and guard text on each side.
 */
package app.lorritec.typing

internal data class AttachedToneSpan(
    val wordStart: Int,
    val word: String,
    val caretOffset: Int,
    val leftGuard: String,
    val rightGuard: String,
)
