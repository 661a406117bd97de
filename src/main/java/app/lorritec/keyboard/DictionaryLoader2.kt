/*
 * Parses dictionary binaries in two formats, told apart by the first int of the buffer. The result
 * goes either into a WordIndex (load) or into caller-supplied frequency, prefix and tie-group
 * collections (loadWithMaps). Both entry points read magic and version and return Rejected on a
 * mismatch. They then bound header counts and offsets with validateV1 or validateCanonical before
 * seeking to each section and reading length-prefixed UTF-8 words. CKDT V3 files may carry a
 * tie-order section: readTieOrder parses it into groups of word indices, and their entries are
 * captured while the canonical section streams past. The object holds no mutable state, but every
 * relative read advances the caller's buffer position.
 */
package app.lorritec.keyboard

import app.lorritec.keyboard.DictionaryAssets.checkInterrupted
import app.lorritec.keyboard.DictionaryAssets.checkInterrupted as checkCancelled
import app.lorritec.keyboard.DictionaryAssets.readBinaryAsset
import app.lorritec.keyboard.DictionaryAssets.seekSection
import java.io.IOException
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.Collections
import kotlin.math.ln

/**
 * Pure dictionary parsing functions for V1 and CKDT binary formats.
 *
 * All functions are stateless — they operate on a [ByteBuffer] and write to caller-provided
 * output structures.
 *
 * Two loading modes:
 * - [load] — direct to [WordIndex]
 * - [loadWithMaps] — to HashMap/HashSet
 */
object DictionaryLoader2 {
    /**
     * Maps a rank byte (0..255) to a weight that falls by 3,900 per step: rank 0 gives 1,000,000,
     * rank 100 gives 610,000 and rank 255 gives 5,500. loadWithMaps stores these as CKDT word
     * frequencies, so lower ranks get larger weights.
     */
    internal val weightTable: Array<Int> = Array(256) { i -> 1_000_000 - i * 3_900 }

    /**
     * In loadWithMaps only the first one to three chars of each CKDT word are indexed, so a
     * two-char word yields two prefixes.
     */
    private const val MAX_PREFIX_LENGTH_FOR_INDEXING = 3

    // Magic numbers of the V1 and CKDT formats
    private const val MAGIC_V1 = 0x54434944
    private const val MAGIC_CKDT = 0x54444B43

    /**
     * Shared cap applied by both validators; larger counts throw even when the buffer could hold
     * them.
     */
    private const val MAX_WORD_COUNT = 200_000

    /**
     * Result of parsing a dictionary ByteBuffer.
     */
    sealed class LoadResult {
        /** Successfully loaded [wordCount] words in format [formatVersion] (1=V1, 2/3=CKDT). */
        data class Loaded(val formatVersion: Int, val language: String?, val wordCount: Int) : LoadResult()

        /** Header validation failed (bad magic or unsupported version). */
        data class Rejected(val reason: String) : LoadResult()

        // I/O errors (IOException) propagate up to the caller.
    }

