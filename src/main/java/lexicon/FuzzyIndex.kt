package lexicon

/**
 * Lexicon words grouped for near-spelling search: by first letter ([bucketStarts] into the
 * groups), then by length ([groupLengths], ascending within a bucket). A group's words lie back to
 * back in [packedSuffixes] as alphabet codes of their letters after the first, starting at
 * [groupOffsets]; their frequencies start at [groupBase].
 */
class FuzzyIndex(
    @JvmField val alphabet: CharArray,
    @JvmField val charLookup: IntArray,
    @JvmField val bucketStarts: IntArray,
    @JvmField val groupLengths: IntArray,
    @JvmField val groupCounts: IntArray,
    @JvmField val groupBase: IntArray,
    @JvmField val groupOffsets: IntArray,
    @JvmField val packedSuffixes: ByteArray?,
    @JvmField val suffixChars: CharArray?,
    private val frequencies: DoubleArray,
) {
    val alphabetSize: Int get() = alphabet.size
    val wordCount: Int get() = frequencies.size

    fun frequencyAt(i: Int): Double = frequencies[i]

    class Match(@JvmField val word: String, @JvmField val distance: Int, @JvmField val frequency: Double)

    companion object {
        /** Nearer first, then more frequent. */
        @JvmField
        val MATCH_ORDER: Comparator<Match> = compareBy<Match> { it.distance }.thenByDescending { it.frequency }

        /** The code of [c] in the alphabet, or -1. */
        @JvmStatic
        fun letterIndex(c: Char, alphabet: CharArray, alphabetSize: Int, charLookup: IntArray): Int {
            if (c.code < charLookup.size) return charLookup[c.code]
            for (i in 0 until alphabetSize) if (alphabet[i] == c) return i
            return -1
        }

        /** Groups the words of [frequencies] whose letters are all in [letters]. */
        @JvmStatic
        fun build(frequencies: Map<String, Double>, letters: Set<Char>): FuzzyIndex {
            val alphabet = letters.sorted().toCharArray()
            val lookup = IntArray(128) { -1 }
            for (i in alphabet.indices) if (alphabet[i].code < 128) lookup[alphabet[i].code] = i
            val words = frequencies.entries.filter { (w, _) -> w.isNotEmpty() && w.all { letterIndex(it, alphabet, alphabet.size, lookup) >= 0 } }
                .sortedWith(compareBy<Map.Entry<String, Double>> { letterIndex(it.key[0], alphabet, alphabet.size, lookup) }.thenBy { it.key.length })
            val bucketStarts = IntArray(alphabet.size + 1)
            val lengths = ArrayList<Int>()
            val counts = ArrayList<Int>()
            val bases = ArrayList<Int>()
            val offsets = ArrayList<Int>()
            val packed = java.io.ByteArrayOutputStream()
            val freqs = DoubleArray(words.size)
            var bucket = -1
            for ((n, entry) in words.withIndex()) {
                val word = entry.key
                val first = letterIndex(word[0], alphabet, alphabet.size, lookup)
                while (bucket < first) bucketStarts[++bucket] = lengths.size
                if (lengths.size == bucketStarts[bucket] || lengths.last() != word.length) {
                    lengths.add(word.length); counts.add(0); bases.add(n); offsets.add(packed.size())
                }
                counts[counts.size - 1] = counts.last() + 1
                for (i in 1 until word.length) packed.write(letterIndex(word[i], alphabet, alphabet.size, lookup))
                freqs[n] = entry.value
            }
            while (bucket < alphabet.size) bucketStarts[++bucket] = lengths.size
            return FuzzyIndex(alphabet, lookup, bucketStarts, lengths.toIntArray(), counts.toIntArray(), bases.toIntArray(), offsets.toIntArray(), packed.toByteArray(), null, freqs)
        }

        /**
         * Tops [words] up with the [corrections] not already among them, each scored just below
         * the last word, and cuts the result to [wanted].
         */
        @JvmStatic
        fun mergeCorrections(words: List<String>, scores: List<Int>, corrections: List<String>, wanted: Int): Pair<List<String>, List<Int>> {
            val outWords = ArrayList<String>(words.take(wanted))
            val outScores = ArrayList<Int>(scores.take(outWords.size))
            var score = outScores.lastOrNull() ?: 1
            for (word in corrections) {
                if (outWords.size >= wanted) break
                if (word in outWords) continue
                score = Math.max(0, score - 1)
                outWords.add(word)
                outScores.add(score)
            }
            return Pair(outWords, outScores)
        }
    }
}
