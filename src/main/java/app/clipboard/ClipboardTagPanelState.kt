/*
 * Pairs a tag panel's content with the tag typed so far.
 */
package app.clipboard

data class ClipboardTagPanelState(
    val content: String,
    val typedTag: String,
)
