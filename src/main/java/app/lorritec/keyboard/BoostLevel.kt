package app.lorritec.keyboard

import org.json.JSONException
import org.json.JSONObject

/**
 * How strongly swipe typing prefers a user word. Kept per language as a JSON object of word to
 * level name; NORMAL words are left out of it.
 */
enum class BoostLevel {
    NORMAL,
    STRONG,
    ALWAYS;

    companion object {
        /** The stored map, empty when absent or malformed; unknown level names are skipped. */
        @JvmStatic
        fun decodeMap(json: String?): Map<String, BoostLevel> {
            if (json.isNullOrBlank()) return emptyMap()
            return try {
                val obj = JSONObject(json)
                val out = LinkedHashMap<String, BoostLevel>(obj.length() * 2)
                for (word in obj.keys()) {
                    val level = entries.firstOrNull { it.name == obj.optString(word) } ?: continue
                    if (level != NORMAL) out[word] = level
                }
                out
            } catch (e: JSONException) {
                emptyMap()
            }
        }

        @JvmStatic
        fun parse(json: String?): Map<String, BoostLevel> = decodeMap(json)

        @JvmStatic
        fun encodeMap(map: Map<String, BoostLevel>): String {
            val obj = JSONObject()
            for ((word, level) in map) if (level != NORMAL) obj.put(word, level.name)
            return obj.toString()
        }

        /** [map] with [word] set to [level]; NORMAL removes the word. */
        @JvmStatic
        fun withPriority(map: Map<String, BoostLevel>, word: String, level: BoostLevel): Map<String, BoostLevel> {
            val out = LinkedHashMap(map)
            if (level == NORMAL) out.remove(word) else out[word] = level
            return out
        }

        /** Each of [words] with its level, matched case-insensitively; NORMAL when not listed. */
        @JvmStatic
        fun resolve(priorities: Map<String, BoostLevel>, words: List<String>): Map<String, BoostLevel> {
            if (priorities.isEmpty()) return words.associateWith { NORMAL }
            val lower = priorities.entries.associate { it.key.lowercase() to it.value }
            return words.associateWith { priorities[it] ?: lower[it.lowercase()] ?: NORMAL }
        }
    }
}
