package dictionary

import android.content.Context

/** The user's own phrases: entries of more than one word. */
class PhraseStore private constructor(context: Context) : UserTextStore(context) {
    override fun accepts(entry: String): Boolean = entry.contains(' ')

    companion object {
        @Volatile private var instance: PhraseStore? = null

        @JvmStatic
        fun getInstance(context: Context): PhraseStore =
            instance ?: synchronized(this) { instance ?: PhraseStore(context).also { it.reload(); instance = it } }
    }
}
