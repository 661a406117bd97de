/*
 * Holds two stateless helpers for suggestions. One decodes a JSON object of language-to-word
 * lists, and the other raises opacity for words that came from LLM predictions.
 */
package app.lorritec.keyboard

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive

/**
 * Parsing / transform helpers for the keyboard suggestion pipeline.
 */
object SuggestionUtils {

    fun parseLocaleWords(raw: String?): Map<String, Set<String>> {
        // Null, blank, unparsable or non-object input all yield an empty map.
        if (raw.isNullOrBlank()) return emptyMap()
        val obj = try {
            (JsonParser.parseString(raw)
                as? JsonObject)?.asJsonObject
        } catch (e: Exception) {
            null
        } ?: return emptyMap()

        return buildMap {
            for ((lang, arr) in obj.entrySet()) {
                // Non-array values, non-string elements and empty lists are skipped. Keys are
                // lowercased, so "EN" and "en" collide and the one met later replaces the earlier.
                if (arr !is JsonArray) continue
                val words = arr.asJsonArray
                    .mapNotNullTo(mutableSetOf()) {
                        (it as? JsonPrimitive)?.asJsonPrimitive
                            ?.takeIf { p -> p.isString }
                            ?.asString
                    }
                if (words.isNotEmpty()) put(lang.lowercase(), words)
            }
        }
    }

    /**
     * Raises the opacity of words in [llmPredictions] from 100 to 255.
     *
     * @param llmPredictions set of words that came from LLM enhancement
     */
    fun applyFullOpacity(
        engineOpacity: Map<String, Int>,
        llmPredictions: Collection<String>,
    ): LinkedHashMap<String, Int> {
        val llmPredictionSet = llmPredictions.toHashSet()
        return LinkedHashMap<String, Int>(engineOpacity.size * 2).also { out ->
            for ((word, opacity) in engineOpacity) {
                // Only an exact 100 becomes 255. For example, {a=100, b=80} with [a, b] gives
                // {a=255, b=80}, keeping the input order.
                out[word] = if (word in llmPredictionSet && opacity == 100) 255 else opacity
            }
        }
    }
}
