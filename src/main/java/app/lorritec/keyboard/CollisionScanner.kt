/*
 * Finds contraction keys of one language that also appear as words in another enabled language's
 * dictionary. Language tags are normalized first, and each language's shipped collision list is
 * loaded once from assets. For each language, its contraction map is loaded from a pack file or a
 * bundled asset, with English adjusted by ContractionOverrides. It is then compared with every
 * other language's vocabulary. Pairs the shipped list already names are only counted; the rest go
 * into the report's collision map and examples. All the file and asset reads make this slow, so
 * the scan should run off the main thread.
 */
package app.lorritec.keyboard

import android.content.Context
import android.util.Log
import dictionary.BinaryDictionary
import java.io.FileInputStream
import org.json.JSONObject
import packs.ServiceLocator

/**
 * Cross-references enabled languages' contractions against the other languages' dictionary
 * vocabularies to find words claimed by more than one language.
 */
object CollisionScanner {

    /**
     * Result for a language set.
     *
     * @property packCollisions word → other languages whose dictionaries contain it, for
     *  collisions the shipped collision lists don't already cover.
     * @property bundledCollisionCount collisions the shipped collision lists already cover
     * @property examples up to five concrete collisions: word → contraction
     * @property scannedLanguages the inputs, normalized + filtered
     */
    data class Report(
        val packCollisions: Map<String, Set<String>>,
        val bundledCollisionCount: Int,
        val examples: List<Pair<String, String>>,
        val scannedLanguages: Set<String>,
    )

