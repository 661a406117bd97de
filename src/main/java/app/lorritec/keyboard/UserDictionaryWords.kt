/*
 * Reads the words and frequencies of one locale from Android's user dictionary provider, and keeps
 * a shared EpochCache whose epoch marks when earlier reads are stale. loadWords and readWords both
 * run the query on every call. release lowers the cache's holder count, advances the epoch and
 * empties the stored entries once no holder remains. A null result means the read failed, while an
 * empty list means no rows matched.
 */
package app.lorritec.keyboard

import android.content.Context
import android.provider.UserDictionary
import android.util.Log

object UserDictionaryWords {
    @JvmField
    val cache = EpochCache()

    /** Moves on whenever the provider's content changed, so cached reads are dropped. */
    var generation: Long
        get() = cache.epoch
        set(value) {
            cache.epoch = value
        }

    /** The words of [locale] as the provider holds them now; null when the read fails. */
    fun loadWords(context: Context, locale: String): List<Pair<String, Int>>? = readWords(context, locale)

    /**
     * Works under the cache lock. activeCount drops by one but never below zero, the epoch always
     * advances, and stored entries are cleared only at zero. For example, from 2 the count becomes
     * 1 and the entries stay, while from 1 or 0 it ends at 0 and they are cleared.
     */
    fun release() {
        synchronized(cache) {
            if (cache.activeCount > 0) cache.activeCount--
            cache.epoch++
            if (cache.activeCount == 0) cache.cache.clear()
        }
    }

    @JvmStatic
    fun readWords(context: Context, locale: String): ArrayList<Pair<String, Int>>? {
        val words = ArrayList<Pair<String, Int>>()
        try {
            // For "en" the selection also takes rows with no locale. The LIKE pattern "$locale%"
            // matches region variants, so "fr" matches both "fr" and "fr_CA".
            val selection = if (locale == "en") {
                "locale = ? OR locale LIKE ? OR locale IS NULL"
            } else {
                "locale = ? OR locale LIKE ?"
            }
            val args = arrayOf(locale, "$locale%")
            val uri = UserDictionary.Words.CONTENT_URI
            val projection = arrayOf(
                UserDictionary.Words.WORD,
                UserDictionary.Words.FREQUENCY
            )
            // Because use is inline, it closes the cursor even on the early return inside the
            // block. A null cursor falls through to the run branch.
            context.contentResolver.query(uri, projection, selection, args, null)?.use { cursor ->
                val wordIdx = cursor.getColumnIndex(UserDictionary.Words.WORD)
                val freqIdx = cursor.getColumnIndex(UserDictionary.Words.FREQUENCY)
                // A missing word column gives null rather than an empty list.
                if (wordIdx < 0) {
                    Log.w("UserDictionaryWords", "User dictionary cursor has no word column for '$locale'")
                    return null
                }
                while (cursor.moveToNext()) {
                    val word = cursor.getString(wordIdx) ?: continue
                    // Rows without a word are skipped above, and when there is no frequency column
                    // each word gets 1000.
                    val frequency = if (freqIdx >= 0) cursor.getInt(freqIdx) else 1000
                    words.add(word to frequency)
                }
            } ?: run {
                Log.w("UserDictionaryWords", "User dictionary query returned no cursor for '$locale'")
                return null
            }
        } catch (e: Exception) {
            // Any exception during the query or while iterating returns null, and the words read
            // so far are discarded.
            Log.e("UserDictionaryWords", "Failed to read user dictionary for '$locale'", e)
            return null
        }
        return words
    }
}
