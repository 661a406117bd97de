package app.lexicon

import java.util.Locale
import kotlin.math.ln
import kotlin.math.max

/**
 * Trie over a fixed character alphabet ([alphabet] must cover every inserted character). Two phases:
 *
 *  - **Build** ([insert]): mutable, pointer-chasing — siblings form a linked list via
 *    [TrieBuilder.firstChild]/[TrieBuilder.nextSibling]. Valid only before [freeze].
 *
 *  - **Run** ([FrozenTrie]): after [freeze] repacks the structure into a BFS-ordered, CSR layout
 *    queried through [FrozenTrie.find].
 *
 * Char indexing is table-driven: [asciiIndex] is a 128-entry direct table; [nonAsciiIndex] is a lazy
 * map (`null` when no non-ASCII chars), so ASCII-only alphabets pay neither allocation nor hashing.
 *
 * @param alphabet Letters the trie indexes; char lookups go through [indexOf].
 * @param nodeCapacity Initial node capacity (clamped to >= 2).
 * @param wordCapacity Initial terminal-word capacity (clamped to >= 2).
 */
class LexiconTrie(
    alphabet: CharArray,
    nodeCapacity: Int,
    wordCapacity: Int,
) {
    /** Mutable pointer-chasing structure; non-null until [freeze] moves it out. */
    private var builder: TrieBuilder?

    /** Frozen CSR layout; volatile for the double-checked publication in [freeze]. */
    @Volatile
    private var frozen: FrozenTrie? = null
    /**
     * This is the caller's array, not a copy; changing it after construction leaves asciiIndex and
     * nonAsciiIndex out of step with it.
     */
    val alphabet: CharArray

    /**
     * Char to emission-column index for ASCII chars; `-1` means not in the alphabet.
     */
    private val asciiIndex = ByteArray(128) { -1 }

    /**
     * Char to column for non-ASCII alphabets; `null` when no non-ASCII chars in the alphabet.
     */
    private val nonAsciiIndex: HashMap<Char, Int>?

    /**
     * Build-phase node count after the last insert.
     */
    var nodeCount: Int

    init {
        require(alphabet.isNotEmpty()) { "alphabet must not be empty" }
        // The emission head has 64 non-blank columns; a wider alphabet needs a re-exported model.
        require(alphabet.size <= 64) { "alphabet has ${alphabet.size} characters, but the emission head has 64 non-blank columns — a wider alphabet needs a re-exported model" }
        this.alphabet = alphabet
        var nonAscii: HashMap<Char, Int>? = null
        for (i in alphabet.indices) {
            val c = alphabet[i]
            if (c.code < 128) {
                // Because the alphabet has at most 64 characters, i fits in a byte; the -1
                // sentinel doubles as the duplicate check.
                require(asciiIndex[c.code] == (-1).toByte()) { "alphabet has duplicate characters; emission columns must be one-to-one" }
                asciiIndex[c.code] = i.toByte()
            } else {
                // Created only when the first non-ASCII character appears. It is sized at twice
                // the alphabet so the default 0.75 load factor never forces a rehash.
                if (nonAscii == null) nonAscii = HashMap(alphabet.size * 2)
                // put returns the previous mapping, so a non-null result means the character was
                // already present.
                require(nonAscii.put(c, i) == null) { "alphabet has duplicate characters; emission columns must be one-to-one" }
            }
        }
        nonAsciiIndex = nonAscii
        val b = TrieBuilder()
        val nodeCap = max(2, nodeCapacity)
        val wordCap = max(2, wordCapacity)
        b.parent = IntArray(nodeCap)
        b.edgeLabels = ByteArray(nodeCap)
        b.firstChild = IntArray(nodeCap)
        b.nextSibling = IntArray(nodeCap)
        b.termIndex = IntArray(nodeCap)
        b.wordScores = DoubleArray(wordCap)
        // The root occupies slot 0, so the first inserted node gets index 1.
        b.nodeCount = 1
        // Node 0 = root; parent/edgeLabel use -1 (root has no parent/incoming edge).
        b.parent[0] = -1
        b.edgeLabels[0] = -1
        b.firstChild[0] = -1
        b.nextSibling[0] = -1
        b.termIndex[0] = -1
        builder = b
        nodeCount = 1
    }

    /**
     * Column for [c], or `-1` if not in the alphabet (handles ASCII + non-ASCII alphabets).
     */
    fun indexOf(c: Char): Int =
        if (c.code < 128) {
            // The byte -1 sign-extends to the Int -1, so absent characters need no extra branch.
            asciiIndex[c.code].toInt()
        } else {
            nonAsciiIndex?.get(c) ?: -1
        }

    /**
     * Freezes the builder into the CSR layout and releases it, so the build structures don't
     * linger in heap once queries use [FrozenTrie]. Idempotent; thread-safe.
     */
    fun freeze(): FrozenTrie {
        // Lock-free fast path; the volatile read sees a fully built FrozenTrie once it is
        // published.
        frozen?.let { return it }
        return synchronized(this) {
            // Re-checked under the lock so two racing callers build only once.
            frozen ?: run {
                val b = builder ?: throw IllegalStateException("CtcLexiconTrie builder missing before freeze")
                b.freeze().also {
                    frozen = it
                    // Cleared only after frozen is set. insert checks frozen first, so it fails
                    // with the frozen message rather than a missing builder.
                    builder = null
                }
            }
        }
    }

    /** The frozen layout once [freeze] ran, else null. */
    val store: FrozenTrie? get() = frozen

    /** The build-phase links until [freeze], else null. */
    val nodes: BuildNodes?
        get() = builder?.let { BuildNodes(it.firstChild, it.nextSibling, Labels(it.edgeLabels), it.termIndex) }

    /** Each node's incoming edge label as a column index. */
    class Labels(private val bytes: ByteArray) {
        operator fun get(i: Int): Int = bytes[i].toInt()
    }

    /** Per node: its first child, its next sibling, its edge label and its word id (-1: not a word). */
    class BuildNodes(val firstChild: IntArray, val nextSibling: IntArray, val labels: Labels, val wordIds: IntArray)

    /**
     * Sets [word]'s score to [score]. While the trie is being built a new word is added; once frozen
     * only a word already in it takes the score.
     */
    fun setScore(word: String, score: Double) {
        val f = frozen
        if (f != null) {
            val node = f.find(word, this)
            if (node < 0 || !f.isTerminal(node)) return
            val block = node ushr 6
            val rank = f.wordIndex[block] + java.lang.Long.bitCount(f.terminalBits[block] and ((1L shl (node and 63)) - 1))
            f.scores[rank] = score
            return
        }
        insert(word, 0.0)
        val b = builder ?: return
        var node = 0
        for (ch in word) {
            val col = indexOf(ch)
            var child = b.firstChild[node]
            while (child != -1 && b.edgeLabels[child].toInt() != col) child = b.nextSibling[child]
            node = child
        }
        b.wordScores[b.termIndex[node]] = score
    }

    /** Ends the build phase: the trie is frozen for queries. */
    fun seal() {
        freeze()
    }

    companion object {
        /** Builds a trie from a word-to-weight map, as [TrieLoader.load]. */
        @JvmStatic
        fun build(alphabet: CharArray, words: LinkedHashMap<String, out Number>): LexiconTrie = TrieLoader.load(alphabet, words)
    }

    // --- Build API --------------------------------------------------------------

    /**
     * Inserts a word with a probability weight or an absolute count. Both are mapped to
     * `log(p + 1e-10)`; higher weight = more frequent. Keeps the max if called twice. Requires
     * exclusive build access. After [freeze], throws [IllegalStateException].
     */
    fun insert(
        word: String,
        weight: Double,
    ) {
        require(word.isNotEmpty()) { "cannot insert an empty word" }
        check(frozen == null) { "Cannot insert into a frozen CtcLexiconTrie" }
        val b = builder ?: error("Cannot insert into a frozen CtcLexiconTrie")
        // Whole-word alphabet check: reject any char the alphabet lacks before touching the trie.
        for (c in word) require(indexOf(c) >= 0) { "char '$c' in \"$word\" is not in the alphabet" }
        var node = 0
        for (ch in word) {
            val col = indexOf(ch)
            var child = b.firstChild[node]
            var prev = -1
            while (child != -1) {
                // Columns are 0..63, so the byte label compares directly to col. The root's -1 is
                // never scanned as a child.
                if (b.edgeLabels[child].toInt() == col) break
                prev = child
                child = b.nextSibling[child]
            }
            if (child == -1) {
                // New nodes are always appended, so builder ids reflect insertion order, not
                // depth.
                child = b.nodeCount
                if (child == b.parent.size) {
                    val oldCap = b.parent.size
                    // Capacity grows by 1.5x, for example 2 -> 3 -> 4 -> 6. The max guarantees at
                    // least one free slot.
                    val grown = max(child + 1, oldCap + (oldCap ushr 1))
                    // Growth overflowed: fall back to the largest safe array size.
                    val newCap = if (grown >= oldCap) grown else Int.MAX_VALUE - 8
                    b.parent = b.parent.copyOf(newCap)
                    b.edgeLabels = b.edgeLabels.copyOf(newCap)
                    b.firstChild = b.firstChild.copyOf(newCap)
                    b.nextSibling = b.nextSibling.copyOf(newCap)
                    b.termIndex = b.termIndex.copyOf(newCap)
                }
                b.parent[child] = node
                b.edgeLabels[child] = col.toByte()
                b.firstChild[child] = -1
                b.nextSibling[child] = -1
                b.termIndex[child] = -1
                b.nodeCount = child + 1
                // The scan stopped at the last sibling, so the new child goes at the tail and
                // siblings stay in first-insertion order.
                if (prev == -1) b.firstChild[node] = child else b.nextSibling[prev] = child
            }
            node = child
        }
        // The 1e-10 keeps a zero weight finite, ln(1e-10) ≈ -23.03. A weight of 1.0 scores about
        // 1e-10, and a count of 100 scores about 4.605.
        val logProb = ln(weight + 1e-10)
        val tIdx = b.termIndex[node]
        if (tIdx < 0) {
            val i = b.wordCount
            if (i == b.wordScores.size) {
                val oldCap = b.wordScores.size
                val grown = max(i + 1, oldCap + (oldCap ushr 1))
                b.wordScores = b.wordScores.copyOf(if (grown >= oldCap) grown else Int.MAX_VALUE - 8)
            }
            b.termIndex[node] = i
            b.wordScores[i] = logProb
            b.wordCount = i + 1
        } else {
            // Repeated words keep the higher score.
            if (logProb > b.wordScores[tIdx]) b.wordScores[tIdx] = logProb
        }
        nodeCount = b.nodeCount
    }

    /**
     * Builds a trie from a word-to-weight map.
     */
    object TrieLoader {
        /**
         * Lowercases each word, strips chars outside [alphabet] (skipping words left empty) and
         * inserts it; non-positive or NaN weights count as 1.0. Throws [InterruptedException] when
         * the calling thread is interrupted during the load.
         */
        @JvmStatic
        @Throws(InterruptedException::class)
        fun load(
            alphabet: CharArray,
            words: LinkedHashMap<String, out Number>,
        ): LexiconTrie {
            val size = words.size
            val interrupted = Thread.currentThread().isInterrupted
            // The product is computed in Long so a huge map cannot overflow before clamping. For
            // example, 1000 words give 2016 nodes and 1000 word slots. An already-interrupted
            // thread gets minimum sizes, since the first entry will throw anyway.
            val nodeCapacity = if (interrupted) 16 else (size * 2L + 16L).coerceIn(16L, 262144L).toInt()
            val wordCapacity = if (!interrupted) size.coerceIn(16, 131072) else 16
            val trie = LexiconTrie(alphabet, nodeCapacity, wordCapacity)
            val filtered = StringBuilder(32)
            for ((key, value) in words) {
                var weight = value.toDouble()
                // Checked once per entry, so cancellation lands between inserts and the partial
                // trie is discarded with the exception.
                if (Thread.currentThread().isInterrupted) {
                    throw InterruptedException("Trie load cancelled")
                }
                // Locale.ROOT keeps lowercasing independent of the device locale.
                var word = key.lowercase(Locale.ROOT)
                // An empty key fails this test, filters to nothing and is skipped below.
                var allInAlphabet = word.isNotEmpty()
                for (ch in word) {
                    if (trie.indexOf(ch) < 0) {
                        allInAlphabet = false
                        break
                    }
                }
                if (!allInAlphabet) {
                    filtered.setLength(0)
                    for (ch in word) {
                        if (trie.indexOf(ch) >= 0) filtered.append(ch)
                    }
                    // Different keys can filter to the same word; insert then keeps the higher
                    // score.
                    if (filtered.isEmpty()) continue
                    word = filtered.toString()
                }
                // Written as a negation so NaN falls through to 1.0 along with zero and negatives.
                if (!(weight > 0.0)) weight = 1.0
                trie.insert(word, weight)
            }
            return trie
        }
    }

    /**
     * Mutable pointer-chasing trie builder. NOT thread-safe — [freeze] produces an immutable
     * [FrozenTrie] to hand off. One node per parent link, linked `firstChild` → … →
     * `nextSibling` child list; per-word scores in [wordScores] via [termIndex].
     */
    private class TrieBuilder {
        lateinit var parent: IntArray
        lateinit var edgeLabels: ByteArray
        lateinit var firstChild: IntArray
        lateinit var nextSibling: IntArray
        lateinit var termIndex: IntArray // -1 = not terminal; else → wordScores index.
        lateinit var wordScores: DoubleArray
        var nodeCount = 0
        var wordCount = 0

        /** Single-pass BFS serialiser — parents before children, so each node's absolute
         * position is known when emitted. Children keep their linked-list order. */
        fun freeze(): FrozenTrie {
            val n = nodeCount
            val numWords = wordCount
            // Maps a BFS rank to its builder node id; the root is rank 0.
            val bfsOf = IntArray(n)
            val nodeStart = IntArray(n + 1)
            val edgeLabels = ByteArray(n)
            val terminalBits = LongArray((n + 63) ushr 6)
            val wordIndex = IntArray((n + 63) ushr 6)
            val wordScores = DoubleArray(numWords)
            // Level starts grow as BFS discovers deeper levels; trimmed to the exact size at the end,
            // with a final sentinel entry of `n`.
            var levels = IntArray(32)
            val srcFirst = this.firstChild
            val srcSib = this.nextSibling
            val srcTerm = this.termIndex
            val srcScores = this.wordScores
            var head = 0
            var next = 1
            bfsOf[0] = 0
            levels[0] = 0
            // The root's children always begin at rank 1.
            nodeStart[0] = 1
            var levelsCount = 1
            var nextLevelStartBfs = 1
            var wIdx = 0
            // Starting at block 0 leaves wordIndex[0] at its initial 0, which is correct because
            // no terminals precede it.
            var lastWordWord = 0 // last 64-node block whose wordIndex entry was written
            while (head < n) {
                // When head reaches the first rank of a new depth, everything already enqueued
                // forms the next depth, so next marks where that depth starts.
                if (head == nextLevelStartBfs) {
                    if (levelsCount == levels.size) levels = levels.copyOf(levels.size * 2)
                    levels[levelsCount++] = head
                    nextLevelStartBfs = next
                }
                val src = bfsOf[head]
                edgeLabels[head] = this.edgeLabels[src]

                val wordBlock = head ushr 6
                // Written on first entry into each block, so it holds the count of terminals in
                // all earlier blocks.
                if (wordBlock != lastWordWord) {
                    wordIndex[wordBlock] = wIdx
                    lastWordWord = wordBlock
                }
                val termSrc = srcTerm[src]
                if (termSrc >= 0) {
                    terminalBits[wordBlock] = terminalBits[wordBlock] or (1L shl (head and 63))
                    // Scores are packed in BFS rank order, so a terminal's rank from wordIndex
                    // plus popcount indexes scores directly.
                    wordScores[wIdx++] = srcScores[termSrc]
                }

                // Enqueue children in linked-list order.
                var c = srcFirst[src]
                while (c != -1) {
                    // A node's children are enqueued together, which keeps each child block
                    // contiguous.
                    bfsOf[next++] = c
                    c = srcSib[c]
                }
                head++
                nodeStart[head] = next
            }
            // Consistency checks: every node and every terminal word must have been visited.
            check(next == n) { "BFS visited $next of $n trie nodes" }
            check(wIdx == numWords) { "BFS packed $wIdx of $numWords terminal words" }
            // Close the final level: set the sentinel and shrink `levels` to the exact needed size.
            if (levelsCount == levels.size) levels = levels.copyOf(levelsCount + 1)
            levels[levelsCount++] = n
            if (levels.size != levelsCount) levels = levels.copyOf(levelsCount)
            return FrozenTrie(nodeStart, edgeLabels, terminalBits, wordIndex, wordScores, levels)
        }
    }

    /**
     * Immutable, BFS-ordered CSR: node `i`'s children are the nodes `nodeStart[i]..nodeStart[i+1])`
     * (BFS contiguity), each carrying its incoming edge label in [labels]. Built by
     * [TrieBuilder.freeze], queried via [find]. All fields are `val` arrays; the instance is
     * effectively immutable and safe to share across threads.
     */
    class FrozenTrie(
        /**
         * Size = nodeCount + 1; last entry = total nodes. Node [n]'s children = `[nodeStart[n]..nodeStart[n+1])`.
         */
        val nodeStart: IntArray,
        /**
         * Label of the edge into each node, in BFS order.
         */
        val labels: ByteArray,
        /**
         * `(nodeCount + 63) ushr 6` longs; bit `n` = 1 if node n is terminal.
         */
        val terminalBits: LongArray,
        /**
         * `(nodeCount + 63) ushr 6` ints; value at block w = number of terminals in blocks `0..w-1`.
         * BFS rank of terminal node = `wordIndex[idx ushr 6] + popcount(terminalBits[idx ushr 6] & ((1L shl (idx and 63)) - 1))`.
         */
        val wordIndex: IntArray,
        /**
         * `log(p + 1e-10)` per terminal word, in BFS-rank order. Higher = more probable.
         */
        val scores: DoubleArray,
        /**
         * BFS rank where each trie depth begins; last entry = total nodes.
         */
        val levelStarts: IntArray,
    ) {
        fun isTerminal(i: Int): Boolean = (terminalBits[i ushr 6] ushr (i and 63)) and 1L != 0L

        /**
         * Node reached by [prefix], or `-1`. Scans each node's child block linearly.
         */
        fun find(
            prefix: String,
            owner: LexiconTrie,
        ): Int {
            // An empty prefix returns the root, 0.
            var node = 0
            for (ch in prefix) {
                // Columns come from the owner's table, so owner must be the LexiconTrie that
                // produced this layout.
                val col = owner.indexOf(ch)
                if (col < 0) return -1
                var child = nodeStart[node]
                val end = nodeStart[node + 1] // exclusive
                // Reset so an exhausted block with no matching label is detected below. A leaf's
                // block is empty because start equals end.
                node = -1
                while (child < end) {
                    if (labels[child].toInt() == col) {
                        node = child
                        break
                    }
                    child++
                }
                if (node < 0) return -1
            }
            return node
        }
    }
}
