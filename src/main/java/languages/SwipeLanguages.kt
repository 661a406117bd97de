package languages

import app.lexicon.LanguageCodes

/** The languages the swipe engine has word data for: each bundled language with its dictionary asset. */
object SwipeLanguages {
    @JvmField
    val packs: Map<String, String> = LanguageCodes.codes.keys.associateWith { LanguageCodes.lookup(it)!! }

    @JvmStatic
    fun isSupported(language: String?): Boolean = LanguageCodes.normalize(language) in packs
}
