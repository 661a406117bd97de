/*
 * An immutable record pairing a snippet's id and trigger with its text and preview.
 */
package app.detect

data class SnippetEntry(
    val id: Long,
    val trigger: String,
    val text: String,
    val preview: String,
)
