package app.lexicon

import java.util.Locale

/** The languages the dictionaries and the swipe engines know, by ISO 639-1 code. */
object LanguageCodes {
    /** Code to English name of every bundled language. */
    @JvmField
    val codes: Map<String, String> = linkedMapOf("en" to "English", "vi" to "Vietnamese")

    /** Lowercase base code: "en_US" and "EN-us" give "en"; null and blank give "none". */
    @JvmStatic
    fun canonicalize(code: String?): String {
        val c = code?.trim()?.lowercase(Locale.ROOT)
        if (c.isNullOrEmpty()) return "none"
        return c.split('_', '-')[0]
    }

    @JvmStatic
    fun normalize(code: String?): String = canonicalize(code)

    @JvmStatic
    fun baseLanguage(code: String?): String = canonicalize(code)

    @JvmStatic
    fun isSupported(code: String?): Boolean = canonicalize(code) in codes

    /** The asset holding the word frequencies of [code], or null for a language without one. */
    @JvmStatic
    fun lookup(code: String?): String? = canonicalize(code).takeIf { it in codes }?.let { "dictionaries/${it}_enhanced.json" }
}
