package shortcuts

/** A trigger as snippets compare them: trimmed and lower-case, null when blank. */
fun normalizeShortcut(shortcut: String): String? = shortcut.trim().lowercase().ifEmpty { null }

/** The trigger of a pinned clip: its "#t:" tag's text, or null. */
fun shortcutFromTags(tags: List<String>): String? =
    tags.firstOrNull { it.startsWith("#t:") }?.removePrefix("#t:")
