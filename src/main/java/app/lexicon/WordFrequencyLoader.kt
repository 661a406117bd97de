package app.lexicon

import I3.a_2
import java.io.InputStream

/** Reads a JSON object mapping words to frequencies; a value that isn't numeric counts as 1. */
object WordFrequencyLoader {

    /**
     * onEntry runs once per entry, before its word is read.
     */
    fun readFrequencyList(stream: InputStream, onEntry: () -> Unit): ArrayList<Pair<String, Double>> {
        val out = ArrayList<Pair<String, Double>>(119088)
        a_2(stream.reader(Charsets.UTF_8)).run {
            b()
            while (o()) {
                onEntry()
                val word = y()
                val freq = when (F().ordinal) {
                    6, 5 -> {
                        val text = D()
                        // Integer text beyond Int range wraps. Decimal text such as 12.7 becomes
                        // 12, and text that doesn't parse counts as 1.
                        text.toLongOrNull()?.toInt() ?: text.trim().toDoubleOrNull()?.toInt() ?: 1
                    }
                    else -> {
                        L()
                        1
                    }
                }
                out.add(word to freq.toDouble())
            }
            h()
        }
        return out
    }
}
