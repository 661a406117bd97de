package support

import app.lexicon.LexiconTrie
import org.json.JSONObject
import java.io.File
import java.io.InputStream

/** Small helpers of the decoder's lexicon build. */
object LexiconSupport {
    /**
     * Why the CTC encoder of [langCode] cannot be loaded from its language pack, or null when
     * nothing is missing: a pack folder without its model file.
     */
    fun missingModelReason(langCode: String, filesDir: File): String? {
        val dir = File(filesDir, "langpacks/$langCode")
        if (!dir.isDirectory) return null
        val model = File(dir, "model.onnx")
        return when {
            !model.isFile -> "missing langpacks/$langCode/model.onnx"
            model.length() == 0L -> "empty langpacks/$langCode/model.onnx"
            else -> null
        }
    }

    /**
     * Adds the apostrophe-less contraction keys to the trie, each at its own contraction
     * frequency when [frequencies] has one, else at [aliasFrequency]. Keys the trie's alphabet
     * cannot spell are skipped.
     */
    fun insertAliases(trie: LexiconTrie, aliasKeys: Collection<String>, aliasFrequency: Double, frequencies: Map<String, Double>) {
        for (key in aliasKeys) {
            if (key.isEmpty()) continue
            try {
                trie.insert(key, frequencies[key] ?: aliasFrequency)
            } catch (e: IllegalArgumentException) {
                // A character outside the alphabet: the key cannot be decoded anyway.
            }
        }
    }

    /** A JSON object of word to frequency. */
    fun readFrequencyJson(stream: InputStream): Map<String, Double> {
        val json = JSONObject(stream.bufferedReader(Charsets.UTF_8).use { it.readText() })
        val out = HashMap<String, Double>(json.length() * 2)
        for (key in json.keys()) out[key] = json.getDouble(key)
        return out
    }
}