    /**
     * Load a dictionary ByteBuffer directly into a [WordIndex].
     *
     * Reads the magic header to auto-detect V1 vs CKDT format, then delegates
     * to the format-specific parser. On success, the WordIndex is fully populated;
     * for CKDT V3 it is also sorted via [WordIndex.sortEntries] and tie groups are reordered.
     *
     * @param buffer The dictionary binary data (position/limit set to the data range).
     * @param index The WordIndex to populate.
     * @param allowV1 Whether to accept V1 format.
     * @return [LoadResult.Loaded] on success, [LoadResult.Rejected] on header/version mismatch.
     * @throws IOException on truncated data or invalid structure.
     */
    fun load(buffer: ByteBuffer, index: WordIndex, allowV1: Boolean): LoadResult {
        // Relative read, so the buffer must be positioned at the start of the header; the int is
        // read in the buffer's current byte order.
        val magic = buffer.getInt()
        // When allowV1 is false, a V1 file falls through to the invalid-magic rejection rather
        // than the version rejection.
        val isV1 = allowV1 && magic == MAGIC_V1
        val isCKDT = magic == MAGIC_CKDT

        if (!isV1 && !isCKDT) {
            return LoadResult.Rejected("Invalid magic number: 0x%08X".format(magic))
        }

        val version = buffer.getInt()

        if (isV1 && version != 1) {
            return LoadResult.Rejected("Unsupported V1 version: $version")
        }
        if (isCKDT && version != 2 && version != 3) {
            return LoadResult.Rejected("Unsupported CKDT version: $version (expected 2 or 3)")
        }

        val result = if (isV1) {
            // The 24 bytes cover three ints read here plus 12 skipped bytes, so no header read
            // below can run past the limit. The skip calls position through Buffer because that
            // method exists on every Java runtime, while the ByteBuffer override exists only from
            // Java 9.
            if (buffer.remaining() < 24) throw IOException("Truncated V1 dictionary header")
            val wordCount = buffer.getInt()
            val dictOffset = buffer.getInt()
            val freqOffset = buffer.getInt()
            (buffer as Buffer).position(buffer.position() + 12) // skip prefix section offset + remaining header fields

            // Rejects negative or excessive counts and offsets outside the buffer before any
            // allocation sized by wordCount, so Array(wordCount) below never gets a negative or
            // huge size.
            validateV1(buffer, wordCount, dictOffset, freqOffset)

            // Bulk-read all dictionary words
            seekSection(buffer, dictOffset, "dictionary")
            val words = Array(wordCount) { i ->
                checkCancelled()
                if (buffer.remaining() < 2) throw IOException("Truncated V1 word length at entry $i")
                // Word lengths are unsigned 16-bit: masking turns a stored 0xFFFF into 65,535
                // rather than -1.
                val wordLen = buffer.short.toInt() and 0xFFFF
                if (buffer.remaining() < wordLen) {
                    throw IOException("Truncated V1 word bytes (len=$wordLen, remaining=${buffer.remaining()}) at entry $i")
                }
                val wordBytes = ByteArray(wordLen)
                buffer.get(wordBytes)
                String(wordBytes, Charsets.UTF_8)
            }

            // Read frequencies and convert to rank
            seekSection(buffer, freqOffset, "frequency")
            // Checking all 4 * wordCount bytes up front lets the loop read ints without per-entry
            // checks; wordCount is at most 200,000, so the product stays far from Int overflow.
            if (buffer.remaining() < 4 * wordCount) throw IOException("Truncated V1 frequency section for $wordCount words")
            val frequencies = IntArray(wordCount)
            // Starting at 1 keeps logMax at least ln 2, so the division below never divides by
            // zero even when every frequency is 0.
            var maxFreq = 1
            for (i in 0 until wordCount) {
                checkCancelled()
                val freq = buffer.int
                frequencies[i] = freq
                if (freq > maxFreq) maxFreq = freq
            }

            // The index is cleared only after every word and frequency has been read, so
            // truncation errors thrown above leave its previous contents in place.
            index.clear()
            val logMax = ln(maxFreq.toDouble() + 1)
            for (i in 0 until wordCount) {
                checkCancelled()
                val logFreq = ln(frequencies[i].toDouble() + 1)
                // Log scaling maps the highest frequency to rank 0 and frequency 0 to rank 255.
                // Example with maxFreq 1,000 and freq 31: ln 32 / ln 1,001 ≈ 3.466 / 6.909 ≈
                // 0.502, so the rank is (1 − 0.502) × 255 ≈ 127. coerceIn clamps any result
                // outside 0..255.
                val rank = ((1.0 - logFreq / logMax) * 255).toInt().coerceIn(0, 255)
                index.addEntry(rank, words[i])
            }

            LoadResult.Loaded(formatVersion = 1, wordCount = wordCount, language = null)
        } else {
            if (version == 2) {
                // The 40 header bytes are a 4-byte language tag, four ints read here and five
                // skipped ints.
                if (buffer.remaining() < 40) throw IOException("Truncated CKDT V2 header")
                val langBytes = ByteArray(4)
                buffer.get(langBytes)
                // The tag is padded with NUL bytes; trimming them turns a two-letter code stored
                // in four bytes into a two-char string.
                val language = String(langBytes, Charsets.UTF_8).trimEnd('\u0000')
                val wordCount = buffer.int
                val canonicalOffset = buffer.int
                val normalizedOffset = buffer.int
                val accentMapOffset = buffer.int
                (buffer as Buffer).position(buffer.position() + 5 * 4) // skip remaining header fields

                // Allows at most one word per 3 bytes after the offset, because the smallest entry
                // is a 2-byte length plus a rank byte.
                validateCanonical(buffer, wordCount, canonicalOffset)

                // Bulk-read canonical section (each word is followed by its rank byte)
                seekSection(buffer, canonicalOffset, "canonical")
                val canonicalWords = Array(wordCount) { "" }
                val canonicalRanks = IntArray(wordCount)
                for (i in 0 until wordCount) {
                    checkCancelled()
                    if (buffer.remaining() < 2) throw IOException("Truncated CKDT V2 canonical word length at entry $i")
                    val wordLen = buffer.short.toInt() and 0xFFFF
                    // The +1 covers the rank byte that follows every canonical word.
                    if (buffer.remaining() < wordLen + 1) throw IOException("Truncated CKDT V2 canonical word bytes at entry $i")
                    val wordBytes = ByteArray(wordLen)
                    buffer.get(wordBytes)
                    canonicalWords[i] = String(wordBytes, Charsets.UTF_8)
                    canonicalRanks[i] = buffer.get().toInt() and 0xFF
                }

                // Read normalized section to validate, then bulk-read accent map
                seekSection(buffer, normalizedOffset, "normalized")
                if (buffer.remaining() < 4) throw IOException("Truncated CKDT V2 normalized section header")
                val normalizedCount = buffer.int
                // Each normalized word needs at least a 2-byte length, so a count above half the
                // remaining bytes cannot fit; the count may also not exceed wordCount. The words
                // are only skipped here, never kept.
                if (normalizedCount < 0 || normalizedCount > wordCount || normalizedCount > buffer.remaining() / 2) {
                    throw IOException("Invalid normalized dictionary count $normalizedCount")
                }
                // Skip normalized section words
                for (i in 0 until normalizedCount) {
                    checkCancelled()
                    if (buffer.remaining() < 2) throw IOException("Truncated normalized word length at entry $i")
                    val wLen = buffer.short.toInt() and 0xFFFF
                    if (wLen > buffer.remaining()) throw IOException("Truncated normalized word at entry $i")
                    (buffer as Buffer).position(buffer.position() + wLen)
                }

                // Bulk-read accent map
                seekSection(buffer, accentMapOffset, "accent map")
                // The accent map has one entry per normalized word, and each entry is a count byte
                // followed by that many 4-byte canonical indices.
                val accentIndices = ArrayList<Int>(wordCount)
                for (i in 0 until normalizedCount) {
                    checkCancelled()
                    if (buffer.remaining() < 1) throw IOException("Truncated accent map entry at $i")
                    val count = buffer.get().toInt() and 0xFF
                    // The count is 0..255; if fewer than count × 4 bytes remain, the entry is
                    // truncated.
                    if (count > buffer.remaining() / 4) throw IOException("Truncated accent map indices ($count) at entry $i")
                    for (j in 0 until count) {
                        checkCancelled()
                        val dictIndex = buffer.int
                        if (dictIndex !in 0 until wordCount) {
                            throw IOException("CKDT V2 accent map index $dictIndex out of bounds (wordCount=$wordCount) at entry $i")
                        }
                        accentIndices.add(dictIndex)
                    }
                }

                // In V2 only canonical words referenced from the accent map reach the index, in
                // accent-map order and with their canonical rank. A word referenced from several
                // entries is added once per reference.
                index.clear()
                for (dictIdx in accentIndices) {
                    checkCancelled()
                    index.addEntry(canonicalRanks[dictIdx], canonicalWords[dictIdx])
                }

                LoadResult.Loaded(formatVersion = 2, wordCount = wordCount, language = language)
            } else {
                // The V3 header holds a language tag, word count, canonical offset, tie-order
                // offset and six skipped ints, 40 bytes in all.
                if (buffer.remaining() < 40) throw IOException("Truncated CKDT V3 header")
                val langBytes = ByteArray(4)
                buffer.get(langBytes)
                val language = String(langBytes, Charsets.UTF_8).trimEnd('\u0000')
                val wordCount = buffer.int
                val canonicalOffset = buffer.int
                val tieOrderOffset = buffer.int
                (buffer as Buffer).position(buffer.position() + 6 * 4) // skip remaining header fields

                validateCanonical(buffer, wordCount, canonicalOffset)

                // Parsed before the canonical section so that the tie indices are known while
                // words stream past; null means the file has no tie groups.
                val tieOrder = readTieOrder(buffer, tieOrderOffset, wordCount)
                val tieIndices = tieOrder?.indices
                val tieEntries = if (tieIndices != null) {
                    HashMap<Int, WordIndex.CanonicalEntry>(tieIndices.size * 2)
                } else null
                // tieIndices is sorted ascending and i only grows, so one cursor is enough. When i
                // reaches the next tie index, its entry is captured and the cursor advances. Since
                // -1 never equals i, matching stops once every index has been consumed.
                var nextTieIdx = if (tieIndices != null && tieIndices.isNotEmpty()) tieIndices[0] else -1
                var tiePos = 0

                // Canonical section: each word is followed by its rank byte
                seekSection(buffer, canonicalOffset, "canonical")
                val canonicalWords = Array(wordCount) { "" }
                // Ranks fit in one byte, so they are stored as bytes and unmasked with 0xFF when
                // added to the index.
                val canonicalRanks = ByteArray(wordCount)
                for (i in 0 until wordCount) {
                    checkCancelled()
                    if (buffer.remaining() < 2) throw IOException("Truncated CKDT V3 canonical word length at entry $i")
                    val wordLen = buffer.short.toInt() and 0xFFFF
                    if (buffer.remaining() < wordLen + 1) throw IOException("Truncated CKDT V3 canonical word bytes at entry $i")
                    val wordBytes = ByteArray(wordLen)
                    buffer.get(wordBytes)
                    val word = String(wordBytes, Charsets.UTF_8)
                    val rank = buffer.get().toInt() and 0xFF
                    canonicalWords[i] = word
                    canonicalRanks[i] = rank.toByte()
                    if (i == nextTieIdx && tieEntries != null && tieIndices != null) {
                        tieEntries[i] = WordIndex.CanonicalEntry(word, rank)
                        tiePos++
                        nextTieIdx = if (tiePos < tieIndices.size) tieIndices[tiePos] else -1
                    }
                }

                // Every group member is also in tieIndices and below wordCount, so each has a
                // captured entry and getValue finds it. Example: groups [[3,7],[7,9]] become
                // [[entry3, entry7], [entry7, entry9]].
                val tieGroupList = if (tieOrder != null && tieEntries != null) {
                    tieOrder.groups.map { group ->
                        checkCancelled()
                        group.map { dictIdx -> tieEntries.getValue(dictIdx) }
                    }
                } else null

                index.clear()
                for (i in 0 until wordCount) {
                    checkCancelled()
                    index.addEntry(canonicalRanks[i].toInt() and 0xFF, canonicalWords[i])
                }
                // Entries are sorted first, then each tie group goes to reorderEntries, so the
                // file's order within each group is applied on top of the sorted order.
                index.sortEntries()
                tieGroupList?.forEach { group ->
                    checkCancelled()
                    index.reorderEntries(group)
                }

                LoadResult.Loaded(formatVersion = 3, wordCount = wordCount, language = language)
            }
        }
        return result
    }

