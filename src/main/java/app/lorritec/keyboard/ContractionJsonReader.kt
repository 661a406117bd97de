package app.lorritec.keyboard

import org.json.JSONObject
import java.io.InputStream

/**
 * Reads a contractions_<lang>.json file: an object of apostrophe-less keys and the contractions
 * they stand for, {"dont": "don't"}. Keys are lowercased; entries without a text value are
 * skipped.
 */
object ContractionJsonReader {
    fun read(stream: InputStream, block: (String, String) -> Unit) {
        val json = JSONObject(stream.bufferedReader(Charsets.UTF_8).use { it.readText() })
        for (key in json.keys()) {
            val target = json.optString(key, "")
            if (key.isNotEmpty() && target.isNotEmpty()) block(key.lowercase(), target)
        }
    }

    fun forEachContraction(stream: InputStream, block: (String, String) -> Unit) = read(stream, block)

    /** Runs [block] on every key and returns how many there were. */
    fun forEachContractionKey(stream: InputStream, block: (String) -> Unit): Int {
        var count = 0
        read(stream) { key, _ ->
            block(key)
            count++
        }
        return count
    }
}
