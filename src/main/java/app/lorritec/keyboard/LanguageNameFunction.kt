package app.lorritec.keyboard

import java.util.Locale

/** Maps a language tag to the name of its language, shown in [locale]. */
internal fun languageNameFunction(locale: Locale): (String) -> String {
    fun languageName(tag: String): String {
        val trimmed = tag.trim()
        // "und" (BCP 47 undetermined) and blank tags are returned without lookup.
        if (trimmed == "und" || trimmed.isEmpty()) return trimmed
        val loc = Locale.forLanguageTag(trimmed)
        // Tags that Locale cannot name fall back to the trimmed tag.
        return loc.getDisplayLanguage(locale).ifBlank { trimmed }
    }
    return ::languageName
}
