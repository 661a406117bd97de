package app.lorritec.keyboard

import android.content.Context
import java.text.Normalizer
import kotlin.concurrent.thread

/** What overlaying the Vietlish tap syllables added to a dictionary, and the base frequencies it raised. */
data class VietlishOverlayResult(val addedWords: Set<String>, val overwrittenBaseFreq: Map<String, Int>)

/** The Vietnamese syllables typed by tapping, each with a 1..255 frequency byte. */
object VietlishTapEntries {
    class Entry(val word: String, val frequencyByte: Int)

    class Reader(private val list: List<Entry>) {
        fun entries(all: Boolean): List<Entry> = if (all) list else list.filter { it.frequencyByte > 1 }
    }
}

/**
 * The bundled tap syllables, dictionaries/vi_tap.tsv (one "syllable<TAB>byte" a line), read once;
 * without the asset there are none.
 */
object VietlishTapDictionary {
    class Cached(val reader: VietlishTapEntries.Reader)

    @Volatile
    var cached: Cached? = null

    fun loadEntries(context: Context): List<VietlishTapEntries.Entry> {
        cached?.let { return it.reader.entries(true) }
        val list = try {
            context.assets.open("dictionaries/vi_tap.tsv").bufferedReader().useLines { lines ->
                lines.mapNotNull { line ->
                    val cols = line.split('\t')
                    cols.getOrNull(1)?.trim()?.toIntOrNull()?.let { VietlishTapEntries.Entry(cols[0].trim(), it) }
                }.toList()
            }
        } catch (e: java.io.IOException) {
            emptyList()
        }
        cached = Cached(VietlishTapEntries.Reader(list))
        return list
    }

    fun scheduleLoad(context: Context) {
        thread(isDaemon = true, name = "VietlishTapLoad") { loadEntries(context) }
    }
}

/** The accented syllables of the loaded tap dictionary. */
object VietlishLexicon {
    val surfaces: Set<String>?
        get() = VietlishTapDictionary.cached?.reader?.entries(true)?.mapTo(HashSet()) { it.word.lowercase() }
}

object VietlishSurfaceIndex {
    fun normalize(word: String): String = Normalizer.normalize(word, Normalizer.Form.NFC)

    fun stripDiacritics(word: String): String = AccentNormalizer.normalize(word)
}

object VietlishSettings {
    /** Bilingual Vietnamese-English typing, on unless the user turned it off. */
    fun isEnabled(context: Context): Boolean =
        DirectBootAwarePreferences.get_shared_preferences(context).getBoolean("vietlish_bilingual_enabled", true)
}
