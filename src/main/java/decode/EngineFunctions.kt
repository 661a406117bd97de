package decode

import ai.onnxruntime.OrtEnvironment
import android.content.Context
import app.lexicon.PackedStringSet
import app.lorritec.keyboard.BoostLevel
import app.lorritec.keyboard.ContractionManager
import lexicon.Alias
import lexicon.PriorityIndex
import lexicon.Projector
import java.util.Locale
import kotlin.math.ln

/** Kind 0: a word's key when all its letters are in the alphabet; kind 1: the word if it is a custom word. */
class AlphabetFilter(val kind: Int, val source: Any) : (String) -> String? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(word: String): String? = when (kind) {
        0 -> word.lowercase(Locale.ROOT).takeIf { it.isNotEmpty() && it.all { c -> c in (source as Set<Char>) } }
        1 -> word.takeIf { it in (source as Set<String>) }
        else -> throw IllegalStateException("kind $kind")
    }
}

/** Kind 0 writes a word in the alphabet letters, or null. */
class AlphabetProjector(val kind: Int, val letters: Set<Char>) : (String) -> String? {
    override fun invoke(word: String): String? = AlphabetFilter(0, letters).invoke(word)
}

/** Kind 0: as [AlphabetFilter] kind 0; kind 1: the word if the manager shows it as a contraction. */
class WordPredicate(val kind: Int, val source: Any) : (String) -> String? {
    override fun invoke(word: String): String? = when (kind) {
        0 -> AlphabetFilter(0, source).invoke(word)
        1 -> word.takeIf { (source as ContractionManager).getNonPairedMapping(it) != null }
        else -> throw IllegalStateException("kind $kind")
    }
}

/** Kind 0: the contraction a word is shown as ("dont" shows "don't"). */
class ContractionDisplay(val kind: Int, val manager: ContractionManager) : (String) -> Any? {
    override fun invoke(word: String): Any? = manager.getNonPairedMapping(word)
}

/** Kind 0: the paired contractions of a base word ("well" gives "we'll"). */
class ContractionExpansion(val kind: Int, val manager: ContractionManager) : (String) -> Any? {
    override fun invoke(word: String): Any? = manager.getPairedContractions(word)
}

/** Kind 0: the paired contractions a base word has, so its contraction entries are left to the pairing. */
class ContractionPairing(val manager: ContractionManager, val kind: Int) : (String) -> Any? {
    override fun invoke(word: String): Any? = manager.getPairedContractions(word)
}

/** Kind 0: a word's frequency; a flagged (toned) word has none of its own. */
class FrequencyLookup(val flagged: PackedStringSet, val kind: Int, val frequencies: Map<String, Int>) : (String) -> Any? {
    override fun invoke(word: String): Any? = if (flagged.contains(word)) null else frequencies[word.lowercase(Locale.ROOT)]
}

/** Kind 0: the custom entry of a word. */
class ProfileLookup(val kind: Int, val entries: Map<String, CustomEntries.Entry>) : (String) -> Any? {
    override fun invoke(word: String): Any? = entries[word.lowercase(Locale.ROOT)]
}

/** Kind 0: a key's merged frequency, looked up as typed and then lowercase. */
class FrequencyResolver(val merged: Map<String, Double>, val kind: Int, val lowercase: Lazy<Map<String, Double>>) : (String) -> Double? {
    override fun invoke(key: String): Double? = merged[key] ?: lowercase.value[key.lowercase(Locale.ROOT)]
}

/**
 * Kind 0: the frequency of a Vietlish custom key that is also a dictionary word (base or toned)
 * without being a regular custom word; null leaves the user's count.
 */
class VietlishWordFilter(val baseWords: PackedStringSet, val flagged: PackedStringSet, val regularKeys: Set<String>, val kind: Int) : (String) -> Double? {
    override fun invoke(key: String): Double? =
        if (key !in regularKeys && (baseWords.contains(key) || flagged.contains(key))) 134.0 else null
}

/**
 * Kind 0 projects a word list: the highest frequency wins a key, its spelling is shown when it
 * differs from the key, and the other spellings become aliases at their log frequency.
 */
