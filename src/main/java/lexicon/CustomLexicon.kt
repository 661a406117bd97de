package lexicon

import java.util.Locale

/** The user's custom words: their lexicon keys ([words]), each with the frequency it is decoded at. */
class CustomLexicon(@JvmField val frequencies: Map<String, Double>) {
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
            return CustomLexicon(words)
        }
    }
}
