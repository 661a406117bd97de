package packs

import android.content.Context
import java.io.File

/** Where the files of the installed language packs are found. */
object ServiceLocator {
    /** A language's files under files/langpacks/LANG, each only when it is there. */
    class DictionaryFileSource(private val root: File) {
        fun packDictionaryFile(lang: String): File? = File(root, "$lang/dictionary.bin").takeIf { it.isFile }

        fun packContractionsFile(lang: String): File? = File(root, "$lang/contractions.json").takeIf { it.isFile }
    }

    @JvmStatic
    fun dictionaryFileSource(context: Context): DictionaryFileSource = DictionaryFileSource(File(context.filesDir, "langpacks"))
}
