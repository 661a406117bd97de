package app.lorritec.swipe

import decode.WordScoreTracker
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Loads CKDT dictionaries at runtime with cancellation support. All reads check
 * [Thread.isInterrupted] and throw [InterruptedException] when cancelled.
 */
object CkdtLoader {
    private const val MAGIC = 0x54444B43  // "CKDT" LE
    private const val HEADER_SIZE = 48
    private const val MAX_BYTES = 16 * 1024 * 1024

    data class Entry(val word: String, val rank: Int)

    fun checkCancelled() {
        if (Thread.currentThread().isInterrupted) {
            throw InterruptedException("CKDT load cancelled")
        }
    }

    /** Parses header, checks cancellation, returns wordCount positioned at canonical body. */
    fun readHeader(bytes: ByteArray, buf: ByteBuffer): Int {
        checkCancelled()
        // readAll already enforces this cap, but this check also covers byte arrays passed in from
        // elsewhere.
        require(bytes.size <= MAX_BYTES) { "Dictionary exceeds 16 MiB limit" }
        require(bytes.size >= HEADER_SIZE) { "CKDT file too short: ${bytes.size} bytes < header $HEADER_SIZE" }

        // The buffer must be little-endian and positioned at 0, so callers always wrap a fresh
        // buffer.
        val magic = buf.int
        require(magic == MAGIC) {
            "not a CKDT V2 dictionary: magic 0x%08X (expected 0x%08X)".format(magic, MAGIC)
        }

        val version = buf.int
        require(version == 2 || version == 3) {
            "unsupported CKDT version $version (expected 2 or 3)"
        }

        buf.position(buf.position() + 4)  // skip 4 header bytes
        val wordCount = buf.int
        // Capping the count here bounds the arrays that callers allocate from it.
        require(wordCount in 0..200_000) { "Unsupported wordCount $wordCount (limit 200000)" }

        val canonicalOffset = buf.int
        require(canonicalOffset in HEADER_SIZE..bytes.size) {
            "Invalid canonical offset $canonicalOffset"
        }
        // Every record takes at least 3 bytes (a 2-byte length, the word bytes, then 1 control
        // byte), so 30 bytes after the offset allow at most 10 records.
        require(wordCount <= (bytes.size - canonicalOffset) / 3) { "Truncated canonical records" }

        buf.position(canonicalOffset)
        return wordCount
    }

    /** Reads with cancellation checks every 8KB; rejects files > 16 MiB. */
    fun readAll(stream: InputStream): ByteArray {
        val out = ByteArrayOutputStream()
        val chunk = ByteArray(8192)
        var total = 0L
        while (true) {
            checkCancelled()
            val n = stream.read(chunk)
            if (n < 0) break
            // A zero-length read is retried, and cancellation is checked again on every pass.
            if (n == 0) continue
            total += n
            // The size is checked before the write, so no more than MAX_BYTES is ever buffered.
            if (total > MAX_BYTES) throw IOException("Dictionary exceeds 16 MiB limit")
            out.write(chunk, 0, n)
        }
        return out.toByteArray()
    }

    /**
     * Parses a CKDT V2 stream into a [WordCandidate], with words ordered by rank.
     *
     * @param stream source bytes
     * @param name dictionary name
     * @param defaultId dictionary id
     * @param customTransform optional transform applied to the ordered words after load
     * @param searchIndexRef optional tracker to record loaded words
     */
    fun loadDictionary(
        stream: InputStream,
        name: String,
        defaultId: Long,
        customTransform: ((List<String>) -> List<String>)?,
        searchIndexRef: WordScoreTracker?,
    ): WordCandidate {
        val bytes = readAll(stream)
        checkCancelled()
        val buf = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        val wordCount = readHeader(bytes, buf)

        // An empty dictionary still goes through customTransform, which receives an empty list.
        if (wordCount == 0) {
            return WordCandidate(
                name,
                defaultId,
                customTransform?.invoke(emptyList())?.toTypedArray() ?: emptyArray(),
                null,
            )
        }

        // raw[i] is read at index i; ranks[i] = control byte of raw[i]; don't mutate either array.
        val raw = arrayOfNulls<String>(wordCount)
        val ranks = ByteArray(wordCount)
        val bucketStart = IntArray(256)

        for (i in 0 until wordCount) {
            checkCancelled()
            val wordLen = buf.short.toInt() and 0xFFFF
            val wordStart = buf.position()
            // This is checked before the String is built, so a truncated word fails with the same
            // exception type as a short read of the length or control byte.
            if (wordLen > buf.remaining()) throw BufferUnderflowException()
            val word = String(bytes, wordStart, wordLen, Charsets.UTF_8)
            buf.position(wordStart + wordLen)
            val control = buf.get()
            val rank = control.toInt() and 0xFF
            raw[i] = word
            ranks[i] = control
            // The tracker is fed in file order, before the words are sorted by rank.
            bucketStart[rank]++
            searchIndexRef?.recordWeighted(rank, word)
        }

        // Prefix-sum: bucketStart[r] = first output slot for rank r (stable, rank 0 highest)
        var sum = 0
        // This turns per-rank counts into start slots: counts of 2 for rank 0 and 3 for rank 1
        // give starts of 0, 2 and 5.
        for (r in 0 until 256) {
            val count = bucketStart[r]
            bucketStart[r] = sum
            sum += count
        }

        // Every slot is filled below, one per word.
        @Suppress("UNCHECKED_CAST")
        val ordered = arrayOfNulls<String>(wordCount) as Array<String>
        for (i in 0 until wordCount) {
            checkCancelled()
            val rank = ranks[i].toInt() and 0xFF
            // Words are placed in file order, so words sharing a rank keep their relative order
            // and the sort is stable.
            ordered[bucketStart[rank]++] = raw[i]!!
        }

        val filtered = if (customTransform == null) {
            ordered
        } else {
            // The transform gets a list view backed by the ordered array.
            customTransform(ordered.asList()).toTypedArray()
        }

        return WordCandidate(
            name,
            defaultId,
            filtered,
            null,
        )
    }

