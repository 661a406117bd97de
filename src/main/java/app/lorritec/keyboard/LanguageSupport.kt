package app.lorritec.keyboard

/** What a language code says about its language. */
object LanguageTraits {
    /** German, with or without a region (de, de_CH, de-AT). */
    @JvmStatic
    fun isGerman(code: String?): Boolean {
        val base = code?.trim()?.lowercase()?.substringBefore('_')?.substringBefore('-')
        return base == "de"
    }
}

/** Which language pairs blend (switch between the two while typing): pairs written in the Latin script. */
object ScriptPairs {
    private val latin = setOf("en", "vi", "de", "fr", "es", "it", "pt", "nl", "sv", "da", "nb", "no", "fi", "pl", "cs", "ro", "tr", "id")

    @JvmStatic
    fun isSupported(languages: List<String?>): Boolean {
        val codes = languages.map { it?.trim()?.lowercase()?.substringBefore('_')?.substringBefore('-') }
        return codes.size >= 2 && codes.all { it != null && it in latin } && codes.toSet().size == codes.size
    }
}

/** The Vietnamese shortcuts' key and value text, as BoundedStringMap keeps them. */
object ShortcutText {
    @JvmStatic
    fun normalizeKey(key: String): String? = BoundedStringMap.normalizeKey(key)

    @JvmStatic
    fun normalizeValue(value: String): String? = BoundedStringMap.normalizeValue(value)
}

/** The colour palette of the running composition. */
object PaletteLocals {
    @JvmStatic
    fun current(composer: P.i_2): N.U0_2 = composer.n(N.V0_2.a_4) as N.U0_2
}