    /**
     * Scan collisions across [languages] (raw tags; normalized + filtered here).
     * Heavy — call off the main thread.
     */
    @JvmStatic
    fun scanCollisions(context: Context, languages: Set<String>): Report {
        /**
         * Tags are cut at the first hyphen and lowercased, so "en-US" and "EN" both become "en".
         * Duplicates collapse in the set, and the "none" code is dropped.
         */
        val normalized = languages
            .map { it.substringBefore('-').lowercase() }
            .filter { it.isNotBlank() && it != NULL_CODE }
            .toSet()
        /**
         * A collision needs two distinct languages, so a set like {"en-US", "en-GB"}, which
         * normalizes to {"en"}, returns an empty report at once.
         */
        if (normalized.size < 2) {
            return Report(emptyMap(), 0, emptyList(), normalized)
        }
        val fileSource = ServiceLocator.dictionaryFileSource(context)
        val shipped: Map<String, Map<String, Set<String>>> = normalized.associateWith { lang ->
            runCatching {
                context.assets.open("dictionaries/contraction_collisions_$lang.json")
                    .bufferedReader().use { it.readText() }
                    .let { json ->
                        val obj = JSONObject(json)
                        HashMap<String, HashSet<String>>(obj.length() * 2).also { out ->
                            val words = obj.keys()
                            while (words.hasNext()) {
                                val w = words.next()
                                val arr = obj.getJSONArray(w)
                                val set = HashSet<String>()
                                for (i in 0 until arr.length()) {
                                    set.add(arr.getString(i))
                                }
                                out[w.lowercase()] = set
                            }
                        }
                    }
            }.getOrDefault(emptyMap())
        }
        var bundledCollisions = 0
        val packCollisions = HashMap<String, MutableSet<String>>()
        val examples = mutableListOf<Pair<String, String>>()
        for (lang in normalized) {
            // A pack file that exists but fails to parse is logged and the bundled asset is used
            // instead. A pack file that parses to an empty map is kept, so the asset is not
            // consulted.
            val contractions = (fileSource.packContractionsFile(lang)?.let {
                runCatching { parseLowercaseMap(it.readText()) }
                    .onFailure { e -> Log.w(TAG, "unreadable pack contractions for $lang: ${e.message}") }
                    .getOrNull()
            } ?: runCatching {
                context.assets.open("dictionaries/contractions_$lang.json")
                    .bufferedReader().use { it.readText() }
                    .let { parseLowercaseMap(it) }
            }.getOrDefault(emptyMap())).let { expanded ->
                // English: merge in the added contractions and drop the removed ones
                if (lang == "en") {
                    // In Map plus, the right-hand map wins on duplicate keys, so a pack or asset
                    // entry overrides an added override with the same key. Removed keys are
                    // filtered out last, so they also drop entries from the pack or asset.
                    val added = ContractionOverrides.added(context)
                    val disabled = ContractionOverrides.removed(context).keys
                    return@let (added + expanded).filterKeys { contraction -> contraction !in disabled }
                }
                expanded
            }
            if (contractions.isEmpty()) continue
            val shippedToOthers = shipped.getValue(lang)
            for (otherLang in normalized) {
                if (otherLang == lang) continue
                // The vocabulary comes from the first source that succeeds: the pack binary
                // dictionary, then the asset .bin, then the asset .json keys. If all three fail,
                // this language pair is skipped.
                val theirWords = fileSource.packDictionaryFile(otherLang)?.let {
                    runCatching {
                        FileInputStream(it).use { stream -> BinaryDictionary.read(stream) }
                            .mapTo(HashSet<String>()) { word -> word.word.lowercase() }
                    }.onFailure { e -> Log.w(TAG, "unreadable pack dictionary for $otherLang: ${e.message}") }
                        .getOrNull()
                } ?: runCatching {
                    context.assets.open("dictionaries/${otherLang}_enhanced.bin")
                        .use { stream -> BinaryDictionary.read(stream) }
                        .mapTo(HashSet<String>()) { word -> word.word.lowercase() }
                }.getOrNull() ?: runCatching {
                    context.assets.open("dictionaries/${otherLang}_enhanced.json")
                        .bufferedReader().use { it.readText() }
                        .let { raw ->
                            val obj = JSONObject(raw)
                            HashSet<String>(obj.length() * 2).also { out ->
                                val words = obj.keys()
                                while (words.hasNext()) {
                                    out.add(words.next().lowercase())
                                }
                            }
                        }
                }.getOrNull() ?: continue
                for ((word, scalar) in contractions) {
                    if (word !in theirWords) continue
                    // The pair counts as covered only when the shipped list for this language
                    // names this other language for this key. The same key against a different
                    // language is still a new collision.
                    val shippingPair = otherLang in shippedToOthers[word].orEmpty()
                    if (shippingPair) {
                        // the shipped collision list already covers this word
                        bundledCollisions++
                        continue
                    }
                    // packCollisions holds one entry per distinct key, with a growing set of
                    // languages. bundledCollisions instead counts every covered pair.
                    packCollisions.getOrPut(word) { mutableSetOf() }.add(otherLang)
                    // Examples are capped at five, and only the first pair seen for a key is kept.
                    if (examples.size < 5 && examples.none { it.first == word }) {
                        examples.add(word to scalar)
                    }
                }
            }
        }
        Log.d(
            TAG,
            "scan(${normalized.sorted()}): ${packCollisions.size} pack collisions, " +
                "$bundledCollisions already covered by shipped sidecars",
        )
        return Report(
            packCollisions = packCollisions,
            bundledCollisionCount = bundledCollisions,
            examples = examples,
            scannedLanguages = normalized,
        )
    }

    /**
     * Both keys and values are lowercased, and non-string values go through optString. Malformed
     * JSON throws here, so callers wrap this call in runCatching.
     */
    fun parseLowercaseMap(json: String): HashMap<String, String> {
        val obj = JSONObject(json)
        val out = HashMap<String, String>(obj.length() * 2)
        val words = obj.keys()
        while (words.hasNext()) {
            val w = words.next()
            out[w.lowercase()] = obj.optString(w).lowercase()
        }
        return out
    }

    private const val NULL_CODE = "none"
    private const val TAG = "CollisionScanner"
}
