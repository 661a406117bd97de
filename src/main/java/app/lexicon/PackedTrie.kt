/*
 * Packs a weighted word list into flat arrays grouped by first character and word length, and
 * trims candidate lists using fallback words. build keeps only words whose characters are all in
 * the alphabet and turns weights into dense ranks. It then sorts word slots with mergeSort and
 * compare, and walks the sorted order once to fill the node, suffix and value arrays. childStart
 * maps each alphabet index to a contiguous range of nodes, and each node's wordStart and
 * wordOffset point at its words' value slots and suffix characters. indexOf turns characters into
 * alphabet indices through a dense ShortArray table when the alphabet's code range spans at most
 * 256, and by binary search otherwise.
 */
package app.lexicon

import java.util.Arrays

/**
 * Nodes for alphabet index c occupy childStart[c] until childStart[c + 1]. Node n holds
 * wordCount[n] words of length wordLength[n]; their values sit at wordStart[n] onward, and their
 * suffixes, each wordLength[n] - 1 long, start at wordOffset[n]. At most one of the three value
 * arrays is non-null, and exactly one of the two suffix arrays is.
 */
class PackedTrie(
    @JvmField val size: Int,
    @JvmField val chars: CharArray,
    @JvmField val minChar: Int,
    @JvmField val shortIndex: ShortArray?,
    @JvmField val childStart: IntArray,
    @JvmField val wordLength: IntArray,
    @JvmField val wordStart: IntArray,
    @JvmField val wordCount: IntArray,
    @JvmField val wordOffset: IntArray,
    @JvmField val byteSuffixes: ByteArray?,
    @JvmField val charSuffixes: CharArray?,
    @JvmField val byteValues: ByteArray?,
    @JvmField val shortValues: ShortArray?,
    @JvmField val intValues: IntArray?
) {
    /**
     * Reads the dense rank stored at sorted position i, masking bytes to 0..255 and shorts to
     * 0..65535. When every word had the same weight, no value array exists and the result is 0,
     * which is also the best rank.
     */
    fun valueAt(i: Int): Int {
        return byteValues?.get(i)?.toInt()?.and(255) ?: shortValues?.get(i)?.toInt()?.and(65535)
            ?: intValues?.get(i) ?: 0
    }

    class Candidate(@JvmField val word: String, @JvmField val index: Int, @JvmField val count: Int)

    companion object TrieBuilder {

        @JvmField
        val EMPTY_INTS = IntArray(0)
        @JvmField
        val EMPTY_BYTES = ByteArray(0)
        @JvmField
        val EMPTY_NODE = PackedNode(0)

        /**
         * Every childStart entry is zero, so each character's node range is empty; the suffix
         * array type follows the same 256-character rule as build.
         */
        fun emptyTrie(chars: CharArray, minChar: Int, shortIndex: ShortArray?): PackedTrie {
            return PackedTrie(
                size = 0,
                chars = chars,
                minChar = minChar,
                shortIndex = shortIndex,
                childStart = IntArray(chars.size + 1),
                wordLength = EMPTY_INTS,
                wordStart = EMPTY_INTS,
                wordCount = EMPTY_INTS,
                wordOffset = EMPTY_INTS,
                byteSuffixes = if (chars.size <= 256) EMPTY_BYTES else null,
                charSuffixes = if (chars.size <= 256) null else CharArray(0),
                byteValues = null,
                shortValues = null,
                intValues = null
            )
        }

        /**
         * Returns the character's position in the sorted alphabet, or a negative number when it is
         * absent: -1 for a gap or an out-of-range slot in the table, or binarySearch's negative
         * insertion point. The table path assumes minChar is the alphabet's lowest code.
         */
        fun indexOf(c: Char, chars: CharArray, minChar: Int, shortIndex: ShortArray?): Int {
            return shortIndex?.let {
                val i = c.code - minChar
                if (i !in it.indices) -1 else it[i].toInt()
            } ?: chars.binarySearch(c)
        }

        /**
         * Orders word slots by first-character index, then length, then dense rank (0, the
         * heaviest weight, first), then text, so words within a group come out heaviest first.
         */
        fun compare(a: Int, b: Int, childFirst: IntArray, words: Array<String?>, postings: IntArray): Int {
            return childFirst[a].compareTo(childFirst[b]).takeIf { it != 0 } ?: words[a]!!.length.compareTo(words[b]!!.length)
                .takeIf { it != 0 } ?: postings[a].compareTo(postings[b])
                .takeIf { it != 0 } ?: words[a]!!.compareTo(words[b]!!)
        }

        /**
         * Top-down merge sort that swaps the roles of src and dst at each level. Both arrays must
         * hold the same indices over start until end before the call, and the sorted run ends up
         * in dst.
         */
        fun mergeSort(
            src: IntArray,
            dst: IntArray,
            start: Int,
            end: Int,
            childFirst: IntArray,
            words: Array<String?>,
            postings: IntArray
        ) {
            // Runs of 16 or fewer are insertion-sorted in place inside dst.
            if (end - start <= 16) {
                for (i in start + 1 until end) {
                    val key = dst[i]
                    var j = i - 1
                    while (j >= start && compare(dst[j], key, childFirst, words, postings) > 0) dst[j + 1] = dst[j--]
                    dst[j + 1] = key
                }
                return
            }
            val mid = (start + end) ushr 1
            // Each half is sorted into src, so the merge below reads src and writes dst.
            mergeSort(dst, src, start, mid, childFirst, words, postings)
            mergeSort(dst, src, mid, end, childFirst, words, postings)
            // When the halves are already in order, the merge is skipped and the range is copied
            // across.
            if (compare(src[mid - 1], src[mid], childFirst, words, postings) <= 0) {
                System.arraycopy(src, start, dst, start, end - start)
                return
            }
            var left = start
            var right = mid
            var target = start
            // Taking from the left half on ties keeps the sort stable.
            while (left < mid && right < end) {
                dst[target++] =
                    if (compare(src[left], src[right], childFirst, words, postings) <= 0) {
                        src[left++]
                    } else {
                        src[right++]
                    }
            }
            while (left < mid) dst[target++] = src[left++]
            while (right < end) dst[target++] = src[right++]
        }

        // Packed layout:
        // - Keep only words whose every character is in the alphabet.
        // - Sort words by first character, length, value rank and text, then group them by
        //   first character and length; each group stores its words' suffixes contiguously.
        fun build(weighted: LinkedHashMap<String, Number>, vocab: HashSet<Char>): PackedTrie {
            val chars = vocab.toCharArray()
            Arrays.sort(chars)
            if (chars.isEmpty()) {
                return emptyTrie(chars, 0, null)
            }

            // Example: alphabet a..z gives minChar 97 and rangeSize 26, so the table has 26 slots.
            // Slots for codes between alphabet characters stay -1, and an alphabet spanning more
            // than 256 codes gets no table.
            var minChar = chars[0].code
            val rangeSize = chars[chars.lastIndex].code - minChar + 1
            val shortIndex = if (rangeSize <= 256) {
                ShortArray(rangeSize) { -1 }.apply {
                    for (i in chars.indices) this[chars[i].code - minChar] = i.toShort()
                }
            } else {
                // Without a dense lookup table characters are found by binary search.
                minChar = 0
                null
            }

            if (weighted.isEmpty()) {
                return emptyTrie(chars, minChar, shortIndex)
            }

            // Arrays are sized for every entry, but only the first wordCount slots get filled,
            // because empty words and words with any character outside the alphabet are skipped.
            val capacity = weighted.size
            val words = arrayOfNulls<String>(capacity)
            val ranks = DoubleArray(capacity)
            val childFirst = IntArray(capacity)
            var wordCount = 0
            // Kept as a Long so the total suffix length can be checked against Int.MAX_VALUE
            // before any array is allocated.
            var suffixLength = 0L
            for ((word, count) in weighted.entries) {
                val rank = count.toDouble()
                if (word.isEmpty()) continue

                // Example with alphabet a..z: "cat" is kept with first index 2 and adds 2 suffix
                // characters, while "ca-t" is dropped at the hyphen.
                val first = indexOf(word[0], chars, minChar, shortIndex)
                if (first < 0) continue

                var fullWordPackable = true
                for (j in 1 until word.length) {
                    if (indexOf(word[j], chars, minChar, shortIndex) < 0) {
                        fullWordPackable = false
                        break
                    }
                }
                if (!fullWordPackable) continue

                words[wordCount] = word
                ranks[wordCount] = rank
                childFirst[wordCount] = first
                suffixLength += (word.length - 1).toLong()
                wordCount++
            }
            if (wordCount == 0) {
                return emptyTrie(chars, minChar, shortIndex)
            }
            require(suffixLength <= Int.MAX_VALUE.toLong()) {
                "Packed rescue character buffer overflow: $suffixLength"
            }

            // Sorts a copy of the weights and compacts the distinct values to the front, leaving
            // uniqueRankCount of them in ascending order. Example: weights 5, 3, 5, 1 give 1, 3, 5
            // and a count of 3.
            val uniqueRanks = ranks.copyOf(wordCount).also { it.sort() }
            var uniqueRankCount = 1
            for (i in 1 until wordCount) {
                if (uniqueRanks[i].compareTo(uniqueRanks[uniqueRankCount - 1]) != 0) {
                    uniqueRanks[uniqueRankCount++] = uniqueRanks[i]
                }
            }
            // Dense rank of each weight, 0 for the highest.
            val postings = IntArray(wordCount)
            // Each weight is located among the distinct values and flipped so the largest gets 0.
            // With 1, 3, 5, the weights 5, 3, 5, 1 become 0, 1, 0, 2. A single distinct weight
            // leaves every entry at 0.
            if (uniqueRankCount > 1) {
                val bestRank = uniqueRankCount - 1
                for (i in 0 until wordCount) {
                    postings[i] = bestRank - uniqueRanks.binarySearch(ranks[i], 0, uniqueRankCount)
                }
            }
            val indices = IntArray(wordCount) { it }

            if (wordCount > 1) {
                // The copy serves as the scratch array, and indices receives the sorted order.
                mergeSort(indices.copyOf(wordCount), indices, 0, wordCount, childFirst, words, postings)
            }
            // Counts groups by spotting a change of first character or length between neighbours
            // in sorted order.
            var mergedStart = indices[0]
            var mergedFirst = childFirst[mergedStart]
            var mergedLength = words[mergedStart]!!.length
            var nodeCount = 1
            for (i in 1 until wordCount) {
                val start = indices[i]
                val first = childFirst[start]
                val length = words[start]!!.length
                if (first != mergedFirst || length != mergedLength) {
                    nodeCount++
                    mergedFirst = first
                    mergedLength = length
                }
            }
            // Alphabets of up to 256 characters store each suffix character as its alphabet index
            // in one byte, with indices from 128 to 255 becoming negative byte values. Larger
            // alphabets store the characters themselves.
            val useByteSuffixes = chars.size <= 256
            val byteSuffixes =
                if (useByteSuffixes) {
                    ByteArray(suffixLength.toInt())
                } else {
                    null
                }
            val charSuffixes = if (useByteSuffixes) null else CharArray(suffixLength.toInt())
            // Picks the narrowest value array that fits the highest dense rank: up to 256 distinct
            // weights fit a byte and up to 65536 fit a short. With one distinct weight, none is
            // allocated.
            val byteValues =
                if (uniqueRankCount in 2..256) {
                    ByteArray(wordCount)
                } else {
                    null
                }
            val shortValues =
                if (uniqueRankCount in 257..65536) {
                    ShortArray(wordCount)
                } else {
                    null
                }
            val intValues =
                if (uniqueRankCount > 65536) {
                    IntArray(wordCount)
                } else {
                    null
                }
            val childStart = IntArray(chars.size + 1)
            val wordLength = IntArray(nodeCount)
            val wordStart = IntArray(nodeCount)
            val wordCounts = IntArray(nodeCount)
            val wordOffset = IntArray(nodeCount)
            var nodeI = 0
            var suffixIndex = 0
            var valueIndex = 0
            var i = 0
            // Each outer pass consumes one run of equal first character and length, producing one
            // node.
            while (i < wordCount) {
                val firstWord = indices[i]
                val firstChild = childFirst[firstWord]
                val length = words[firstWord]!!.length
                val start = i
                val suffixStart = suffixIndex
                while (i < wordCount) {
                    val index = indices[i]
                    val word = words[index]!!
                    if (childFirst[index] != firstChild || word.length != length) {
                        break
                    }

                    // Values are stored by sorted position i, not by input slot, so a node's
                    // wordStart indexes straight into them.
                    val value = postings[index]
                    when {
                        byteValues != null -> byteValues[i] = value.toByte()
                        shortValues != null -> shortValues[i] = value.toShort()
                        intValues != null -> intValues[i] = value
                    }
                    // Only the characters after the first are stored; the group implies the first.
                    if (byteSuffixes != null) {
                        for (j in 1 until length) byteSuffixes[valueIndex++] =
                            indexOf(word[j], chars, minChar, shortIndex).toByte()
                    } else {
                        charSuffixes!!
                        for (j in 1 until length) charSuffixes[valueIndex++] = word[j]
                    }
                    i++
                }
                val node = nodeI++
                wordLength[node] = length
                wordStart[node] = start
                wordCounts[node] = i - start
                wordOffset[node] = suffixStart
                // Counts nodes per first character in the slot after it; the prefix sum below
                // turns these counts into start offsets.
                childStart[firstChild + 1]++
                suffixIndex = valueIndex
            }
            // Example: with alphabet a, b, c and node counts 2, 0, 1, childStart goes from 0, 2,
            // 0, 1 to 0, 2, 2, 3, so b has an empty range.
            for (index in 1..chars.size) childStart[index] += childStart[index - 1]
            return PackedTrie(
                size = wordCount,
                chars = chars,
                minChar = minChar,
                shortIndex = shortIndex,
                childStart = childStart,
                wordLength = wordLength,
                wordStart = wordStart,
                wordCount = wordCounts,
                wordOffset = wordOffset,
                byteSuffixes = byteSuffixes,
                charSuffixes = charSuffixes,
                byteValues = byteValues,
                shortValues = shortValues,
                intValues = intValues
            )
        }

        /**
         * Takes up to limit candidates with their scores, using 0 where a score is missing. It
         * then fills the remaining slots with unseen fallback words whose scores count down from
         * below the kept ones.
         */
        fun limitWithFallback(
            candidates: List<String>,
            scores: List<Number>,
            fallback: List<String>,
            limit: Int
        ): Pair<List<String>, List<Number>> {
            val outputSize = limit.coerceAtLeast(0)
            if (candidates.isEmpty()) {
                val words = fallback.distinct().take(outputSize)
                // With no candidates, the distinct fallback words get 1000, 500, 333, 250 and so
                // on by integer division.
                return words to words.indices.map { 1000 / (it + 1) }
            }

            val outWords = ArrayList<String>(outputSize)
            val outScores = ArrayList<Number>(outputSize)
            for (i in 0 until minOf(candidates.size, outputSize)) {
                outWords.add(candidates[i])
                outScores.add(scores.getOrElse(i) { 0 })
            }
            // Reaching the code below requires at least one kept candidate, so first and last
            // exist; a limit of zero or less returns here with empty lists.
            if (fallback.isEmpty() || outWords.size >= outputSize) {
                return outWords to outScores
            }

            val firstScore = outScores.first().toInt()
            val lastScore = outScores.last().toInt()
            // Example: kept scores 900 and 400 give min(399, 449) = 399, so fallback words get
            // 399, 398 and so on, never dropping below 1.
            val fallbackScore = minOf(lastScore - 1, (firstScore - 1) / 2)
            // Seeding with the kept words skips fallback words that repeat a candidate or an
            // earlier fallback word.
            val seen = HashSet<String>(outWords)
            var nextScore = fallbackScore
            for (word in fallback) {
                if (outWords.size >= outputSize) break
                if (seen.add(word)) {
                    outWords.add(word)
                    outScores.add(if (nextScore < 1) 1 else nextScore)
                    nextScore--
                }
            }
            return outWords to outScores
        }
    }
}
