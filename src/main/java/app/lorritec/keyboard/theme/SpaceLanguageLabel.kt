package app.lorritec.keyboard.theme

import java.util.Locale

/**
 * The space bar's language line.
 *
 * Turns a BCP-47 tag into the language's name in that language itself,
 * capitalized, with the region in parentheses when there is one
 * (`en-US` -> `English (US)`). Tags that cannot be named come back as given.
 * Blank in, blank out.
 */
object SpaceLanguageLabel {
    fun text(
        tag: String,
        displayWith: Locale,
    ): String {
        if (tag.isBlank()) return ""
        val locale = Locale.forLanguageTag(tag)
        val language = locale.language
        // Locale.forLanguageTag yields an empty language for an ill-formed tag, so such tags come
        // back unchanged.
        if (language.isEmpty()) return tag
        // A tag without a region borrows the display locale's region when both
        // name the same language.
        val territory = locale.country.ifEmpty { if (displayWith.language == language) displayWith.country else "" }
        // An empty territory builds a language-only locale.
        val qualifier = Locale(language, territory)
        // The language named in its own language.
        val display: String = qualifier.getDisplayLanguage(qualifier)
        return when {
            display.isEmpty() -> tag
            // A display name equal to the code itself means there is no real name for it, so the
            // tag is kept.
            display.equals(language, ignoreCase = true) -> tag
            else -> {
                val capitalized =
                    display.replaceFirstChar {
                        // Titlecasing uses the language's own locale, so its casing rules apply.
                        if (it.isLowerCase()) it.titlecase(qualifier) else it.toString()
                    }
                when {
                    territory.isEmpty() -> capitalized
                    else -> "$capitalized ($territory)"
                }
            }
        }
    }

    /** Relative text size of the language line. */
    const val SIZE = 0.55f
}