    /**
     * Load a dictionary ByteBuffer into frequency and prefix maps.
     *
     * Reads the magic header to auto-detect V1 vs CKDT format, then parses into
     * the provided output maps. Intermediate maps are built locally and only
     * committed to the output params on success to prevent partial state.
     *
     * @param buffer The dictionary binary data.
     * @param frequencyOut Output map for word frequencies (CKDT: word->weight derived from rank, V1: word->freq).
     * @param prefixOut Output map for prefix index (prefix->matching words).
     * @param includePrefixes Whether to load the prefix index. Prefixes are only loaded when
     *   [prefixOut] is not the shared empty map.
     * @param tieGroupsOut Output list for tie group entries. CKDT V3 only.
     * @return [LoadResult.Loaded] on success, [LoadResult.Rejected] on header/version mismatch.
     * @throws IOException on truncated data or invalid structure.
     */
    fun loadWithMaps(
        buffer: ByteBuffer,
        frequencyOut: MutableMap<String, Int>,
        prefixOut: MutableMap<String, MutableSet<String>>,
        includePrefixes: Boolean,
        tieGroupsOut: MutableList<List<WordIndex.CanonicalEntry>>?,
    ): LoadResult {
        // Unlike load, this method always accepts V1.
        val magic = buffer.getInt()
        val hasV1Magic = magic == MAGIC_V1
        val hasCKDTMagic = magic == MAGIC_CKDT

        if (!hasV1Magic && !hasCKDTMagic) {
            return LoadResult.Rejected(
                "Invalid magic number: 0x%08X (expected V1=0x%08X or V2=0x%08X)".format(magic, MAGIC_V1, MAGIC_CKDT),
            )
        }

        val version = buffer.getInt()

        if (hasV1Magic && version != 1) {
            return LoadResult.Rejected("Unsupported V1 version: $version (expected 1)")
        }
        if (hasCKDTMagic && version != 2 && version != 3) {
            return LoadResult.Rejected("Unsupported CKDT version: $version (expected 2 or 3)")
        }

        // A read-only empty output map cannot receive prefixes.
        val loadPrefixes = includePrefixes && prefixOut !== emptyMap<String, MutableSet<String>>()

        // Build results locally to avoid partial state on mid-parsing exceptions.
        val localFrequencies = LinkedHashMap<String, Int>()
        // loadPrefixes compares by identity with Kotlin's shared empty-map singleton, so any other
        // map counts as writable, even an empty mutable one. When prefixes are off, the local
        // index is a Java empty map and nothing is ever put into it.
        val localPrefixIndex: MutableMap<String, MutableSet<String>> =
            if (loadPrefixes) HashMap() else Collections.emptyMap()
        // A list is built only when the caller asked for tie groups; whether it is non-null later
        // also decides whether tieGroupsOut is cleared.
        val localTieGroups = if (tieGroupsOut != null) ArrayList<List<WordIndex.CanonicalEntry>>() else null

        val result = if (hasV1Magic) {
            // The 24 bytes are the four ints read here plus eight skipped bytes.
            if (buffer.remaining() < 24) throw IOException("Truncated V1 dictionary header")
            val wordCount = buffer.int
            val dictOffset = buffer.int
            val freqOffset = buffer.int
            val prefixOffset = buffer.int
            (buffer as Buffer).position(buffer.position() + 8) // skip remaining header fields

            validateV1(buffer, wordCount, dictOffset, freqOffset)

            // Bulk-read all dictionary words
            seekSection(buffer, dictOffset, "dictionary")
            val words = Array(wordCount) { i ->
                checkCancelled()
                if (buffer.remaining() < 2) throw IOException("Truncated V1 word length at entry $i")
                val wordLen = buffer.short.toInt() and 0xFFFF
                if (buffer.remaining() < wordLen) {
                    throw IOException("Truncated V1 word bytes (len=$wordLen, remaining=${buffer.remaining()}) at entry $i")
                }
                val wordBytes = ByteArray(wordLen)
                buffer.get(wordBytes)
                String(wordBytes, Charsets.UTF_8)
            }

            // Bulk-read all frequencies
            seekSection(buffer, freqOffset, "frequency")
            if (buffer.remaining() < 4 * wordCount) throw IOException("Truncated V1 frequency section for $wordCount words")
            for (i in 0 until wordCount) {
                checkCancelled()
                // LinkedHashMap keeps file order. If a word appears twice, the later frequency
                // overwrites the earlier one while the key keeps its first position.
                localFrequencies[words[i]] = buffer.int
            }

            if (loadPrefixes) {
                seekSection(buffer, prefixOffset, "prefix index")
                if (buffer.remaining() < 4) throw IOException("Truncated V1 prefix index header")
                val prefixCount = buffer.int
                // Each prefix entry needs at least a length byte and a 4-byte match count, so more
                // than remaining / 5 entries cannot fit.
                if (prefixCount < 0 || prefixCount > buffer.remaining() / 5) {
                    throw IOException("Invalid V1 prefix count $prefixCount")
                }
                for (i in 0 until prefixCount) {
                    checkCancelled()
                    if (buffer.remaining() < 1) throw IOException("Truncated V1 prefix length at entry $i")
                    val prefixLen = buffer.get().toInt() and 0xFF
                    if (buffer.remaining() < prefixLen + 4) throw IOException("Truncated V1 prefix entry at $i")
                    val prefixBytes = ByteArray(prefixLen)
                    buffer.get(prefixBytes)
                    val prefix = String(prefixBytes, Charsets.UTF_8)

                    val matchCount = buffer.int
                    // A match count is bounded both by wordCount and by the 4 bytes each index
                    // takes.
                    if (matchCount < 0 || matchCount > wordCount || matchCount > buffer.remaining() / 4) {
                        throw IOException("Invalid V1 prefix match count $matchCount at entry $i")
                    }
                    val matches = HashSet<String>(matchCount)
                    for (j in 0 until matchCount) {
                        checkCancelled()
                        val wordIdx = buffer.int
                        if (wordIdx !in 0 until wordCount) {
                            throw IOException("V1 prefix word index $wordIdx out of bounds (wordCount=$wordCount)")
                        }
                        matches.add(words[wordIdx])
                    }
                    // A prefix that appears twice in the section replaces the earlier set rather
                    // than merging with it.
                    localPrefixIndex[prefix] = matches
                }
            }

            LoadResult.Loaded(formatVersion = 1, wordCount = wordCount, language = null)
        } else {
            // V2 and V3 share this path: a language tag, then 36 bytes holding word count,
            // canonical offset, a third int and six skipped ints. The third int is used as the
            // tie-order offset only for V3.
            if (buffer.remaining() < 4) throw IOException("Truncated CKDT language header")
            val languageBytes = ByteArray(4)
            buffer.get(languageBytes)
            val language = String(languageBytes, Charsets.UTF_8).trimEnd('\u0000')

            if (buffer.remaining() < 36) throw IOException("Truncated CKDT header")
            val wordCount = buffer.int
            val canonicalOffset = buffer.int
            val tieOrderOffset = buffer.int
            // skip remaining header fields
            (buffer as Buffer).position(buffer.position() + 6 * 4)

            validateCanonical(buffer, wordCount, canonicalOffset)

            // Tie-order groups are only read for V3 files, and only when the caller wants them.
            val tieOrder = if (localTieGroups != null && version == 3) {
                // Skipped for V2 files and when tieGroupsOut is null. The tie-tracking variables
                // then stay null or -1, so the capture test in the loop never fires.
                readTieOrder(buffer, tieOrderOffset, wordCount)
            } else {
                null
            }
            val tieIndices = tieOrder?.indices
            val tieEntries = if (tieIndices != null) {
                HashMap<Int, WordIndex.CanonicalEntry>(tieIndices.size * 2)
            } else null
            var nextTieIdx = if (tieIndices != null && tieIndices.isNotEmpty()) tieIndices[0] else -1
            var tiePos = 0

            seekSection(buffer, canonicalOffset, "canonical")
            for (i in 0 until wordCount) {
                checkCancelled()
                if (buffer.remaining() < 2) throw IOException("Truncated CKDT word length at entry $i")
                val wordLen = buffer.short.toInt() and 0xFFFF
                if (buffer.remaining() < wordLen + 1) {
                    throw IOException("Truncated CKDT word bytes (len=$wordLen, remaining=${buffer.remaining()}) at entry $i")
                }
                val wordBytes = ByteArray(wordLen)
                buffer.get(wordBytes)
                val word = String(wordBytes, Charsets.UTF_8)
                val rank = buffer.get().toInt() and 0xFF

                // Every canonical word is stored with a weight from weightTable rather than a raw
                // frequency; for example, rank 10 gives 961,000.
                localFrequencies[word] = weightTable[rank]
                if (i == nextTieIdx && tieEntries != null && tieIndices != null) {
                    tieEntries[i] = WordIndex.CanonicalEntry(word, rank)
                    tiePos++
                    nextTieIdx = if (tiePos < tieIndices.size) tieIndices[tiePos] else -1
                }

                if (loadPrefixes) {
                    // Prefixes count UTF-16 chars: "Hello" is added under "h", "he" and "hel", and
                    // a one-char word gets one prefix. Prefixes are lowercased while the stored
                    // word keeps its case, so "Hello" and "hello" land in the same sets.
                    val prefixLen = word.length.coerceAtMost(MAX_PREFIX_LENGTH_FOR_INDEXING)
                    for (prefixEnd in 1..prefixLen) {
                        val prefix = word.substring(0, prefixEnd).lowercase()
                        val matches = localPrefixIndex.getOrPut(prefix) { HashSet() }
                        matches.add(word)
                    }
                }
            }

            // Same group-to-entry mapping as in load; each group keeps its member order from the
            // file.
            if (localTieGroups != null && tieOrder != null && tieEntries != null) {
                for (group in tieOrder.groups) {
                    checkCancelled()
                    localTieGroups.add(
                        group.map { dictIdx -> tieEntries.getValue(dictIdx) },
                    )
                }
            }

            LoadResult.Loaded(
                formatVersion = version,
                wordCount = wordCount,
                language = language,
            )
        }

        // Validation passed — commit results to output maps.
        frequencyOut.clear()
        // Reached only after parsing succeeds; a thrown IOException or an early Rejected return
        // leaves all outputs untouched. frequencyOut is replaced wholesale, not merged.
        frequencyOut.putAll(localFrequencies)
        // Any prefixOut other than the shared empty singleton is cleared, even when
        // includePrefixes is false, so a load with prefixes disabled still empties the caller's
        // map.
        if (prefixOut !== emptyMap<String, MutableSet<String>>()) {
            prefixOut.clear()
        }
        if (loadPrefixes) {
            prefixOut.putAll(localPrefixIndex)
        }
        // tieGroupsOut is replaced whenever it was passed, so V1 and V2 files, which never yield
        // groups, leave it empty.
        if (tieGroupsOut != null && localTieGroups != null) {
            tieGroupsOut.clear()
            tieGroupsOut.addAll(localTieGroups)
        }
        return result
    }

