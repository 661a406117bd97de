package app.detect

import app.util.SnippetTrigger

class SnippetLookup(
    private val entries: HashMap<String, SnippetEntry>,
) {
    fun find(triggerText: String): SnippetEntry? =
        SnippetTrigger.normalize(triggerText)?.let { entries[it] }

    /** A pinned clip as the lookup reads it; [label] is its tags, whose "#t:" tag names its trigger. */
    data class Source(
        @JvmField val id: Long,
        @JvmField val text: String,
        @JvmField val label: List<String>,
        @JvmField val isPrivate: Boolean,
        @JvmField val isMedia: Boolean,
    )

}
