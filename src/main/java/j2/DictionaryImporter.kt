package j2

import app.lorritec.keyboard.BoostLevel
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/** What the dictionary part of a settings file would do to the words of this device. */
data class DictionaryPreview(val words: WordCounts, val priorityCount: Int, val issues: List<String>) {
    /** Words new to a language (custom or switched off), existing ones dropped, and whether a frequency is replaced. */
    data class WordCounts(val added: Int, val removed: Int, val replaced: Boolean)
}

object DictionaryImporter {
    /**
     * Compares the file's words ([json]: custom words, words switched off and swipe priorities by
     * language) with the current ones. The import merges, so no word is removed.
     */
    fun preview(
        json: String,
        wordsByLang: Map<String, Map<String, Any?>>,
        disabledByLang: Map<String, List<String?>>,
        swipeByLang: Map<String, Map<String, Any?>>,
    ): DictionaryPreview {
        val bundle = JsonParser.parseString(json).asJsonObject
        var added = 0
        var replaced = false
        var priorities = 0
        val issues = ArrayList<String>()
        bundle.getAsJsonObject("custom_words_by_language")?.entrySet()?.forEach { (lang, words) ->
            val current = wordsByLang[lang].orEmpty()
            for ((word, freq) in (words as JsonObject).entrySet()) {
                val old = current[word]
                if (old == null) added++ else if ((old as? Number)?.toInt() != freq.asInt) replaced = true
            }
        }
        bundle.getAsJsonObject("disabled_words_by_language")?.entrySet()?.forEach { (lang, words) ->
            val current = disabledByLang[lang].orEmpty()
            added += (words as JsonArray).count { it.asString !in current }
        }
        bundle.getAsJsonObject("swipe_priority_by_language")?.entrySet()?.forEach { (lang, words) ->
            val current = swipeByLang[lang].orEmpty()
            for ((word, level) in (words as JsonObject).entrySet()) {
                val name = runCatching { level.asString }.getOrNull()
                if (BoostLevel.entries.none { it.name == name }) issues += "swipe_priority_$lang/$word: unknown level"
                else if (current[word]?.toString() != name) priorities++
            }
        }
        return DictionaryPreview(DictionaryPreview.WordCounts(added, 0, replaced), priorities, issues)
    }
}
