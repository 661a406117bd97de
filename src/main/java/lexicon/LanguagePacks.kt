package lexicon

import android.content.Context
import cylebex.LanguagePackManifest
import java.io.File

/** Language packs: the bundled languages, and those the user imported into files/langpacks. */
object LanguagePacks {
    private val BUNDLED = setOf("en", "vi")

    /** The CTC model's letters: a to z. */
    private val LATIN = "abcdefghijklmnopqrstuvwxyz".toCharArray()

    /** Manifests of the imported packs, by language code. */
    @JvmField
    val manifests = java.util.concurrent.ConcurrentHashMap<String, LanguagePackManifest>()

    @JvmStatic
    fun isInstalled(context: Context, lang: String): Boolean =
        lang in BUNDLED || File(context.filesDir, "langpacks/$lang").isDirectory

    /** The manifest of an imported pack; null for the bundled languages. */
    @JvmStatic
    fun manifestOf(lang: String): LanguagePackManifest? = manifests[LexiconSources.normalizeLanguage(lang)]

    /** The letters the encoder emits for [lang], in emission column order. */
    @JvmStatic
    fun alphabetOf(lang: String): CharArray = LATIN.copyOf()
}