    /** Loads words scored by their inverted, halved rank (rank 0 scores highest). */
    fun readScoredWords(
        stream: InputStream,
        tick: () -> Unit,
    ): ArrayList<Pair<String, Double>> {
        val bytes = readAll(stream)
        checkCancelled()
        val buf = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        val wordCount = readHeader(bytes, buf)
        val pairs = ArrayList<Pair<String, Double>>(wordCount)
        repeat(wordCount) {
            tick()
            checkCancelled()
            val wordLen = buf.short.toInt() and 0xFFFF
            val wordStart = buf.position()
            if (wordLen > buf.remaining()) throw BufferUnderflowException()
            val word = String(bytes, wordStart, wordLen, Charsets.UTF_8)
            buf.position(wordStart + wordLen)
            val rank = buf.get().toInt() and 0xFF
            // Rank ushr 1 lies in 0..127, so scores run from 255 (rank 0) down to 128 (rank 255),
            // and ranks 6 and 7 both score 252.
            pairs.add(word to (255 - (rank ushr 1)).toDouble())
        }
        return pairs
    }

    /** Parses binary CKDT bytes into (word, rank) pairs with checkCancelled() checkpoints. */
    fun readEntries(stream: InputStream): List<Entry> {
        val bytes = readAll(stream)
        checkCancelled()
        val buf = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        val wordCount = readHeader(bytes, buf)

        if (wordCount == 0) return emptyList()

        val raw = arrayOfNulls<String>(wordCount)
        val ranks = ByteArray(wordCount)
        val bucketStart = IntArray(256)

        for (i in 0 until wordCount) {
            checkCancelled()
            val wordLen = buf.short.toInt() and 0xFFFF
            val wordStart = buf.position()
            if (wordLen > buf.remaining()) throw BufferUnderflowException()
            raw[i] = String(bytes, wordStart, wordLen, Charsets.UTF_8)
            buf.position(wordStart + wordLen)
            val control = buf.get()
            ranks[i] = control
            bucketStart[control.toInt() and 0xFF]++
        }

        var sum = 0
        for (r in 0 until 256) {
            val count = bucketStart[r]
            bucketStart[r] = sum
            sum += count
        }

        // Every slot is filled below, one per word.
        @Suppress("UNCHECKED_CAST")
        val result = arrayOfNulls<Entry>(wordCount) as Array<Entry>
        for (i in 0 until wordCount) {
            checkCancelled()
            val rank = ranks[i].toInt() and 0xFF
            result[bucketStart[rank]++] = Entry(raw[i]!!, rank)
        }
        return result.asList()
    }

    /** Streams (word, rank) directly into [tracker] without building a word list. */
    fun streamEntries(stream: InputStream, tracker: WordScoreTracker, tick: () -> Unit) {
        val bytes = readAll(stream)
        checkCancelled()
        val buf = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        val wordCount = readHeader(bytes, buf)
        // Records are streamed in file order with no sort by rank; tick runs before each
        // cancellation check.
        repeat(wordCount) {
            tick()
            checkCancelled()
            val wordLen = buf.short.toInt() and 0xFFFF
            val wordStart = buf.position()
            if (wordLen > buf.remaining()) throw BufferUnderflowException()
            val word = String(bytes, wordStart, wordLen, Charsets.UTF_8)
            buf.position(wordStart + wordLen)
            val rank = buf.get().toInt() and 0xFF
            tracker.recordWeighted(rank, word)
        }
    }
}