    /**
     * Parse the tie-order section of a CKDT V3 file into a flat index array and grouped lists.
     */
    @Suppress("NestedBlockDepth")
    private fun readTieOrder(buffer: ByteBuffer, offset: Int, wordCount: Int): TieOrder? {
        // An offset of 0 marks a file without a tie-order section.
        if (offset == 0) return null
        seekSection(buffer, offset, "tie order")
        if (buffer.remaining() < 4) throw IOException("Truncated tie-order section header")
        val groupCount = buffer.int
        // The group count may not exceed wordCount, and a count above remaining / 5 is rejected
        // before any group is read.
        if (groupCount !in 0..wordCount || groupCount > buffer.remaining() / 5) {
            throw IOException("Invalid tie-order group count $groupCount")
        }
        // A present but empty section is treated the same as an absent one.
        if (groupCount == 0) return null

        // Phase 1: read groups
        val groupBuilder = Array(groupCount) { IntArray(0) }
        var totalIndices = 0
        for (groupIdx in 0 until groupCount) {
            checkCancelled()
            if (buffer.remaining() < 1) throw IOException("Truncated tie-order group $groupIdx")
            val size = buffer.get().toInt() and 0xFF
            // A group needs at least two members, each a 4-byte index inside 0 until wordCount;
            // the size byte limits a group to 255 members.
            if (size < 2 || size > buffer.remaining() / 4) {
                throw IOException("Invalid tie-order group size $size")
            }
            val members = IntArray(size)
            for (memberIdx in 0 until size) {
                val dictIdx = buffer.int
                if (dictIdx !in 0 until wordCount) {
                    throw IOException("Tie-order index $dictIdx out of bounds (wordCount=$wordCount)")
                }
                members[memberIdx] = dictIdx
            }
            groupBuilder[groupIdx] = members
            totalIndices += size
        }

        // Phase 2: build flat index array and deduplicate shared indices
        val indicesArray = IntArray(totalIndices)
        // Phase 2 flattens all members; the sort and compaction below turn, for example, groups
        // [3,7] and [9,7] into [3,7,7,9] and then [3,7,9].
        var pos = 0
        for (group in groupBuilder) {
            for (idx in group) {
                indicesArray[pos++] = idx
            }
        }
        indicesArray.sort()
        // There is at least one group of two or more members, so totalIndices is at least 2 and
        // index 0 always exists as the first unique value.
        var uniqueCount = 1
        for (i in 1 until totalIndices) {
            if (indicesArray[i] != indicesArray[uniqueCount - 1]) {
                indicesArray[uniqueCount++] = indicesArray[i]
            }
        }
        // The sorted array is reused when nothing was removed; otherwise it is trimmed to its
        // unique prefix.
        val deduped = if (uniqueCount == totalIndices) indicesArray else indicesArray.copyOf(uniqueCount)
        return TieOrder(groupBuilder, deduped)
    }

