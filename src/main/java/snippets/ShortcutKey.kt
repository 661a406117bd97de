package snippets

/** The key a snippet badge shows for its "#t:" tag, or null without one. */
fun shortcutKeyOf(snippetTag: String?): String? = snippetTag?.removePrefix("#t:")?.ifEmpty { null }
