/*
 * Loads a compact binary vocabulary and turns typed text into integer token ids for a prediction
 * model. VocabLoader.load checks a little-endian header and the exact data length, then reads
 * sorted UTF-8 strings with their ids and flag bytes into the arrays the tokenizer keeps. Lookups
 * normalize text with normalizeText, binary-search the string table in indexOf, and fall back to
 * an FNV-1a hash bucket when a word is absent, choosing the bucket range by hasVietnameseAccent.
 * encodeContext walks preceding words from the newest backwards and returns at most 24 ids, oldest
 * first.
 */
package app.lorritec.keyboard

import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.Normalizer
import java.util.Locale

/**
 * The private constructor means instances come only from VocabLoader.load, which checks every id
 * and range against vocabSize first; string i occupies stringData from stringOffsets[i] up to
 * stringOffsets[i + 1], which is why stringOffsets has tokenCount + 1 entries.
 */
class VocabTokenizer private constructor(
  val vocabSize: Int,
  val tokenCount: Int,
  val regularHashBase: Int,
  private val regularHashBuckets: Int,
  private val accentedHashBase: Int,
  private val accentedHashBuckets: Int,
  val unkId: Int,
  val numberId: Int,
  val stringOffsets: IntArray,
  val tokenIds: IntArray,
  val flags: ByteArray,
  val stringData: ByteArray,
) {
  companion object {
    private const val MAGIC = 0x42563456
    private const val VERSION = 1
    private const val HEADER_SIZE = 32
    private const val FLAG_STOPWORD = 2
    private const val MAX_CONTEXT_TOKENS = 24
    /**
     * Signed Int forms of the 32-bit FNV offset basis and prime; Int multiplication wraps, giving
     * the same bits as unsigned 32-bit arithmetic.
     */
    private const val FNV_OFFSET_BASIS = -2128831035
    private const val FNV_PRIME = 16777619
    /**
     * Each of these characters becomes its own token, but only when the table holds it.
     */
    private val sentenceSeparators = setOf('.', ',', '?', '!', ':', ';', '(', ')', '"', '-')

    /** Whether [word] has a Vietnamese accent or tone mark, as [VocabLoader.hasVietnameseAccent] reads it. */
    fun hasVietnameseDiacritic(word: String): Boolean = VocabLoader.hasVietnameseAccent(word)

  }

  init {
    // Looks up "." once at construction; the result is not used.
    lookupId(".")
  }

    // =====================================================================
    // INFERENCE
    // =====================================================================

    fun encodeContext(context: List<String>, maxLength: Int): LongArray {
        // Clamped into 1..24, so a maxLength of 0 gives a budget of 1 and 100 gives 24.
        val contextTokenBudget = maxLength.coerceIn(1, MAX_CONTEXT_TOKENS)
        if (context.isEmpty()) return longArrayOf(unkId.toLong())

        val encodedContext = ArrayList<Int>(contextTokenBudget)
        var startsAtSentenceBoundary = false

        // Items are visited newest first and their tokens appended newest first, so the budget
        // keeps the words nearest the cursor and drops the oldest.
        for (index in context.indices.reversed()) {
            if (encodedContext.size >= contextTokenBudget) break

            // Only the text after the last line break of an item counts; a line break ends the context.
            val hasLineBreak = context[index].indexOfLast { it == '\n' || it == '\r' || it == '\u2028' || it == '\u2029' } >= 0
            val contextItem = context[index].substringAfterLastLineBreak().trim()
            val normalizedText = VocabLoader.normalizeText(contextItem)
            val itemTokens = ArrayList<Int>(4)
            var textIndex = 0
            // Scans the normalized item left to right; spaces and any other unlisted characters
            // are skipped without producing a token.
            while (textIndex < normalizedText.length) {
                val token = normalizedText[textIndex]
                when {
                    token in sentenceSeparators -> {
                        lookupId(token.toString()).takeIf { it >= 0 }?.let(itemTokens::add)
                        textIndex++
                    }
                    // A whole run of digits, such as "123", collapses into a single numberId.
                    token in '0'..'9' -> {
                        while (textIndex < normalizedText.length && normalizedText[textIndex] in '0'..'9') {
                            textIndex++
                        }
                        itemTokens.add(numberId)
                    }
                    token.isLetter() || Character.getType(token) == Character.NON_SPACING_MARK.toInt() -> {
                        val wordStart = textIndex
                        textIndex++
                        while (textIndex < normalizedText.length) {
                            val next = normalizedText[textIndex]
                            if (next.isLetter() || Character.getType(next) == Character.NON_SPACING_MARK.toInt()) {
                                textIndex++
                                continue
                            }
                            // An apostrophe followed by a letter stays inside the word, so "don't"
                            // is one token, while a trailing apostrophe ends the word.
                            if (next == '\'' && textIndex + 1 < normalizedText.length && normalizedText[textIndex + 1].isLetter()) {
                                textIndex += 2
                                continue
                            }
                            break
                        }
                        val word = normalizedText.substring(wordStart, textIndex)
                        if (word.isNotEmpty()) itemTokens.add(tokenId(word))
                    }
                    else -> textIndex++
                }
            }
            // Reversing the item's tokens keeps encodedContext newest first across items; the
            // budget check can stop in the middle of an item.
            for (index in itemTokens.lastIndex downTo 0) {
                if (encodedContext.size >= contextTokenBudget) break
                encodedContext.add(itemTokens[index])
            }

            // A line break ends the walk after this item, so nothing written before the break
            // reaches the model.
            if (hasLineBreak) {
                startsAtSentenceBoundary = true
                break
            }
        }

        // The leading unkId slot is kept when a line break was hit or the context ran out before
        // the budget filled; with budget 3 and ["hello world"] the result is [unk, hello, world],
        // while ["a b c d"] fills the budget with d, c, b and gives [b, c, d] with no slot.
        val reserveStartSlot = startsAtSentenceBoundary || encodedContext.size < contextTokenBudget
        val encodedSize = if (reserveStartSlot) {
            minOf(encodedContext.size + 1, contextTokenBudget)
        } else {
            encodedContext.size
        }
        if (encodedSize == 0) return longArrayOf(unkId.toLong())

        val tokenIds = LongArray(encodedSize)
        var insertIndex = 0
        if (reserveStartSlot) tokenIds[insertIndex++] = unkId.toLong()
        // Copies the newest encodedSize - insertIndex tokens back into oldest-first order; when
        // the slot takes a full budget, the oldest collected token is the one dropped.
        for (index in encodedSize - insertIndex - 1 downTo 0) {
            tokenIds[insertIndex++] = encodedContext[index].toLong()
        }
        return tokenIds
    }

    private fun String.substringAfterLastLineBreak(): String {
        val lineBreakIndex = indexOfLast { it == '\n' || it == '\r' || it == '\u2028' || it == '\u2029' }
        return if (lineBreakIndex >= 0) substring(lineBreakIndex + 1) else this
    }

    /** The history of the words before the cursor as token ids, as [encodeContext] gives it. */
    fun encodeHistory(history: List<String>, maxLength: Int): LongArray = encodeContext(history, maxLength)

    /** Whether [word] is in the vocabulary's table, not only in a hashed bucket. */
    fun contains(word: String): Boolean = lookupId(VocabLoader.normalizeText(word)) >= 0

    /**
     * Normalized text that is empty maps to unkId, all digits to numberId, and a table hit to its
     * stored id; any other word gets a hashed id, so every input yields an id below vocabSize.
     */
    fun tokenId(rawText: String): Int {
        val text = VocabLoader.normalizeText(rawText)
        if (text.isEmpty()) return unkId
        if (text.all { it in '0'..'9' }) return numberId

        lookupId(text).takeIf { it >= 0 }?.let { return it }

        // FNV-1a over the UTF-8 bytes: each byte is masked to 0..255, xored in, then multiplied by
        // the prime.
        var hash = FNV_OFFSET_BASIS
        for (byte in text.toByteArray(Charsets.UTF_8)) {
            hash = hash xor (byte.toInt() and 0xFF)
            hash *= FNV_PRIME
        }

        // remainderUnsigned treats a negative hash as unsigned; with a base of 1000, 500 buckets
        // and a remainder of 37 the id is 1037, and load guarantees base + buckets stays within
        // vocabSize.
        return if (VocabLoader.hasVietnameseAccent(text)) {
            accentedHashBase + Integer.remainderUnsigned(hash, accentedHashBuckets)
        } else {
            regularHashBase + Integer.remainderUnsigned(hash, regularHashBuckets)
        }
    }

    /** The row of [text] among the stored strings, or -1. */
    fun findIndex(text: String): Int = indexOf(text)

    /**
     * Binary search that relies on the strings being stored in ascending unsigned-byte order, a
     * property load does not check; an empty text or an empty table returns -1.
     */
    private fun indexOf(text: String): Int {
        if (text.isEmpty() || tokenCount == 0) return -1
        val needle = text.toByteArray(Charsets.UTF_8)
        var left = 0
        var right = tokenCount - 1

        while (left <= right) {
            val middle = (left + right).ushr(1)
            val offset = stringOffsets[middle]
            val length = stringOffsets[middle + 1] - offset
            val comparedLength = minOf(length, needle.size)
            var comparison = 0

            for (index in 0 until comparedLength) {
                val valueByte = stringData[offset + index].toInt() and 0xFF
                val needleByte = needle[index].toInt() and 0xFF
                if (valueByte != needleByte) {
                    comparison = valueByte - needleByte
                    break
                }
            }
            // When the shared bytes match, the shorter string sorts first: stored "an" against
            // needle "and" gives 2 - 3 = -1, so the search moves right.
            if (comparison == 0) comparison = length - needle.size

            when {
                comparison == 0 -> return middle
                comparison < 0 -> left = middle + 1
                else -> right = middle - 1
            }
        }

        return -1
    }

    fun isFlagged(word: String): Boolean {
        val index = indexOf(word)
        // Only the stopword bit of the flag byte is tested, and a word missing from the table is
        // never flagged.
        return index >= 0 && (flags[index].toInt() and FLAG_STOPWORD) != 0
    }

    /**
     * The word is searched as given, without normalization, so callers pass normalized text;
     * contains and tokenId normalize before calling.
     */
    fun lookupId(word: String): Int {
        val index = indexOf(word)
        return if (index >= 0) tokenIds[index] else -1
    }

    // =====================================================================
    // LOADER
    // =====================================================================

    object VocabLoader {
        /**
         * Rejects the data with IOException on the first failed check: header length, magic,
         * version, reserved field, counts, hash ranges, special ids, total size, then each offset
         * and token id.
         */
        fun load(data: ByteArray): VocabTokenizer {
            if (data.size < HEADER_SIZE) {
                throw IOException("V4 vocab truncated: ${data.size} bytes")
            }

            // Header layout, 32 bytes little-endian: int magic, unsigned short version, nine
            // unsigned shorts from vocabSize to numberId, int stringDataSize and an int reserved
            // field that must be zero.
            val buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)
            val magic = buffer.getInt()
            if (magic != MAGIC) {
                throw IOException("Invalid V4 vocab magic: 0x${Integer.toHexString(magic)}")
            }

            val version = buffer.getShort().toInt() and 0xFFFF
            if (version != VERSION) {
                throw IOException("Unsupported V4 vocab version: $version")
            }

            val vocabSize = buffer.getShort().toInt() and 0xFFFF
            val tokenCount = buffer.getShort().toInt() and 0xFFFF
            val regularHashBase = buffer.getShort().toInt() and 0xFFFF
            val regularHashBuckets = buffer.getShort().toInt() and 0xFFFF
            val accentedHashBase = buffer.getShort().toInt() and 0xFFFF
            val accentedHashBuckets = buffer.getShort().toInt() and 0xFFFF
            val unkId = buffer.getShort().toInt() and 0xFFFF
            // Validated against vocabSize but not kept.
            val secondarySpecialId = buffer.getShort().toInt() and 0xFFFF
            val numberId = buffer.getShort().toInt() and 0xFFFF
            // Read as a signed int, which is why a negative stringDataSize is rejected below.
            val stringDataSize = buffer.getInt()
            val reserved = buffer.getInt()
            if (reserved != 0) {
                throw IOException("Unsupported V4 vocab reserved field: $reserved")
            }

            if (vocabSize <= 0 || regularHashBuckets <= 0 || accentedHashBuckets <= 0 || stringDataSize < 0) {
                throw IOException("Invalid V4 vocab header counts")
            }
            // Both hash ranges must end within vocabSize, so every hashed id from tokenId is a
            // valid id.
            if (
                regularHashBase + regularHashBuckets > vocabSize ||
                accentedHashBase + accentedHashBuckets > vocabSize
            ) {
                throw IOException("V4 vocab hash range exceeds vocabSize=$vocabSize")
            }
            if (unkId >= vocabSize || secondarySpecialId >= vocabSize || numberId >= vocabSize) {
                throw IOException("V4 vocab special ID exceeds vocabSize=$vocabSize")
            }

            // Header, tokenCount + 1 int offsets, tokenCount short ids, tokenCount flag bytes and
            // the string bytes; tokenCount 2 with stringDataSize 7 needs 32 + 12 + 4 + 2 + 7 = 57
            // bytes exactly.
            val expectedSize = HEADER_SIZE.toLong() +
              (tokenCount + 1).toLong() * 4L +
              tokenCount.toLong() * 2L +
              tokenCount.toLong() +
              stringDataSize
            if (expectedSize != data.size.toLong()) {
                throw IOException("V4 vocab size mismatch: expected=$expectedSize actual=${data.size}")
            }

            val stringOffsets = IntArray(tokenCount + 1)
            var previousOffset = 0
            // Offsets must never decrease and never pass stringDataSize, so every string slice
            // stays inside stringData.
            for (index in 0..tokenCount) {
                val offset = buffer.getInt()
                if (offset < previousOffset || offset > stringDataSize) {
                    throw IOException("Corrupt V4 vocab offset at $index: $offset")
                }
                stringOffsets[index] = offset
                previousOffset = offset
            }

            val tokenIds = IntArray(tokenCount)
            for (index in 0 until tokenCount) {
                // Ids are unsigned 16-bit values and each must be below vocabSize.
                val tokenId = buffer.getShort().toInt() and 0xFFFF
                if (tokenId >= vocabSize) {
                    throw IOException("Corrupt V4 vocab token ID $tokenId >= $vocabSize")
                }
                tokenIds[index] = tokenId
            }

            val flags = ByteArray(tokenCount)
            // The exact size check above guarantees enough bytes remain for the flags and the
            // string data.
            buffer.get(flags)
            val stringData = ByteArray(stringDataSize)
            buffer.get(stringData)

            return VocabTokenizer(
              vocabSize = vocabSize,
              tokenCount = tokenCount,
              regularHashBase = regularHashBase,
              regularHashBuckets = regularHashBuckets,
              accentedHashBase = accentedHashBase,
              accentedHashBuckets = accentedHashBuckets,
              unkId = unkId,
              numberId = numberId,
              stringOffsets = stringOffsets,
              tokenIds = tokenIds,
              flags = flags,
              stringData = stringData,
            )
        }

        /**
         * ASCII is skipped at once; other characters are tested against a code-point range,
         * several combining marks and a list of precomposed accented letters, returning true at
         * the first hit.
         */
        fun hasVietnameseAccent(word: String): Boolean {
            for (character in word) {
                if (character.code < 0x80) continue
                if (
                    character.code in 0x1EA0..0x1EF9 ||
                    character.code in 0x0300..0x0303 ||
                    character.code == 0x0306 ||
                    character.code == 0x0309 ||
                    character.code == 0x031B ||
                    character.code == 0x0323 ||
                    character in "àáâãèéêìíòóôõùúýÀÁÂÃÈÉÊÌÍÒÓÔÕÙÚÝăĂđĐĩĨũŨơƠưƯ"
                ) {
                    return true
                }
            }
            return false
        }

        /**
         * Trims, converts to NFC only when not already normalized, maps both curly single quotes
         * to the ASCII apostrophe and lowercases with the root locale, so results do not depend on
         * the device language.
         */
        fun normalizeText(rawText: String): String {
            val text = rawText.trim()
            if (text.isEmpty()) return ""

            val nfc = if (Normalizer.isNormalized(text, Normalizer.Form.NFC)) {
                text
            } else {
                Normalizer.normalize(text, Normalizer.Form.NFC)
            }

            return nfc
              .replace('\u2019', '\'')
              .replace('\u2018', '\'')
              .lowercase(Locale.ROOT)
        }
    }
}