class ProjectionBuilder(val kind: Int, val projector: (String) -> String?) : (Map<String, Double>) -> Projector.Projection {
    override fun invoke(words: Map<String, Double>): Projector.Projection {
        val frequencies = HashMap<String, Double>(words.size * 2)
        val shown = HashMap<String, String>()
        val others = HashMap<String, ArrayList<Alias>>()
        var dropped = 0
        var collisions = 0
        for ((word, frequency) in words) {
            val key = projector(word)
            if (key == null) {
                dropped++
                continue
            }
            val current = frequencies[key]
            if (current != null) {
                collisions++
                if (!(frequency > current)) {
                    others.getOrPut(key) { ArrayList() }.add(Alias(word, ln(frequency + 1e-10)))
                    continue
                }
                shown[key]?.let { others.getOrPut(key) { ArrayList() }.add(Alias(it, ln(current + 1e-10))) }
            }
            frequencies[key] = frequency
            shown[key] = word
        }
        val displayForms = shown.filter { (key, word) -> word.lowercase(Locale.ROOT) != key }.mapValues { it.value.lowercase(Locale.ROOT) }
        return Projector.Projection(frequencies, displayForms, dropped, collisions, others.mapValues { it.value.toTypedArray() })
    }
}

/** Kind 0 makes the ONNX Runtime environment. */
class EnvironmentFactory(val kind: Int) : () -> OrtEnvironment {
    override fun invoke(): OrtEnvironment = OrtEnvironment.getEnvironment()
}

/** The application context the engines' language data is read with. */
object LanguageStore {
    @Volatile
    var context: Context? = null

    @JvmStatic
    fun initialize(context: Context) {
        this.context = context.applicationContext ?: context
    }
}

/** The boosts of the custom words, by the key [project] gives each. */
object PriorityIndexBuilder {
    @JvmStatic
    fun build(custom: List<Pair<String, Int>>, priorities: Map<String, BoostLevel>, project: (String) -> String?): PriorityIndex {
        val levels = HashMap<String, BoostLevel>()
        for ((word, _) in custom) {
            val level = priorities[word] ?: priorities[word.lowercase(Locale.ROOT)] ?: continue
            val key = project(word) ?: continue
            val current = levels[key]
            if (current == null || level.ordinal > current.ordinal) levels[key] = level
        }
        return PriorityIndex(levels)
    }
}

/** The user's custom words keyed for the lexicon. */
object CustomEntries {
    class Entry(@JvmField val word: String, @JvmField val key: String, @JvmField val value: Double)

    /** A word holding anything but letters, apostrophes and hyphens ("c++", "r2d2"). */
    @JvmStatic
    fun isSpecial(word: String): Boolean = word.any { !Character.isLetter(it) && it != '\'' && it != '\u2019' && it != '-' }

    /** Each keyable word by its key, valued at [resolve]'s frequency or else its own count; the larger count wins a key. */
    @JvmStatic
    fun index(custom: List<Pair<String, Int>>, keyOf: (String) -> String?, resolve: (String) -> Double?): Map<String, Entry> {
        val out = LinkedHashMap<String, Entry>()
        for ((word, count) in custom) {
            if (word.isBlank()) continue
            val key = keyOf(word) ?: continue
            val value = resolve(key) ?: count.toDouble()
            val current = out[key]
            if (current == null || value > current.value) out[key] = Entry(word, key, value)
        }
        return out
    }
}

/**
 * Final ordering of the decoded words: a contraction key is shown as its contraction, a paired
 * base is followed by its contractions, words equal in score go by frequency, and custom words
 * come before others of the same score; a word shown twice keeps its first place.
 */
object CandidateReranker {
    @JvmStatic
    fun rerank(
        words: List<String>, scores: List<Int>, isContraction: (String) -> String?, display: (String) -> Any?, frequency: (String) -> Any?,
        expansion: (String) -> Any?, pairedFrequency: (String) -> Any?, profile: (String) -> Any?, isCustom: (String) -> String?,
    ): Pair<List<String>, List<Int>> {
        class Ranked(val word: String, val score: Int, val custom: Boolean, val freq: Int)
        val ranked = ArrayList<Ranked>()
        for (i in words.indices) {
            val word = words[i]
            val score = scores.getOrElse(i) { 0 }
            val shown = if (isContraction(word) != null) (display(word) as? String ?: word) else word
            val custom = isCustom(word) != null || profile(word) != null
            ranked.add(Ranked(shown, score, custom, frequency(word) as? Int ?: 0))
            if (pairedFrequency(word) != null) {
                @Suppress("UNCHECKED_CAST")
                for (variant in expansion(word) as? List<String> ?: emptyList()) ranked.add(Ranked(variant, Math.max(0, score - 1), false, 0))
            }
        }
        val sorted = ranked.sortedWith(compareByDescending<Ranked> { it.score }.thenByDescending { it.custom }.thenByDescending { it.freq })
        val outWords = ArrayList<String>(sorted.size)
        val outScores = ArrayList<Int>(sorted.size)
        for (r in sorted) {
            if (r.word in outWords) continue
            outWords.add(r.word)
            outScores.add(r.score)
        }
        return Pair(outWords, outScores)
    }
}
