package lexicon

import android.content.Context
import java.io.File

/** Language packs: the bundled languages, and those the user imported into files/langpacks. */
object LanguagePacks {
    private val BUNDLED = setOf("en", "vi")

    @JvmStatic
    fun isInstalled(context: Context, lang: String): Boolean =
        lang in BUNDLED || File(context.filesDir, "langpacks/$lang").isDirectory
}
