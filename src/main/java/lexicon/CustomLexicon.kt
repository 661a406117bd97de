package lexicon

import java.util.Locale

/** The user's custom words: their lexicon keys ([words]), each with the frequency it is decoded at. */
class CustomLexicon(
    @JvmField val frequencies: Map<String, Double>,
    /** The lowest base-word frequency, which no custom word falls below. */
    @JvmField val floor: Double = 1.0,
    /** Each custom word's user rank (1..255), by its lower-case form. */
    @JvmField val lmRanks: Map<String, Int> = emptyMap(),
    /** A custom word's lower-case form that is not itself a key, to the key it is decoded under ("don't" to "dont"). */
    @JvmField val rootForms: Map<String, String> = emptyMap(),
) {
    @JvmField
    val words: Set<String> = frequencies.keys
    val knownWords: Set<String> get() = words

    companion object {
        /**
         * Keeps the keyed custom words ([values], from [custom]) that are not [disabled]; a frequency
         * never falls below [floor], the lowest base-word frequency.
         */
        @JvmStatic
        fun build(custom: List<Pair<String, Int>>, disabled: Set<String>, floor: Double, values: Map<String, Double>): CustomLexicon {
            val words = LinkedHashMap<String, Double>(custom.size * 2)
            for ((key, value) in values) {
                if (key.isBlank() || key.lowercase(Locale.ROOT) in disabled) continue
                words[key] = Math.max(value, floor)
            }
            val ranks = HashMap<String, Int>(custom.size * 2)
            val roots = HashMap<String, String>()
            for ((word, rank) in custom) {
                val lower = word.lowercase(Locale.ROOT)
                if (lower.isBlank() || lower in disabled) continue
                ranks.putIfAbsent(lower, rank)
                val root = lower.filter { it in 'a'..'z' }
                if (lower !in words && root in words) roots.putIfAbsent(lower, root)
            }
            return CustomLexicon(words, floor, ranks, roots)
        }
    }
}
