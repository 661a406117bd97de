package lexicon

import java.text.Normalizer
import java.util.Locale

/**
 * Writes a word in a language pack's [letters]: folded letters take their [folds], accents are
 * dropped for [stripAccents] languages and for Greek, apostrophes and hyphens are dropped; any
 * other letter makes the word unprojectable (null).
 */
class ScriptProjector(
    private val letters: Set<Char>,
    private val folds: Map<Char, String>,
    private val stripAccents: Boolean,
    private val greek: Boolean,
    private val extraLetters: CharArray,
) : (String) -> String? {
    override fun invoke(word: String): String? {
        val lower = word.lowercase(Locale.ROOT)
        val out = StringBuilder(lower.length)
        for (c in lower) {
            when {
                c in letters || c in extraLetters -> out.append(c)
                c == '\'' || c == '\u2019' || c == '-' -> {}
                folds[c] != null -> out.append(folds[c])
                stripAccents || greek -> {
                    val base = Normalizer.normalize(c.toString(), Normalizer.Form.NFD)[0]
                    if (base in letters) out.append(base) else return null
                }
                else -> return null
            }
        }
        return if (out.isEmpty()) null else out.toString()
    }
}
