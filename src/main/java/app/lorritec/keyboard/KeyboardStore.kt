package app.lorritec.keyboard

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONObject

/**
 * The user words of one language as the dictionary screen edits them: the stored word list with
 * its frequencies (custom_words_), the words switched off (disabled_words_) and the swipe
 * priorities (swipe_priority_), all in the keyboard's preferences.
 */
class KeyboardStore(context: Context, val localeTag: String) {
    val prefs: SharedPreferences = DirectBootAwarePreferences.get_shared_preferences(context)
    private val lang get() = localeTag.lowercase()

    private fun frequencies(): MutableMap<String, Int> {
        val json = JSONObject(prefs.getString("custom_words_$lang", null) ?: "{}")
        return json.keys().asSequence().associateWithTo(LinkedHashMap()) { json.optInt(it, 255) }
    }

    private fun disabled(): Set<String> = prefs.getStringSet("disabled_words_$lang", emptySet()) ?: emptySet()

    private fun priorities() = BoostLevel.decodeMap(prefs.getString("swipe_priority_$lang", null))

    /** Every stored word with its frequency, whether it is on, and its swipe priority. */
    fun words(): List<DictionaryWord> {
        val off = disabled()
        val levels = priorities()
        return frequencies().map { (w, f) -> DictionaryWord(w, f, w !in off, levels[w] ?: BoostLevel.NORMAL) }
    }

    /** The words switched off, which the dictionary list's confirmed action (ConfirmActionCoroutine) takes out. */
    fun pendingEntries(): List<String> = disabled().sorted()

    private fun save(words: Map<String, Int>, levels: Map<String, BoostLevel>) {
        val kept = levels.filterKeys { it in words }
        prefs.edit().putString("custom_words_$lang", JSONObject(words as Map<*, *>).toString())
            .apply { if (kept.isEmpty()) remove("swipe_priority_$lang") else putString("swipe_priority_$lang", BoostLevel.encodeMap(kept)) }
            .apply()
    }

    fun addWord(word: String, frequency: Int, priority: BoostLevel) =
        save(frequencies().apply { put(word, frequency) }, BoostLevel.withPriority(priorities(), word, priority))

    fun deleteWord(word: String) = save(frequencies().apply { remove(word) }, priorities())

    /** Renames [word] to [newWord] (the same word when only the frequency changes). */
    fun updateWord(word: String, newWord: String, frequency: Int) {
        val words = frequencies()
        words.remove(word)
        words[newWord] = frequency
        save(words, priorities().let { if (word in it) BoostLevel.withPriority(it, newWord, it.getValue(word)) else it })
    }

    fun updateWordWithBoost(word: String, newWord: String, frequency: Int, priority: BoostLevel) {
        updateWord(word, newWord, frequency)
        save(frequencies(), BoostLevel.withPriority(priorities(), newWord, priority))
    }

    /**
     * The words that the legacy custom-frequency offer covers, as its dismissal records them
     * (legacy_custom_freq_offer_dismissed, ActionClickListener3 kind 3): the words still at the legacy frequency 255.
     */
    fun dismissedWords(): Set<String> = frequencies().filterValues { it == 255 }.keys

    /** A word switched off is kept in the list but no longer suggested. */
    fun toggleWord(word: String, enabled: Boolean) {
        val off = if (enabled) disabled() - word else disabled() + word
        prefs.edit().putStringSet("disabled_words_$lang", off).apply()
    }
}
