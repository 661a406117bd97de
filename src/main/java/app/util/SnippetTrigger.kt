package app.util

import java.util.Locale

/**
 * A snippet's trigger: the word that, typed, expands a pinned clip tagged "#t:trigger". Triggers
 * are compared in one form: trimmed and lower-cased, one to 32 characters with no white space.
 */
object SnippetTrigger {
    const val MAX_LENGTH = 32

    /** The trigger's compared form, or null when the text cannot be a trigger. */
    @JvmStatic
    fun normalize(text: String): String? {
        val trimmed = text.trim().lowercase(Locale.ROOT)
        if (trimmed.isEmpty() || trimmed.length > MAX_LENGTH) return null
        if (trimmed.any { it.isWhitespace() }) return null
        return trimmed
    }
}
