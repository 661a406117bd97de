package dictionary

import app.lorritec.keyboard.DictionaryAssets
import app.lorritec.keyboard.DictionaryLoader2
import java.io.IOException
import java.io.InputStream

/** A binary word list (V1 or CKDT) read whole from a stream: its words with their frequencies. */
object BinaryDictionary {
    class Word(@JvmField val word: String, @JvmField val frequency: Int)

    /** Throws IOException when the stream is not a binary word list. */
    @JvmStatic
    fun read(stream: InputStream): List<Word> {
        val buffer = DictionaryAssets.readBinaryAsset(stream, "dictionary", 48)
        val frequencies = LinkedHashMap<String, Int>()
        val result = DictionaryLoader2.loadWithMaps(buffer, frequencies, HashMap(), false, null)
        if (result is DictionaryLoader2.LoadResult.Rejected) throw IOException(result.reason)
        return frequencies.map { (word, frequency) -> Word(word, frequency) }
    }
}
