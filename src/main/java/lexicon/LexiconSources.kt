package lexicon

import app.lexicon.LanguageCodes

/** Where the CTC engine reads a language's word list: a bundled asset, or a downloaded language pack. */
object LexiconSources {
    enum class SourceKind {
        /** A word list bundled in the assets (JSON word to frequency, or CKDT when it ends in .bin). */
        EN_JSON,
        /** files/langpacks/LANG/dictionary.bin, downloaded with the language pack. */
        CKDT_LANGPACK,
    }

    /** The base code the sources are keyed by: "en_US" gives "en". */
    @JvmStatic
    fun normalizeLanguage(code: String): String = LanguageCodes.canonicalize(code)

    /**
     * The kind of source of [code]: the bundled languages read their asset, any other language its
     * downloaded pack; null for no language.
     */
    @JvmStatic
    fun sourceKindOf(code: String): SourceKind? {
        val lang = normalizeLanguage(code)
        return when {
            LanguageCodes.isSupported(lang) -> SourceKind.EN_JSON
            lang == "none" -> null
            else -> SourceKind.CKDT_LANGPACK
        }
    }

    /** The bundled asset of [code]'s words; null when it has none. */
    @JvmStatic
    fun assetPathFor(code: String): String? = LanguageCodes.lookup(normalizeLanguage(code))
}
