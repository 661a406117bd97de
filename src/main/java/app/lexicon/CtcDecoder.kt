package app.lexicon

import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

/** Trie-constrained CTC beam search over a [LexiconTrie]. */
object CtcDecoder {

    /**
     * Reused beam-search scratch, one per decoding thread, so the width-sized buffers are not
     * reallocated on every decode.
     */
    class BeamState {
        // True while a decode is in flight: a reentrant call gets a fresh state instead of the one
        // in use. Cleared in the `finally` that handed it out.
        var inUse = false

        // Generation-stamped hash map keyed by beam label. The candidate count is bounded by the
        // beam width, so the map is sized to a couple of times that. Bumping `generation`
        // invalidates every slot in O(1).
        var candidateCount = 0
        /**
         * The hash table length is always a power of two, so mask is that length minus one.
         */
        var mask = 0
        var generation = 0

        val nextScores = ScoreBuffer()
        val beamScores = ScoreBuffer()

        // Cache pow tables here so they survive across decodes.
        val powerTableA = PowerTable()
        val powerTableB = PowerTable()

        // Scratch for the top-`beamWidth` selection.
        var sortedIndex = IntArray(0)
        var heapScores = DoubleArray(0)

        var hashKeys = IntArray(0)
        var hashValues = IntArray(0)

        /**
         * Strict order over candidate indices: the higher heapScore wins and equal scores go to
         * the lower index, so selection never depends on heap layout. Double.compareTo ranks NaN
         * above every number.
         */
        fun isHigherRanked(i: Int, j: Int): Boolean {
            val d = heapScores[i].compareTo(heapScores[j])
            return d > 0 || (d == 0 && i < j)
        }

        // Hash-map insert keeping the best score per label. Linear probing; the table size is a
        // power of two, so `mask` wraps the slot index.
        fun relax(label: Int, sc: Double) {
            // The multiply spreads labels and the xor folds the high 16 bits down, so labels
            // differing only in high bits still land in different masked slots.
            var h = (label * -0x61c88647).let { it xor (it ushr 16) } and mask
            // Ends because the table holds at least twice the candidate bound, so a slot from an
            // older generation always remains.
            while (true) {
                if (hashValues[h] != generation) {
                    hashValues[h] = generation
                    hashKeys[h] = candidateCount
                    nextScores.indices[candidateCount] = label
                    nextScores.scores[candidateCount] = sc
                    candidateCount++
                    return
                }
                val slot = hashKeys[h]
                if (nextScores.indices[slot] == label) {
                    if (nextScores.scores[slot] < sc) nextScores.scores[slot] = sc
                    return
                }
                h = (h + 1) and mask
            }
        }

        // Sifts `item` down from `start` in the heap `sortedIndex[0 until k]`, whose root is the
        // lowest-ranked entry.
        fun siftDown(start: Int, k: Int, item: Int) {
            var i = start
            // Only indices below k / 2 have a child inside the heap.
            while (i < k / 2) {
                var child = i * 2 + 1
                val right = child + 1
                // Follow the lower-ranked child, so the root stays the worst entry.
                if (right < k && isHigherRanked(sortedIndex[child], sortedIndex[right])) child++
                if (!isHigherRanked(item, sortedIndex[child])) break
                sortedIndex[i] = sortedIndex[child]
                i = child
            }
            sortedIndex[i] = item
        }
    }

    // Caches n^exponent for n in 1..64; larger n fall back to pow.
    class PowerTable {
        var exponent = 0.0
        var filled = 0
        val powers = DoubleArray(64)

        /**
         * Example: exponent 0.5 makes power(4) return 2.0. Lengths below 1 use 1, so depth 0
         * divides by 1.
         */
        fun power(len: Int): Double {
            val needed = max(len, 1)
            if (needed > powers.size) return needed.toDouble().pow(exponent)
            // Entries fill lazily; filled counts the leading entries valid for the current
            // exponent.
            while (filled < needed) {
                powers[filled] = (filled + 1).toDouble().pow(exponent)
                filled++
            }
            return powers[needed - 1]
        }
    }

