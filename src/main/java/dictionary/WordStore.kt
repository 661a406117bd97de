/*
 * One shared WordStore holds the custom entries that contain no space; it reads the preferences
 * when it is first built.
 */
package dictionary

import android.content.Context

/** The user's own single words. */
class WordStore private constructor(context: Context) : UserTextStore(context) {
    /**
     * This is the reverse of PhraseStore's test, so every entry goes to exactly one of the two
     * stores.
     */
    override fun accepts(entry: String): Boolean = !entry.contains(' ')

    companion object {
        @Volatile private var instance: WordStore? = null

        // The second null check inside the lock stops two threads from each building a store.
        @JvmStatic
        fun getInstance(context: Context): WordStore =
            instance ?: synchronized(this) { instance ?: WordStore(context).also { it.reload(); instance = it } }
    }
}
