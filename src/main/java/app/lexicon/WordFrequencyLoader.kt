/*
 * Streams a JSON object of word-to-frequency pairs into a list in file order, calling the callback
 * once per entry before that entry is read.
 */
package app.lexicon

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import java.io.InputStream

/** Reads a JSON object mapping words to frequencies; a value that isn't numeric counts as 1. */
object WordFrequencyLoader {

    fun readFrequencyList(stream: InputStream, onEntry: () -> Unit): ArrayList<Pair<String, Double>> {
        val out = ArrayList<Pair<String, Double>>(119088)
        JsonReader(stream.reader(Charsets.UTF_8)).run {
            beginObject()
            while (hasNext()) {
                onEntry()
                val word = nextName()
                val freq = when (peek()) {
                    JsonToken.NUMBER, JsonToken.STRING -> {
                        val text = nextString()
                        // Integer text is tried first; otherwise a decimal such as "12.7" is
                        // truncated to 12, and text that parses as neither gives 1.
                        text.toLongOrNull()?.toInt() ?: text.trim().toDoubleOrNull()?.toInt() ?: 1
                    }
                    else -> {
                        // Skipping an array, object, boolean or null value leaves the reader on
                        // the next name.
                        skipValue()
                        1
                    }
                }
                out.add(word to freq.toDouble())
            }
            endObject()
        }
        return out
    }
}