    /**
     * Holds parsed tie-order data from a CKDT V3 file.
     * [groups] preserves the original group-by-group structure.
     * [indices] is the flat, sorted, deduplicated index set used to identify which words
     * participate in tie groups during the canonical-section read.
     */
    private class TieOrder(
        val groups: Array<IntArray>,
        val indices: IntArray,
    )

    /**
     * Compares V1 header values with buffer.limit(), so offsets are treated as absolute positions
     * in the buffer; any violation throws IOException.
     */
    internal fun validateV1(buffer: ByteBuffer, wordCount: Int, dictOffset: Int, freqOffset: Int) {
        val bufferLimit = buffer.limit()
        if (wordCount < 0 || wordCount > MAX_WORD_COUNT) {
            throw IOException("Unsupported V1 dictionary word count $wordCount")
        }
        if (dictOffset !in 0..bufferLimit) {
            throw IOException("V1 dictionary section offset $dictOffset lies outside $bufferLimit-byte buffer")
        }
        if (freqOffset !in 0..bufferLimit) {
            throw IOException("V1 frequency section offset $freqOffset lies outside $bufferLimit-byte buffer")
        }

        /**
         * A word needs at least 2 bytes in the dictionary section (the length of an empty word)
         * and 4 bytes in the frequency section.
         */
        val maxFromDict = (bufferLimit - dictOffset) / 2
        val maxFromFreq = (bufferLimit - freqOffset) / 4
        /**
         * Together a word needs at least 6 bytes after the 32-byte header: with limit 632 the cap
         * is (632 − 32) / 6 = 100 words. coerceAtLeast keeps the cap at 0 for a buffer shorter
         * than the header.
         */
        val maxFromCombined = (bufferLimit - V1_COMBINED_HEADER_BYTES).coerceAtLeast(0) / 6
        if (wordCount > maxFromDict || wordCount > maxFromFreq || wordCount > maxFromCombined) {
            throw IOException(
                "V1 dictionary word count $wordCount exceeds byte capacity " +
                    "(dict max=$maxFromDict, freq max=$maxFromFreq, " +
                    "combined max=$maxFromCombined, buffer=$bufferLimit)",
            )
        }
    }

    /**
     * CKDT counterpart of validateV1, used by both loaders; offsets are again compared with
     * buffer.limit().
     */
    internal fun validateCanonical(buffer: ByteBuffer, wordCount: Int, canonicalOffset: Int) {
        val bufferLimit = buffer.limit()
        if (wordCount < 0 || wordCount > MAX_WORD_COUNT) {
            throw IOException("Unsupported CKDT dictionary word count $wordCount")
        }
        if (canonicalOffset !in 0..bufferLimit) {
            throw IOException("CKDT canonical section offset $canonicalOffset lies outside $bufferLimit-byte buffer")
        }
        // Example: limit 1,000 with canonical offset 400 allows at most 600 / 3 = 200 words.
        val maxFromCanonical = (bufferLimit - canonicalOffset) / 3
        if (wordCount > maxFromCanonical) {
            throw IOException(
                "CKDT dictionary word count $wordCount exceeds canonical section capacity " +
                    "(max=$maxFromCanonical, buffer=$bufferLimit)",
            )
        }
    }

    /**
     * Only validateV1's combined capacity bound uses this.
     */
    private const val V1_COMBINED_HEADER_BYTES = 32 // size of the V1 header in bytes
}
