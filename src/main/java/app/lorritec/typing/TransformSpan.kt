/*
 * Value type pairing start and end offsets with text and a selection flag.
 */
package app.lorritec.typing

internal data class TransformSpan(
    val startOffset: Int,
    val endOffset: Int,
    val text: String,
    val fromSelection: Boolean
)
