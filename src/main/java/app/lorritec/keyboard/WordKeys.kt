package app.lorritec.keyboard

import java.text.Normalizer
import java.util.Locale

/** The keys words are filed under in a language's dictionary. */
object WordKeys {
    private val CASE_LOCALES = setOf("tr", "az", "lt")

    /**
     * Composed and lowercased; Turkish, Azerbaijani and Lithuanian lowercase by their own rules
     * (dotted and dotless i), every other language by the root locale.
     */
    fun keyFor(word: String, language: String): String {
        val composed = if (Normalizer.isNormalized(word, Normalizer.Form.NFC)) word else Normalizer.normalize(word, Normalizer.Form.NFC)
        val base = language.lowercase(Locale.ROOT).substringBefore('_').substringBefore('-')
        return composed.lowercase(if (base in CASE_LOCALES) Locale(base) else Locale.ROOT)
    }
}

/** The apostrophe-less key of a contraction or elided word. */
object ContractionKeys {
    /** "Don't" and "don’t" give "dont". */
    fun keyOf(word: String): String = word.lowercase(Locale.ROOT).filterNot { it == '\'' || it == '\u2019' }
}
