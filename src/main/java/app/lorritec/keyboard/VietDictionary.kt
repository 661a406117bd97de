package app.lorritec.keyboard

import java.util.Locale

/**
 * The Vietnamese syllables the Vietlish decoder knows, read from the tap dictionary: each with its
 * frequency and whether it is flagged (carries diacritics, so it is shown toned).
 */
class VietDictionary(entries: List<VietlishTapEntries.Entry>) {
    /** Where a decoded word came from. */
    enum class Source { EN, VI }

    class Entry(val word: String, val frequency: Double, val flagged: Boolean)

    class Store(private val list: List<Entry>) {
        fun entries(all: Boolean): List<Entry> = if (all) list else list.filter { it.frequency > 1.0 }
    }

    object Keys {
        /** The toneless, accentless lowercase form: "mà" and "má" give "ma". */
        @JvmStatic
        fun baseForm(word: String): String = AccentNormalizer.normalize(word.trim().lowercase(Locale.ROOT))
    }

    val store = Store(entries.map { Entry(it.word, it.frequencyByte.toDouble(), Keys.baseForm(it.word) != it.word.lowercase(Locale.ROOT)) })

    private val variants: Map<String, List<String>> = store.entries(true).groupBy({ Keys.baseForm(it.word) }, { it.word })

    /** The dictionary words whose base form is [base]. */
    fun variantsOf(base: String): List<String> = variants[base] ?: emptyList()
}
