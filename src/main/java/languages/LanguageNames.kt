package languages

import java.util.Locale

/** The name of the language [code] (a BCP 47 tag such as "vi" or "pt-BR") in [locale]; the code itself when the locale has no name for it. */
fun toDisplayLanguageName(code: String, locale: Locale): String =
    Locale.forLanguageTag(code).getDisplayName(locale).ifEmpty { code }
