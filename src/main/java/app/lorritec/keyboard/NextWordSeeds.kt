package app.lorritec.keyboard

import android.content.Context
import android.util.Log
import java.util.Locale

/**
 * The static next-word continuations shipped per language: for a word, the words that most
 * often follow it. Read from dictionaries/bigrams_<lang>.tsv, lines of
 * `word<TAB>next<TAB>count`.
 */
object NextWordSeeds {
    /** A continuation with its count and its share of all continuations of the word. */
    data class RankedWord(val word: String, val frequency: Int, val probability: Float)

    /** Word to its continuations, best first; empty when the language ships none. */
    fun load(context: Context, language: String): Map<String, List<RankedWord>> {
        val counts = HashMap<String, MutableList<Pair<String, Int>>>()
        try {
            context.assets.open("dictionaries/bigrams_$language.tsv").bufferedReader(Charsets.UTF_8).useLines { lines ->
                for (line in lines) {
                    if (line.isBlank() || line.startsWith("#")) continue
                    val parts = line.split('\t')
                    if (parts.size != 3) continue
                    val count = parts[2].trim().toIntOrNull() ?: continue
                    counts.getOrPut(parts[0].lowercase(Locale.ROOT)) { ArrayList() }.add(parts[1] to count)
                }
            }
        } catch (e: java.io.IOException) {
            Log.i("NextWordSeeds", "No static continuations for $language")
            return emptyMap()
        }
        val result = HashMap<String, List<RankedWord>>(counts.size * 2)
        for ((word, nexts) in counts) {
            val total = nexts.sumOf { it.second }.coerceAtLeast(1)
            result[word] = nexts.sortedByDescending { it.second }
                .map { RankedWord(it.first, it.second, it.second.toFloat() / total) }
        }
        return result
    }
}

/** The ranked continuation under the name the predictor uses. */
typealias RankedWord = NextWordSeeds.RankedWord
