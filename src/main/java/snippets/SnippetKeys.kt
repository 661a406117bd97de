package snippets

import app.util.SnippetTrigger

/** The trigger a pinned clip's tags name ("#t:trigger"), in its compared form; null for none. */
object SnippetKeys {
    @JvmStatic
    fun keyFor(tags: List<String>?): String? =
        tags?.firstOrNull { it.startsWith("#t:") }?.removePrefix("#t:")?.let { SnippetTrigger.normalize(it) }
}

/** This text as a snippet trigger, or null when it cannot be one. */
fun String.normalizeSnippetTrigger(): String? = SnippetTrigger.normalize(this)

/** The trigger these tags name ("#t:trigger"), as written; null for none. */
fun List<String>.snippetTrigger(): String? = shortcuts.shortcutFromTags(this)