    class ScoreBuffer {
        var indices = IntArray(0)
        var scores = DoubleArray(0)
    }

    val threadState = object : ThreadLocal<BeamState>() {
        override fun initialValue() = BeamState()
    }

    fun decode(
        emissions: ClipboardLambda,
        trie: LexiconTrie,
        cfg: BeamConfig,
        bonuses: LearnedBonuses,
    ): List<CtcCandidate> {
        val mode = DecodeMode.Standard
        // The blank is the last emission class, so column i holds alphabet letter i.
        require(emissions.classCount - 1 == trie.alphabet.size) {
            "emissions alphabet size ${emissions.classCount - 1} != trie alphabet size ${trie.alphabet.size}"
        }
        if (emissions.frameCount == 0) return emptyList()
        val state = threadState.get()!!
        val st = if (state.inUse) BeamState() else state
        st.inUse = true
        try {
            return beamSearch(emissions, trie, cfg, mode, bonuses, st)
        } finally {
            st.inUse = false
        }
    }

    fun beamSearch(
        emissions: ClipboardLambda,
        trie: LexiconTrie,
        cfg: BeamConfig,
        mode: DecodeMode,
        bonuses: LearnedBonuses,
        st: BeamState,
    ): List<CtcCandidate> {
        val f = trie.freeze()
        val tokEm = emissions.logProbs
        val rowStride = emissions.classCount
        val blank = rowStride - 1

        // With both rank terms at zero the raw path score already orders the candidates, so the
        // ranking below skips the per-level normalisation.
        val alphabetSize = trie.alphabet.size
        val trieSize = trie.nodeCount
        val selfContainedBuffer = cfg.rankExponent == 0.0 && cfg.rankBonus == 0.0

        // The beam holds at most `beamWidth` hypotheses after pruning, but children expand before
        // pruning: each hypothesis yields its children plus a blank and a repeat, hence
        // `alphabet + 2`. No more labels exist than twice the node count.
        val expandedMax = min(trieSize.toLong() * 2, cfg.beamWidth.toLong() * (alphabetSize + 2L)).toInt()
        val beamMax = min(cfg.beamWidth, expandedMax)
        if (beamMax > st.beamScores.indices.size) {
            st.beamScores.indices = IntArray(beamMax)
            st.beamScores.scores = DoubleArray(beamMax)
        }
        if (expandedMax > st.nextScores.indices.size) {
            st.nextScores.indices = IntArray(expandedMax)
            st.nextScores.scores = DoubleArray(expandedMax)
        }
        if (beamMax > st.sortedIndex.size) st.sortedIndex = IntArray(beamMax)
        if (expandedMax > st.heapScores.size) st.heapScores = DoubleArray(expandedMax)
        // Double the hash capacity so the load factor stays at or below 0.5.
        val hashCapacity = expandedMax.toLong() * 2
        if (hashCapacity > st.hashKeys.size) {
            // Smallest power of two at least 2 * expandedMax: 5 gives 16, 4 gives 8.
            val size = Integer.highestOneBit(expandedMax * 2 - 1) shl 1
            st.hashKeys = IntArray(size)
            st.hashValues = IntArray(size)
            st.mask = size - 1
        }
        // The cached power tables stay valid until their exponent changes.
        val powA = st.powerTableA
        // Comparing raw bits keeps a NaN exponent equal to itself, so the table is not refilled on
        // every decode.
        if (cfg.rankExponent.toRawBits() != powA.exponent.toRawBits()) {
            powA.exponent = cfg.rankExponent; powA.filled = 0
        }
        val powB = st.powerTableB
        if (cfg.lengthExponent.toRawBits() != powB.exponent.toRawBits()) {
            powB.exponent = cfg.lengthExponent; powB.filled = 0
        }

        val trieLabels = f.labels
        val trieNodeStart = f.nodeStart
        val levelStarts = f.levelStarts
        var beamCount = 1
        st.beamScores.indices[0] = 0  // Root node index
        st.beamScores.scores[0] = 0.0  // Log probability 1.0

        for (t in 0 until emissions.frameCount) {
            val rowOff = t * rowStride
            val logProbBlank = tokEm[rowOff + blank].toDouble()

            st.candidateCount = 0
            st.generation++
            // The generation wraps around after 2^32 columns: wipe the stamps so a stale value can
            // never read as current.
            if (st.generation == 0) {
                st.hashValues.fill(0)
                st.generation = 1
            }

            val beamIndex = st.beamScores.indices
            val beamScore = st.beamScores.scores
            for (i in 0 until beamCount) {
                val key = beamIndex[i]
                // A key is node shl 1, with the low bit set when the last step emitted a blank.
                val node = key ushr 1
                val score = beamScore[i]

                // Blank: stay at same node. The new state encodes the same lastLabel.
                st.relax((node shl 1) or 1, score + logProbBlank)

                val childStart = trieNodeStart[node]
                val childEnd = trieNodeStart[node + 1]
                var c = childStart
                while (c < childEnd) {
                    // A child with the node's own label needs a blank in between, or it collapses.
                    if ((key and 1) != 0 || node == 0 || trieLabels[c] != trieLabels[node]) {
                        st.relax(c shl 1, score + tokEm[rowOff + trieLabels[c].toInt()])
                    }
                    c++
                }

                // Repeating the node's own label with no blank in between collapses into the same
                // node, so only keys with the blank bit clear take this path. The root has no
                // label.
                if ((key and 1) == 0 && node != 0) {
                    st.relax(node shl 1, score + tokEm[rowOff + trieLabels[node].toInt()])
                }
            }

            // Past `beamWidth` candidates, rank them and keep the best `beamWidth`. Unless both rank
            // terms are zero, a candidate ranks by its score divided by depth^rankExponent plus
            // rankBonus per level of depth.
            val g = cfg.beamWidth
            var ranked = false
            // With at most g candidates every one survives, kept unranked in insertion order.
            if (st.candidateCount > g) {
                ranked = true
                val cnIndex = st.nextScores.indices
                val cnScore = st.nextScores.scores
                for (i in 0 until st.candidateCount) {
                    var score = cnScore[i]
                    if (!selfContainedBuffer) {
                        val node = cnIndex[i] ushr 1
                        // Depth of the node: the last level whose first node is at or before it.
                        var lo = 0
                        var hi = levelStarts.size - 1
                        while (lo < hi) {
                            val mid = (lo + hi) ushr 1
                            if (levelStarts[mid] <= node) lo = mid + 1 else hi = mid
                        }
                        // Example: levelStarts [0, 1, 4, 10] and node 5 stop at lo 3, so depth 2.
                        // The root is depth 0.
                        val level = lo - 1
                        score = score / powA.power(level) + level * cfg.rankBonus
                    }
                    st.heapScores[i] = score
                }
                // Find the top `g` with a heap whose root is the worst of the best seen so far: fill
                // it with the first `g` candidates, heapify, then let every remaining candidate that
                // outranks the root replace it.
                for (i in 0 until g) st.sortedIndex[i] = i
                for (child in g / 2 - 1 downTo 0) st.siftDown(child, g, st.sortedIndex[child])
                for (i in g until st.candidateCount) {
                    // A replacement evicts the current root, the worst of the kept g.
                    if (st.isHigherRanked(i, st.sortedIndex[0])) st.siftDown(0, g, i)
                }
                // Sort the g champions best-first by emptying the heap: swap the worst to the back and
                // re-sift the rest.
                for (end in g - 1 downTo 1) {
                    val worst = st.sortedIndex[0]
                    st.siftDown(0, end, st.sortedIndex[end])
                    st.sortedIndex[end] = worst
                }
            }

            // Copy the kept candidates, best-first when ranked, into the beam for the next column.
            val nextBeamCount = min(st.candidateCount, cfg.beamWidth)
            val cnIndex = st.nextScores.indices
            val cnScore = st.nextScores.scores
            for (i in 0 until nextBeamCount) {
                val src = if (ranked) st.sortedIndex[i] else i
                val key = cnIndex[src]
                val sc = cnScore[src]
                st.beamScores.indices[i] = key
                st.beamScores.scores[i] = sc
            }

            beamCount = nextBeamCount
        }

        val best = LinkedHashMap<String, CtcCandidate>()
        val finalIndex = st.beamScores.indices
        val finalScore = st.beamScores.scores
        for (i in 0 until beamCount) {
            val key = finalIndex[i]
            val node = key ushr 1
            if (node == 0 || !f.isTerminal(node)) continue

            // Depth of the node: the last level whose first node is at or before it.
            var lo = 0
            var hi = levelStarts.size - 1
            while (lo < hi) {
                val mid = (lo + hi) ushr 1
                if (levelStarts[mid] <= node) lo = mid + 1 else hi = mid
            }
            val level = lo - 1
            // Rank of the terminal among all terminals: the count before its 64-bit block plus the
            // set bits below it in the block.
            val idx = f.wordIndex[key ushr 7] + java.lang.Long.bitCount(f.terminalBits[key ushr 7] and ((1L shl (node and 63)) - 1))
            val lf = f.scores[idx]  // log frequency
            val carry = finalScore[i]
            val lenExp = powB.power(level)
            // Dividing the summed path score by level^lengthExponent lets long words compete with
            // short ones. lengthBonus then adds a fixed amount per letter.
            val norm = carry / lenExp + cfg.lengthBonus * level
            val ctc = norm + cfg.freqWeight * lf

            // Rebuild the word by walking up from the terminal: a node's parent is the node one
            // level up whose child range contains it.
            val word = if (level <= 0) "" else CharArray(level).run {
                var n = node
                var li = level
                while (li > 0) {
                    this[li - 1] = trie.alphabet[trieLabels[n].toInt()]
                    li--
                    if (li > 0) {
                        n = if (li == 0) 0 else {
                            // Parents at level li occupy levelStarts[li] until levelStarts[li +
                            // 1]. Take the last one whose child range starts at or before n.
                            // Childless parents share a start with the next parent, so the last
                            // match is the one whose range holds n.
                            var plo = levelStarts[li]
                            var phi = levelStarts[li + 1]
                            while (plo < phi) {
                                val mid = (plo + phi) ushr 1
                                if (trieNodeStart[mid] <= n) plo = mid + 1 else phi = mid
                            }
                            plo - 1
                        }
                    }
                }
                String(this)
            }

            val learned = 0.0
            // An empty bonus map skips the string lookup.
            val priority = if (bonuses.bonuses.isEmpty()) 0.0 else bonuses.bonuses[word] ?: 0.0
            val final = ctc + learned + priority
            // The same node can sit in the beam twice (after a blank and after a label), so keep
            // the better-scoring candidate per word.
            val prev = best[word]
            if (prev == null || prev.finalScore < final) {
                best[word] = CtcCandidate(word, final, carry, level, lf, learned, priority)
            }
        }

        // sortedWith is stable, so equal final scores keep beam order.
        return best.values.sortedWith { x, y -> y.finalScore.compareTo(x.finalScore) }.take(cfg.topK)
    }

    // Greedy per-column argmax with consecutive collapse + blank drop.
    fun greedyDecode(emissions: ClipboardLambda, alphabet: CharArray): String {
        val sb = StringBuilder()
        val blank = emissions.classCount - 1
        var prev = -1
        val k = alphabet.size
        for (t in 0 until emissions.frameCount) {
            var maxIdx = 0
            var maxVal = emissions.logProbs[t * emissions.classCount + 0]
            for (ci in 1 until emissions.classCount) {
                val v = emissions.logProbs[t * emissions.classCount + ci]
                if (v > maxVal) {
                    maxVal = v
                    maxIdx = ci
                }
            }
            // Repeats merge only while adjacent: a blank between two a's resets prev, giving aa.
            // Argmax ties go to the lowest class. Classes at or past the alphabet size emit
            // nothing.
            if (maxIdx != prev) {
                prev = maxIdx
                if (maxIdx != blank && maxIdx < k) sb.append(alphabet[maxIdx])
            }
        }
        return sb.toString()
    }
}
