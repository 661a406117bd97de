package decode

import java.util.ArrayList
import java.util.HashSet
import java.util.Locale

/**
 * Word list with prediction scores.
 */
class WordList(
    val entries:      List<Pair<String, Int>>,
) {
    /** Lazily computed on first access. */
    val text: String by lazy(LazyThreadSafetyMode.PUBLICATION) {
        // PUBLICATION mode may compute this more than once under contention, but every computation
        // yields the same string.
        entries.joinToString(" ") { it.first }
    }

    /** The words as one text, under the name the lexicon loaders call. */
    fun text(): String = text

    /** A hash of the words and their scores: a lexicon built over another list no longer matches. */
    fun fingerprint(): Long {
        var h = -0x340d631b7bdddcdbL
        for ((word, score) in entries) {
            h = (h xor word.hashCode().toLong()) * 0x100000001b3L
            h = (h xor score.toLong()) * 0x100000001b3L
        }
        return h
    }

    companion object {
        @JvmField val EMPTY = WordList(emptyList())

        /** Words in rank order, the first scoring highest; blanks and repeats dropped. */
        @JvmStatic
        fun fromWords(words: List<String>): WordList = Builder.fromPairs(ArrayList(words.mapIndexed { i, w -> w to words.size - i }))
    }

    object Builder {
        /** Appends the entries of [extra] whose words, ignoring case, are not already in [primary]. */
        fun merge(
            primary: ArrayList<Pair<String, Int>>,
            extra: WordList,
        ): List<Pair<String, Int>> {
            // The primary list itself is returned, not a copy.
            if (extra.entries.isEmpty()) return primary
            // In this case duplicates inside extra are not removed.
            if (primary.isEmpty()) return extra.entries
            val seen = HashSet<String>(primary.size * 2)
            for ((word, _) in primary) seen.add(word.lowercase(Locale.ROOT))
            val merged = ArrayList<Pair<String, Int>>(primary.size + extra.entries.size)
            merged.addAll(primary)
            for ((word, score) in extra.entries) {
                // Only duplicates against primary are skipped. Repeats within extra are all
                // appended.
                if (word.lowercase(Locale.ROOT) !in seen) merged.add(word to score)
            }
            return merged
        }

        /** Drops blank words and case-insensitive duplicates, keeping the first occurrence. */
        fun fromPairs(pairs: ArrayList<Pair<String, Int>>): WordList {
            val seen = HashSet<String>()
            val result = ArrayList<Pair<String, Int>>()
            for ((word, score) in pairs) {
                if (word.isBlank()) continue
                if (!seen.add(word.lowercase(Locale.ROOT))) continue
                result.add(word to score)
            }
            // Every empty result shares the EMPTY instance.
            return if (result.isEmpty()) WordList.EMPTY else WordList(result)
        }
    }
}
