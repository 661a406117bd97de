package app.lorritec.keyboard

import java.text.Normalizer

/** Reads of the text before the cursor. */
object Scorer {
    /**
     * How long the ending of [text] is that spells [word], composed alike (NFC), so that a word
     * typed with combining accents is found too; -1 when [text] does not end with it.
     */
    @JvmStatic
    fun find(text: String, word: String): Int {
        if (word.isEmpty()) return -1
        if (text.endsWith(word)) return word.length
        val composed = Normalizer.normalize(word, Normalizer.Form.NFC)
        for (n in 1..minOf(text.length, word.length * 3)) {
            if (Normalizer.normalize(text.takeLast(n), Normalizer.Form.NFC) == composed) return n
        }
        return -1
    }
}
