package lexicon

/** Where an imported language pack lives under files/langpacks. */
object PackPaths {
    /** The pack folder's name for language [code]: the code normalised. */
    @JvmStatic
    fun dirName(code: String): String = LexiconSources.normalizeLanguage(code)
}
