package app.detect

import app.util.SnippetTrigger

class SnippetLookup(
    private val entries: HashMap<String, SnippetEntry>,
) {
    fun find(triggerText: String): SnippetEntry? =
        SnippetTrigger.normalize(triggerText)?.let { entries[it] }

    data class PinnedSource(
        val id: Long,
        val text: String,
        val tags: List<String>,
        val isPrivate: Boolean,
        val isMedia: Boolean,
    )

}
