/*
 * Loads a compact binary table of syllables and substitution rules, then proposes near-miss
 * spellings for a single word written with Vietnamese vowel marks. GraphLoader.load checks the
 * header, checksum, counts and sorted syllable keys before it builds a ConfusionGraph, and a
 * malformed buffer fails with IllegalArgumentException. At query time parseSyllable strips the
 * tone mark and splits the word into onset and rime ids. Each of the three rule tables then swaps
 * one component, and addCandidate keeps only the packed keys that a binary search finds in the
 * sorted key list. suggest ranks, trims and renders the survivors back into marked text, while
 * locate and resolve reuse the same parse and search.
 */
package app.vietnamese

import java.text.Normalizer
import java.util.Locale
import java.util.zip.CRC32

/**
 * VCG1: Vietnamese syllable confusion graph.
 *
 * A syllable is packed as `initial shl 11 or rime shl 3 or mark`. The rule tables map
 * an initial, a rime or a mark to substitutes, each with a tone and a score.
 */
class ConfusionGraph internal constructor(
    private val initials: Array<String>,
    private val finals: Array<String>,
    private val markPositions: ByteArray,
    private val initialRules: RuleTable,
    private val finalRules: RuleTable,
    private val codaRules: RuleTable,
    private val syllableKeys: CharArray,
    private val candidateWeights: ByteArray,
) {
    /**
     * Reverse lookups from text to index; if a string appears twice, it maps to its last index,
     * because later puts overwrite earlier ones.
     */
    private val initialIndex = HashMap<String, Int>(initials.size * 2).apply {
        initials.forEachIndexed { i, s -> put(s, i) }
    }
    private val finalIndex = HashMap<String, Int>(finals.size * 2).apply {
        finals.forEachIndexed { i, s -> put(s, i) }
    }

    /**
     * Builds up to maxSuggestions edges, each one component away from the word: one pass per rule
     * table swaps the onset, the rime or the mark and keeps the other two. The result is empty for
     * a non-positive limit, for an unparsable word, or when no substitute is a listed syllable.
     */
    fun suggest(maxSuggestions: Int, word: String): List<ConfusionEdge> {
        if (maxSuggestions <= 0) return emptyList()
        val syllable = parseSyllable(word) ?: return emptyList()
        val candidates = ArrayList<Candidate>(16)

        forEachInitialRule(syllable.onset) { initial, tone, score ->
            addCandidate(candidates, initial, syllable.rime, syllable.mark, tone, score)
        }
        forEachFinalRule(syllable.rime) { rime, tone, score ->
            addCandidate(candidates, syllable.onset, rime, syllable.mark, tone, score)
        }
        forEachCodaRule(syllable.mark) { mark, tone, score ->
            addCandidate(candidates, syllable.onset, syllable.rime, mark, tone, score)
        }
        if (candidates.isEmpty()) return emptyList()
        // The highest-scoring candidates are kept, then ordered by packed key alone, so results
        // come in onset, rime, mark order.
        candidates.sortWith(compareByDescending<Candidate> { it.score }.thenBy { it.key })
        // Equal scores fall back to the smaller key, so the cut is deterministic: with scores 200,
        // 90 and 90 and a limit of 2, the 90 with the lower key is kept.
        val count = minOf(maxSuggestions, candidates.size)
        val top = candidates.subList(0, count).sortedWith(CANDIDATE_ORDER)
        return List(count) { i ->
            val c = top[i]
            val key = c.key
            // Unpacks the key: bits 11 and up give the initial, the next eight bits the rime and
            // the low three the mark; pack(2, 5, 3) is 4096 + 40 + 3 = 4139.
            val initial = initials[key ushr 11]
            val final = finals[(key ushr 3) and 0xFF]
            // The score is divided by 255, so 51 gives 0.2, and the stored weight is negated and
            // divided by 16, so 32 gives -2.0; a tone byte outside the Tone entries becomes
            // Tone.UNKNOWN.
            ConfusionEdge(
                renderSyllable(initial, final, markPositions[(key ushr 3) and 0xFF].toInt(), key and 7),
                if (c.tone in TONES.indices) TONES[c.tone] else Tone.UNKNOWN,
                c.score / 255f,
                -c.weight / 16f,
            )
        }
    }

    /**
     * Drops any substitute whose packed key has no row in syllableKeys. One key can come from more
     * than one rule pass: the first entry stays, and a strictly higher score replaces only its
     * tone and score, not the weight read from its row.
     */
    private fun addCandidate(out: ArrayList<Candidate>, onsetId: Int, rimeId: Int, markId: Int, tone: Int, score: Int) {
        val table = indexOf(onsetId, rimeId, markId)
        if (table < 0) return
        val key = pack(onsetId, rimeId, markId)
        val existing = out.firstOrNull { it.key == key }
        if (existing == null) {
            out.add(Candidate(key, candidateWeights[table].toInt() and 0xFF, tone, score))
        } else if (score > existing.score) {
            existing.tone = tone
            existing.score = score
        }
    }

    /**
     * Binary search over syllableKeys, which load requires to be strictly increasing; returns the
     * row that holds the packed key, or -1.
     */
    private fun indexOf(onsetId: Int, rimeId: Int, markId: Int): Int {
        val key = pack(onsetId, rimeId, markId)
        var lo = 0
        var hi = syllableKeys.size - 1
        while (lo <= hi) {
            val mid = (lo + hi) ushr 1
            val value = syllableKeys[mid].code
            if (value < key) lo = mid + 1 else if (value > key) hi = mid - 1 else return mid
        }
        return -1
    }

    /** Where [word] stands among the listed syllables: the rows of its initial and rime, and its own row (-1 when absent). */
    class Location(val start: Int, val end: Int, val index: Int)

    fun locate(word: String): Location? {
        val syllable = parseSyllable(word) ?: return null
        /**
         * The mark sits in the low three bits, so every reading of one onset and rime has a key in
         * one consecutive run. Probing marks 0 to 7 finds those rows; rows 40, 41 and 43, for
         * example, give start 40 and end 44.
         */
        val start = (0..7).map { indexOf(syllable.onset, syllable.rime, it) }.filter { it >= 0 }
        if (start.isEmpty()) return null
        return Location(start.min(), start.max() + 1, indexOf(syllable.onset, syllable.rime, syllable.mark))
    }

    /** The row at [index] when it is the only listed reading in [start, end), else -1. */
    fun resolve(start: Int, end: Int, index: Int): Int = if (index >= 0 && end - start == 1) index else -1

    private fun forEachInitialRule(onsetId: Int, action: (Int, Int, Int) -> Unit) {
        forEachRule(initialRules, onsetId, action)
    }

    private fun forEachFinalRule(rimeId: Int, action: (Int, Int, Int) -> Unit) {
        forEachRule(finalRules, rimeId, action)
    }

    private fun forEachCodaRule(codaId: Int, action: (Int, Int, Int) -> Unit) {
        forEachRule(codaRules, codaId, action)
    }

    /** Calls [action] with the target id, tone and score of every rule row of [id]. */
    private inline fun forEachRule(table: RuleTable, id: Int, action: (Int, Int, Int) -> Unit) {
        // offsets[id] and offsets[id + 1] bound the rows whose source byte is id; each row takes
        // four bytes, and byte 0, the source, is skipped here.
        var i = table.offsets[id]
        val end = table.offsets[id + 1]
        while (i < end) {
            val offset = i * 4
            action(
                table.data[offset + 1].toInt() and 0xFF,
                table.data[offset + 2].toInt() and 0xFF,
                table.data[offset + 3].toInt() and 0xFF,
            )
            i++
        }
    }

    /**
     * Returns null for empty input, input over 16 chars, a second marked vowel, a word with no
     * vowel, or an initial or rime text that is not in the loaded tables.
     */
    private fun parseSyllable(input: String): Syllable? {
        if (input.isEmpty() || input.length > 16) return null
        var value = input
        // Combining marks in U+0300..U+036F are composed first so that MARK_LOOKUP, which lists
        // only precomposed vowels, can match them; lowercasing with Locale.ROOT avoids
        // locale-specific case rules.
        if (value.any { it.code in 0x0300..0x036F }) value = Normalizer.normalize(value, Normalizer.Form.NFC)
        value = value.lowercase(Locale.ROOT)
        val text = StringBuilder(value.length)
        var mark = 0
        for (ch in value) {
            // A marked vowel is replaced by its bare base vowel and its mark (1 to 5) is recorded;
            // chars beyond the end of MARK_LOOKUP count as unmarked.
            val markId = if (ch.code < MARK_LOOKUP.size) MARK_LOOKUP[ch.code].toInt() else 0
            if (markId == 0) text.append(ch)
            else if (mark == 0) {
                mark = markId and 7
                text.append("aăâeêioôơuưy"[markId shr 3])
            } else return null
        }
        // The onset is everything before the first vowel, so "nga" splits into "ng" and "a".
        val split = text.indexOfFirst { it in "aăâeêioôơuưy" }
        if (split < 0) return null
        var initial = text.substring(0, split)
        var final = text.substring(split)
        // A g followed by i is read as the initial gi. The i is also dropped from the rime when a
        // vowel other than ê follows, so "gia" becomes gi + a, "giêng" keeps iêng, and "gi" keeps
        // i.
        if (initial == "g" && final[0] == 'i') {
            initial = "gi"
            if (final.length > 1 && final[1] in "aăâeêioôơuưy" && final[1] != 'ê') final = final.substring(1)
        } else if (initial == "q" && final[0] == 'u' && final.length > 1) {
            final = final.substring(1)
            initial = "qu"
        }
        val onset = initialIndex[initial] ?: return null
        val rime = finalIndex[final] ?: return null
        return Syllable(onset, rime, mark)
    }

    /**
     * Inverse of parseSyllable: a gi initial before a rime that starts with i emits only g, so the
     * i is not doubled. The mark goes on the rime char at markPosition through VOWEL_MARKS, and a
     * char there that is not a base vowel is written unmarked.
     */
    private fun renderSyllable(initial: String, final: String, markPosition: Int, mark: Int): String {
        val out = StringBuilder(initial.length + final.length)
        if (initial == "gi" && final.startsWith("i")) out.append('g') else out.append(initial)
        for (i in final.indices) {
            val id = if (i == markPosition && mark != 0) "aăâeêioôơuưy".indexOf(final[i]) else -1
            out.append(if (id >= 0) VOWEL_MARKS[id][mark] else final[i])
        }
        return out.toString()
    }

    private class Syllable(val onset: Int, val rime: Int, val mark: Int)
    private class Candidate(val key: Int, val weight: Int, var tone: Int, var score: Int)

    /**
     * Indexes four-byte rule rows (source, target, tone, score) by source id into offsets, which
     * has size + 1 entries; rows must be sorted by source, and both ids must be below size.
     */
    internal class RuleTable(val data: ByteArray, size: Int) {
        val offsets = IntArray(size + 1)

        init {
            val rules = data.size / 4
            var previous = 0
            for (rule in 0 until rules) {
                val offset = rule * 4
                val from = data[offset].toInt() and 0xFF
                val to = data[offset + 1].toInt() and 0xFF
                require(from < size && to < size && from >= previous) { "Invalid VCG1 rule row $rule" }
                require(data[offset + 3].toInt() and 0xFF > 0) { "Zero VCG1 rule weight" }
                previous = from
                // Each row for a source moves that source's end marker, and the fill below gives
                // ids without rows an empty range: sources 0, 0 and 2 with size 3 give [0, 2, 0,
                // 3], filled to [0, 2, 2, 3].
                offsets[from + 1] = rule + 1
            }
            for (i in 1..size) if (offsets[i] < offsets[i - 1]) offsets[i] = offsets[i - 1]
        }
    }

    /**
     * Reads the buffer front to back in little-endian order and throws IllegalArgumentException
     * rather than reading past the end; readInt joins two shorts, low half first.
     */
    private class ByteReader(val data: ByteArray) {
        var pos = 0
        fun readUnsignedByte(): Int {
            require(pos < data.size) { "Truncated VCG1 confusion graph" }
            return data[pos++].toInt() and 0xFF
        }

        fun readBytes(size: Int): ByteArray {
            require(size >= 0 && size <= data.size - pos) { "Truncated VCG1 confusion graph" }
            val out = data.copyOfRange(pos, pos + size)
            pos += size
            return out
        }

        fun readInt(): Int = readUnsignedShort() or (readUnsignedShort() shl 16)
        fun readUnsignedShort(): Int = readUnsignedByte() or (readUnsignedByte() shl 8)
    }

    internal object GraphLoader {
        /**
         * The header holds, in order, the magic, version 1, flags 0, the total length, a CRC32,
         * four counts and a reserved zero: 32 bytes in all, which is also the smallest accepted
         * size.
         */
        fun load(bytes: ByteArray): ConfusionGraph {
            require(bytes.size in 32..<81_921) { "VCG1 size out of range: ${bytes.size}" }
            val reader = ByteReader(bytes)
            require(reader.readInt() == 0x3147_4356) { "Not a VCG1 confusion graph" }
            require(reader.readUnsignedShort() == 1) { "Unsupported VCG1 version" }
            require(reader.readUnsignedShort() == 0) { "Unsupported VCG1 flags" }
            require(reader.readInt() == bytes.size) { "Truncated VCG1 confusion graph" }
            val checksum = reader.readInt()
            // The checksum covers every byte after the first 16, so the magic, version, flags,
            // length and the checksum field itself are outside it.
            val crc = CRC32().apply { update(bytes, 16, bytes.size - 16) }
            require(crc.value.toInt() == checksum) { "Corrupt VCG1 confusion graph" }

            val initialCount = reader.readUnsignedShort()
            val finalCount = reader.readUnsignedShort()
            val syllableCount = reader.readInt()
            val initialRuleCount = reader.readUnsignedShort()
            val finalRuleCount = reader.readUnsignedShort()
            val codaRuleCount = reader.readUnsignedShort()
            require(reader.readUnsignedShort() == 0) { "Unsupported VCG1 reserved field" }
            // These bounds keep every packed key within 16 bits, with the initial in 5 bits and
            // the rime in 8, so the largest key, pack(31, 255, 7) = 65535, fits in a Char.
            require(initialCount in 1..<33 && finalCount in 1..<257 && syllableCount in 0..<65_536) {
                "Invalid VCG1 counts"
            }
            // Initials and rimes are UTF-8 strings with a one-byte length prefix; each rime is
            // followed by the index of the char that carries the mark, and that index must lie
            // inside the rime.
            val initials = Array(initialCount) { String(reader.readBytes(reader.readUnsignedByte()), Charsets.UTF_8) }
            val mark = ByteArray(finalCount)
            val finals = Array(finalCount) { rime ->
                val text = String(reader.readBytes(reader.readUnsignedByte()), Charsets.UTF_8)
                mark[rime] = reader.readUnsignedByte().toByte()
                require(text.isNotEmpty() && mark[rime] in text.indices) { "Invalid VCG1 rime $rime" }
                text
            }
            val initialRules = RuleTable(reader.readBytes(initialRuleCount * 4), initialCount)
            val finalRules = RuleTable(reader.readBytes(finalRuleCount * 4), finalCount)
            // The coda table is keyed by mark id, so it has six slots, matching the marks 0 to 5
            // allowed in keys.
            val codaRules = RuleTable(reader.readBytes(codaRuleCount * 4), 6)
            val keys = CharArray(syllableCount)
            var previous = -1
            for (row in keys.indices) {
                keys[row] = reader.readUnsignedShort().toChar()
                // Keys must be strictly increasing so that indexOf can binary-search them, and
                // each field must name a loaded initial or rime and a mark below 6.
                require(row == 0 || keys[row].code > previous) { "Unsorted VCG1 syllable $row" }
                previous = keys[row].code
                require(keys[row].code ushr 11 < initialCount &&
                    ((keys[row].code ushr 3) and 0xFF) < finalCount &&
                    (keys[row].code and 7) < 6) { "Invalid VCG1 syllable $row" }
            }
            // One weight byte per syllable row, which addCandidate reads at the row indexOf
            // returns; no bytes may follow the weights.
            val weights = reader.readBytes(syllableCount)
            require(reader.pos == bytes.size) { "Trailing bytes in VCG1 confusion graph" }
            return ConfusionGraph(initials, finals, mark, initialRules, finalRules, codaRules, keys, weights)
        }
    }

    private companion object {
        val TONES = Tone.entries.toTypedArray()
        val CANDIDATE_ORDER = compareBy<Candidate> { it.key }

        /** Each base vowel followed by its five marked forms. */
        val VOWEL_MARKS = arrayOf(
            "a\u00e0\u00e1\u1ea3\u00e3\u1ea1",
            "\u0103\u1eb1\u1eaf\u1eb3\u1eb5\u1eb7",
            "\u00e2\u1ea7\u1ea5\u1ea9\u1eab\u1ead",
            "e\u00e8\u00e9\u1ebb\u1ebd\u1eb9",
            "\u00ea\u1ec1\u1ebf\u1ec3\u1ec5\u1ec7",
            "i\u00ec\u00ed\u1ec9\u0129\u1ecb",
            "o\u00f2\u00f3\u1ecf\u00f5\u1ecd",
            "\u00f4\u1ed3\u1ed1\u1ed5\u1ed7\u1ed9",
            "\u01a1\u1edd\u1edb\u1edf\u1ee1\u1ee3",
            "u\u00f9\u00fa\u1ee7\u0169\u1ee5",
            "\u01b0\u1eeb\u1ee9\u1eed\u1eef\u1ef1",
            "y\u1ef3\u00fd\u1ef7\u1ef9\u1ef5",
        )

        /** Maps a marked vowel to `base shl 3 or mark`; 0 for anything else. */
        val MARK_LOOKUP = ByteArray(0x1F00).also { table ->
            for (base in 0 until 12) for (mark in 1..5) table[VOWEL_MARKS[base][mark].code] = ((base shl 3) or mark).toByte()
        }

        /**
         * No masking is applied, so the fields stay apart only while the rime is below 256 and the
         * mark below 8.
         */
        fun pack(onset: Int, rime: Int, mark: Int): Int = (onset shl 11) or (rime shl 3) or mark
    }
}
