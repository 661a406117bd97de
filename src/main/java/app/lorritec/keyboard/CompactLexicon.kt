/*
 * Parses a versioned, CRC-checked little-endian binary into an immutable lexicon and answers
 * lookups from it. CompactLexiconReader.read checks every count, offset table, UTF-8 slice, sort
 * order and ID range before it builds CompactLexicon, so the lookup methods index the arrays
 * directly. Lookups take two paths. A byte-wise prefix or exact search over the sorted key table,
 * plus a typo index for near misses, feeds glyphs into a MatchCollector. A word-token trie maps
 * typed phrases to concept IDs. Stored glyph values carry a glyph ID in their upper bits and a 0–7
 * rank in the low three bits.
 */
package app.lorritec.keyboard

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.CharacterCodingException
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import kotlin.math.abs

/**
 * Stateless decoder: read consumes the buffer section by section, calling readOffsets and
 * readUtf8Bytes in file order, and each call advances the shared buffer position.
 */
object CompactLexiconReader {
  fun read(stream: InputStream): CompactLexicon {
    // The whole stream is held in memory because the CRC must cover every byte before any field is
    // trusted.
    val output = ByteArrayOutputStream()
    val chunk = ByteArray(8_192)

    while (true) {
      val count = stream.read(chunk)
      if (count < 0) break
      // InputStream.read with a non-empty array returns at least one byte or -1, so a 0 would loop
      // forever and is treated as an error.
      require(count > 0) { "BCX1 input made no progress" }
      // Checked before writing, so the in-memory copy never reaches MAX_BINARY_BYTES.
      require(output.size() + count < MAX_BINARY_BYTES) { "BCX1 size out of bounds" }
      output.write(chunk, 0, count)
    }

    val bytes = output.toByteArray()
    // 44 header bytes: 4 magic, two 2-byte fields, 4 checksum and eight 4-byte counts.
    require(bytes.size in HEADER_BYTES until MAX_BINARY_BYTES) { "BCX1 size out of bounds" }

    val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
    require(buffer.int == 0x3158_4342) { "Invalid BCX1 magic" }
    // The two 16-bit fields after the magic must read exactly 1 and 0.
    require(
      buffer.short.toInt().and(0xFFFF) == 1 &&
        buffer.short.toInt().and(0xFFFF) == 0,
    ) { "Unsupported BCX1 header" }

    // Masked to unsigned so it can equal CRC32.value, which lies in 0..2^32-1; it also becomes the
    // lexicon's identity.
    val checksum = buffer.int.toLong().and(0xFFFF_FFFFL)
    val crc = CRC32Holder.compute(bytes)
    require(crc == checksum) { "BCX1 checksum mismatch" }

    // The counts are read in file order, and the table sections below are consumed in the same
    // order.
    val firstCount = buffer.int
    val keywordCount = buffer.int
    val keywordKeyCount = buffer.int
    val glyphIdCount = buffer.int
    val conceptCount = buffer.int
    val typoIndexCount = buffer.int
    val keywordBytesLength = buffer.int
    val keywordKeyBytesLength = buffer.int

    // A strictly increasing offset table with N entries needs at least N bytes, hence count <=
    // byte length.
    require(
      keywordCount in 1..MAX_BASE_RANKS &&
        keywordKeyCount in 1..MAX_KEYWORD_KEYS &&
        firstCount in 1..keywordKeyCount &&
        glyphIdCount in 1..MAX_GLYPH_IDS &&
        conceptCount in 1..MAX_CONCEPTS &&
        typoIndexCount in 0..MAX_TYPO_INDEX_COUNT &&
        keywordCount <= keywordBytesLength &&
        keywordBytesLength <= MAX_BINARY_BYTES &&
        keywordKeyCount <= keywordKeyBytesLength &&
        keywordKeyBytesLength <= MAX_BINARY_BYTES,
    ) { "Invalid BCX1 counts" }

    // Every concept needs at least its 3-byte header, one key and one glyph.
    val remainingDataBytes = Int.SIZE_BYTES * (keywordCount + 1) +
      keywordBytesLength +
      Int.SIZE_BYTES * 2 * (keywordKeyCount + 1) +
      keywordKeyBytesLength +
      Short.SIZE_BYTES * glyphIdCount +
      Short.SIZE_BYTES * 2 * typoIndexCount +
      (Byte.SIZE_BYTES * 3 + Short.SIZE_BYTES * 2) * conceptCount
    // This runs before any table is allocated, so impossible counts fail here and not as huge
    // allocations; even with every count at its cap the sum is about 2.55 million, well within
    // Int.
    require(buffer.remaining() >= remainingDataBytes) { "Truncated BCX1 tables" }

    // Strict offsets: every glyph name spans at least one byte.
    val keywordToBestOffsets = readOffsets(buffer, keywordCount, keywordBytesLength, strict = true)
    val keywordBytes = readUtf8Bytes(buffer, keywordBytesLength, keywordToBestOffsets)
    // Indexed by glyph ID, which is where MatchCollector.weight looks names up.
    val keywords = Array(keywordCount) { index ->
      String(
        keywordBytes,
        keywordToBestOffsets[index],
        keywordToBestOffsets[index + 1] - keywordToBestOffsets[index],
        StandardCharsets.UTF_8,
      )
    }

    // The key table must be strictly increasing too, so no key is empty.
    val keywordKeyOffsets = readOffsets(buffer, keywordKeyCount, keywordKeyBytesLength, strict = true)
    val keywordKeyBytes = readUtf8Bytes(buffer, keywordKeyBytesLength, keywordKeyOffsets)
    // Keys must be strictly ascending by unsigned bytes, shorter prefix first.
    for (id in 1 until keywordKeyCount) {
      val previousStart = keywordKeyOffsets[id - 1]
      val currentStart = keywordKeyOffsets[id]
      val previousLength = currentStart - previousStart
      val currentLength = keywordKeyOffsets[id + 1] - currentStart
      val sharedLength = minOf(previousLength, currentLength)
      var index = 0
      while (index < sharedLength &&
        keywordKeyBytes[previousStart + index] == keywordKeyBytes[currentStart + index]
      ) {
        index++
      }
      // Example: "ab" then "abc" share two bytes, so ordering falls to length, 2 < 3, and passes.
      val ordered = if (index < sharedLength) {
        keywordKeyBytes[previousStart + index].toInt().and(0xFF) <
          keywordKeyBytes[currentStart + index].toInt().and(0xFF)
      } else {
        // Equal keys give false here, so duplicate keys are rejected.
        previousLength < currentLength
      }
      require(ordered) { "Unsorted BCX1 keywords" }
    }

    // Non-strict, because a key may own no glyphs; key k's glyphs are glyphIds[offsets[k] until
    // offsets[k+1]].
    val keyToGlyphOffsets = readOffsets(
      buffer = buffer,
      entryCount = keywordKeyCount,
      totalCount = glyphIdCount,
      strict = false,
    )

    val glyphIds = ShortArray(glyphIdCount)
    for (id in glyphIds.indices) {
      // An encoded glyph: e.g. 43 is glyph 43 ushr 3 = 5 with rank 43 and 7 = 3.
      val rank = buffer.short.toInt().and(0xFFFF)
      require(rank ushr 3 < keywordCount)
      glyphIds[id] = rank.toShort()
    }

    val typoIndexKeys = IntArray(typoIndexCount)
    for (id in typoIndexKeys.indices) {
      val prefix = buffer.short.toInt().and(0xFFFF)
      val keywordKeyId = buffer.short.toInt().and(0xFFFF)
      require(keywordKeyId < keywordKeyCount) { "Invalid BCX1 typo key ID" }
      // Flipping the prefix's top bit makes signed Int order match unsigned prefix order: prefix
      // 0x0001 packs to the negative 0x8001_0000, while prefix 0x8000 packs to 0x0000_xxxx; the
      // key ID fills the low 16 bits.
      typoIndexKeys[id] = prefix.xor(0x8000).shl(16).or(keywordKeyId)
    }
    for (index in 1 until typoIndexKeys.size) {
      // Strictly ascending, so pairs are unique and binarySearch in matchTypos is valid.
      require(typoIndexKeys[index - 1] < typoIndexKeys[index]) { "Unsorted BCX1 typo table" }
    }

    // Maps a key ID to the concepts listing it as a trigger.
    val keywordKeyToIds = HashMap<Int, MutableList<Int>>()
    val phraseRoot = CompactLexicon.TrieNode()
    val conceptRecords = ArrayList<CompactLexicon.Concept>()
    for (conceptId in 0 until conceptCount) {
      // Three one-byte fields: flags, key count, glyph count.
      require(buffer.remaining() >= Byte.SIZE_BYTES + Byte.SIZE_BYTES * 2) {
        "Truncated BCX1 concept header"
      }

      val flags = buffer.get().toInt().and(0xFF)
      val keywordKeysCount = buffer.get().toInt().and(0xFF)
      val glyphsCount = buffer.get().toInt().and(0xFF)

      // The mask lets only bits 1 and 2 through; both counts fit in one unsigned byte, so 1..255.
      require(
        (flags and CONCEPT_FLAG_MASK) == 0 &&
          keywordKeysCount > 0 &&
          glyphsCount > 0 &&
          buffer.remaining() >= (keywordKeysCount + glyphsCount) * Short.SIZE_BYTES,
      ) { "Invalid BCX1 concept header" }

      for (index in 0 until keywordKeysCount) {
        val keywordKeyId = buffer.short.toInt().and(0xFFFF)
        require(keywordKeyId in 0..<keywordKeyCount) { "Invalid BCX1 concept key ID" }
        // Concepts are read in ID order, so a key repeated within one concept is always the last
        // list entry; each list ends up ascending and without duplicates.
        keywordKeyToIds.getOrPut(keywordKeyId) { ArrayList(1) }.also { itemIds ->
          require(itemIds.lastOrNull() != conceptId) { "Duplicate BCX1 concept trigger" }
          itemIds.add(conceptId)
        }

        if ((flags and CONCEPT_PHRASE_TRIGGER) != 0) {
          // The key's byte slice is decoded again to tokenize it as a phrase.
          val trigger = String(
            keywordKeyBytes,
            keywordKeyOffsets[keywordKeyId],
            keywordKeyOffsets[keywordKeyId + 1] - keywordKeyOffsets[keywordKeyId],
            StandardCharsets.UTF_8,
          )
          // Walk (and extend) the phrase trie one word token at a time.
          var node = phraseRoot
          for (match in CompactLexicon.WORD_PATTERN.findAll(trigger)) {
            val token = DiacriticsRemover.removeDiacritics(match.value)
            // WORD_PATTERN never yields an empty match, so only removeDiacritics can empty a
            // token.
            require(token.isNotEmpty()) { "Empty BCX1 clipboard token" }
            node = node.children.getOrPut(token) { CompactLexicon.TrieNode() }
          }
          // The trigger must contain at least one word token.
          require(node !== phraseRoot) { "Invalid BCX1 clipboard trigger" }
          // Two keys of one concept that end at the same node record the concept once.
          if (node.ids.lastOrNull() != conceptId) node.ids.add(conceptId)
        }
      }

      val glyphs = IntArray(glyphsCount)
      for (index in glyphs.indices) {
        val glyph = buffer.short.toInt().and(0xFFFF)
        require(glyph ushr 3 < keywordCount) { "Invalid BCX1 concept glyph ID" }
        glyphs[index] = glyph
      }

      // Glyphs keep their encoded form, rank bits included.
      conceptRecords.add(CompactLexicon.Concept(flags, glyphs))
    }

    // The file must end exactly after the last concept.
    require(!buffer.hasRemaining()) { "Unexpected bytes after BCX1 concepts" }
    // keywordOffsets and keywordBytes receive the sorted key table, while keywords holds the
    // per-glyph names.
    return CompactLexicon(
      firstCount = firstCount,
      keywords = keywords,
      keywordOffsets = keywordKeyOffsets,
      keywordBytes = keywordKeyBytes,
      glyphOffsets = keyToGlyphOffsets,
      glyphIds = glyphIds,
      typoIndexKeys = typoIndexKeys,
      conceptRecords = conceptRecords.toTypedArray(),
      keywordKeyToIds = keywordKeyToIds,
      phraseRoot = phraseRoot,
      identity = checksum,
    )
  }

  /**
   * Copies a byte section, validates it as UTF-8 as a whole, then checks each slice start.
   */
  fun readUtf8Bytes(
    buffer: ByteBuffer,
    totalBytes: Int,
    byteOffsets: IntArray,
  ): ByteArray {
    val bytes = ByteArray(totalBytes)
    buffer.get(bytes)

    try {
      // A fresh decoder reports malformed input as an exception instead of replacing it, which the
      // catch turns into IllegalArgumentException.
      StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes))
    } catch (exception: CharacterCodingException) {
      throw IllegalArgumentException("Invalid BCX1 UTF-8", exception)
    }

    // The last offset equals totalBytes and is skipped; the others must not point at a 10xxxxxx
    // continuation byte, so each slice begins on a character boundary.
    for (index in 0 until byteOffsets.size - 1) {
      val byte = bytes[byteOffsets[index]].toInt().and(0xFF)
      require((byte and 0xC0) != 0x80) { "Unaligned BCX1 UTF-8 offsets" }
    }

    return bytes
  }

  /**
   * Reads entryCount + 1 offsets whose consecutive pairs bound each entry.
   */
  fun readOffsets(
    buffer: ByteBuffer,
    entryCount: Int,
    totalCount: Int,
    strict: Boolean,
  ): IntArray {
    val offsets = IntArray(entryCount + 1)
    for (index in offsets.indices) offsets[index] = buffer.int
    require(offsets[0] == 0 && offsets[entryCount] == totalCount) { "Invalid BCX1 table endpoints" }
    for (index in 1..entryCount) {
      val previous = offsets[index - 1]
      val next = offsets[index]
      // Example: [0, 2, 2, 5] passes non-strict but fails strict because entry 1 is empty.
      require(previous <= next && next <= totalCount && (!strict || previous < next)) {
        "Invalid BCX1 table offsets"
      }
    }
    return offsets
  }

  private object CRC32Holder {
    // Checksum covers everything after the 12-byte magic/version/checksum prefix.
    fun compute(bytes: ByteArray): Long =
      java.util.zip.CRC32().apply { update(bytes, 12, bytes.size - 12) }.value
  }

  private const val HEADER_BYTES = 44
  private const val MAX_BINARY_BYTES = 500_000
  /**
   * A 16-bit encoded glyph leaves 13 bits after the rank, so glyph IDs stop at 8,191.
   */
  private const val MAX_BASE_RANKS = 8_192
  private const val MAX_KEYWORD_KEYS = 65_536
  private const val MAX_GLYPH_IDS = 250_000
  private const val MAX_CONCEPTS = 65_536
  private const val MAX_TYPO_INDEX_COUNT = 8_192

  // Only the two lowest concept flag bits are defined.
  private const val CONCEPT_FLAG_MASK = 0xFC
  /**
   * Bit 2 is CONCEPT_STRONG_FALLBACK, read by CompactLexicon.
   */
  private const val CONCEPT_PHRASE_TRIGGER = 1
}

/**
 * Compact immutable keyword lexicon read from a BCX1 binary.
 */
class CompactLexicon(
  firstCount: Int,
  private val keywords: Array<String>,
  private val keywordOffsets: IntArray,
  private val keywordBytes: ByteArray,
  private val glyphOffsets: IntArray,
  private val glyphIds: ShortArray,
  private val typoIndexKeys: IntArray,
  private val conceptRecords: Array<Concept>,
  private val keywordKeyToIds: HashMap<Int, MutableList<Int>>,
  private val phraseRoot: TrieNode,
  val identity: Long,
) {
  /** The clipboard's names: the lexicon's fingerprint, its concepts, and the concepts a text names. */
  val checksum: Long get() = identity
  val generation: Long get() = identity
  val terms: Array<Concept> get() = conceptRecords
  val concepts: Array<Concept> get() = conceptRecords
  /**
   * Both forward to suggest, so they return concept IDs from the phrase trie.
   */
  fun matchTerms(limit: Int, typed: String): IntArray = suggest(limit, typed)
  fun conceptIds(limit: Int, typed: String): IntArray = suggest(limit, typed)


  /**
   * Runs candidateBuilder against a collector over output. In plain mode add appends straight to
   * output. In ranking mode glyphs are gathered with their best rank and appended here once the
   * builder finishes.
   */
  fun collect(
    output: LinkedHashSet<Int>,
    limit: Int,
    weights: Map<String, Float>?,
    debugUnicodeRanking: Boolean,
    candidateBuilder: MatchCollector.() -> Unit,
  ) {
    if (output.size == limit) return
    MatchCollector(output, limit, weights, debugUnicodeRanking, keywords).also(candidateBuilder).apply {
      // This returns from collect: in plain mode output is already filled.
      if (debugRanks == null) return

      // Higher rank first; ties go to the larger weight.
      val order = compareByDescending<MutableMap.MutableEntry<Int, Int>> { it.value }
        .thenByDescending { weight(it.key) }
      // In ranking mode results does not grow while the builder runs, so the limit is applied only
      // here.
      for ((glyphId, _) in debugRanks.entries.sortedWith(order)) {
        if (results.size == limit) break
        results.add(glyphId)
      }
    }
  }

  /**
   * Returns concept IDs whose phrase triggers occur as consecutive words in typed. Example: with
   * triggers "good morning" (A) and "morning" (B), typing "good morning" reaches good→morning and
   * root→morning at the second word, yielding A then B.
   */
  fun suggest(limit: Int, typed: String): IntArray {
    if (limit <= 0 || typed.isBlank() || phraseRoot.children.isEmpty()) return IntArray(0)

    // A concept is reported at most once, so there are never more slots than concepts.
    val results = IntArray(minOf(limit, conceptRecords.size))
    var count = 0
    val visited = BooleanArray(conceptRecords.size)
    var state = ArrayList<TrieNode>()
    var nextState = ArrayList<TrieNode>()

    // Each word extends every partial phrase from the previous word and also starts a new phrase
    // at the root.
    for (match in WORD_PATTERN.findAll(typed)) {
      val word = DiacriticsRemover.removeDiacritics(match.value.lowercase())
      for (node in state) node.children[word]?.let(nextState::add)
      phraseRoot.children[word]?.let(nextState::add)

      for (node in nextState) {
        for (id in node.ids) {
          // A concept reached through several phrases is reported once, at its first match.
          if (visited[id]) continue
          visited[id] = true
          results[count++] = id
          if (count == results.size) return results
        }
      }

      state.clear()
      // The cleared list is reused as the next round's target.
      state = nextState.also { nextState = state }
    }

    return if (count < results.size) results.copyOf(count) else results
  }

  /**
   * Feeds glyphs for every key that starts with keywordKey, skipping the key keywordKeyId, until
   * the collector is full.
   */
  fun addMatchingKeywords(keywordKey: String, keywordKeyId: Int, candidates: MatchCollector) {
    val keyKeyBytes = keywordKey.toByteArray(StandardCharsets.UTF_8)
    var id = lowerBound(keyKeyBytes)
    // Keys are sorted, so all keys with this prefix form one run starting at lowerBound.
    while (id < keywordOffsets.size - 1 && compareKeyword(id, keyKeyBytes, prefix = true) == 0) {
      if (id != keywordKeyId) {
        addKeywordGlyphs(id, candidates)
        addConceptGlyphs(id, candidates)
      }
      if (candidates.results.size == candidates.limit) break
      id++
    }
  }

  /**
   * No limit check here; MatchCollector.add ignores glyphs once results is full.
   */
  fun addConceptGlyphs(keywordKeyId: Int, candidates: MatchCollector) {
    for (conceptId in keywordKeyToIds[keywordKeyId] ?: emptyList()) {
      for (glyphId in conceptRecords[conceptId].glyphIds) candidates.add(glyphId)
    }
  }

  fun addKeywordGlyphs(keywordKeyId: Int, candidates: MatchCollector) {
    // A negative ID, such as findKeyword's -1, adds nothing.
    if (keywordKeyId < 0) return

    for (glyphIdIndex in glyphOffsets[keywordKeyId] until glyphOffsets[keywordKeyId + 1]) {
      if (candidates.results.size == candidates.limit) return
      candidates.add(glyphIds[glyphIdIndex].toInt().and(0xFFFF))
    }
  }

  /**
   * Adds only rank 6 and 7 glyphs, and only from concepts that have the strong-fallback flag.
   */
  fun addStrongConceptGlyphs(keywordKeyId: Int, candidates: MatchCollector) {
    for (conceptId in keywordKeyToIds[keywordKeyId] ?: emptyList()) {
      if ((conceptRecords[conceptId].flags and CONCEPT_STRONG_FALLBACK) == 0) continue

      for (glyphId in conceptRecords[conceptId].glyphIds) {
        if ((glyphId and 7) >= STRONG_TYPO_RANK) candidates.add(glyphId)
      }
    }
  }

  /**
   * Binary search for the first key not less than the probe; returns the key count when every key
   * is smaller. Example: keys [ca, cat, dog] and probe "cb" give 2.
   */
  fun lowerBound(keywordKeyBytes: ByteArray): Int {
    var low = 0
    var high = keywordOffsets.size - 1

    while (low < high) {
      val middle = (low + high).ushr(1)
      if (compareKeyword(middle, keywordKeyBytes, prefix = false) < 0) {
        low = middle + 1
      } else {
        high = middle
      }
    }

    return low
  }

  /**
   * Compares unsigned bytes. In prefix mode a key that starts with the probe counts as equal: key
   * "cat" vs "ca" gives 0, but 1 without prefix.
   */
  fun compareKeyword(
    keywordId: Int,
    keywordKeyBytes: ByteArray,
    prefix: Boolean,
  ): Int {
    val keywordByteOffset = keywordOffsets[keywordId]
    val keywordByteLength = keywordOffsets[keywordId + 1] - keywordOffsets[keywordId]
    val sharedSize = minOf(keywordByteLength, keywordKeyBytes.size)

    for (index in 0 until sharedSize) {
      val difference = (keywordBytes[keywordByteOffset + index].toInt() and 0xFF) -
          (keywordKeyBytes[index].toInt() and 0xFF)
      if (difference != 0) return difference
    }

    return if (prefix && keywordByteLength >= keywordKeyBytes.size) {
      0
    } else {
      keywordByteLength - keywordKeyBytes.size
    }
  }

  /**
   * Exact lookup: the key ID, or -1 when absent.
   */
  fun findKeyword(word: String): Int {
    val keywordKeyBytes = word.toByteArray(StandardCharsets.UTF_8)
    val keywordKeyId = lowerBound(keywordKeyBytes)
    return if (keywordKeyId < keywordOffsets.size - 1 &&
      compareKeyword(keywordKeyId, keywordKeyBytes, prefix = false) == 0
    ) {
      keywordKeyId
    } else {
      -1
    }
  }

  private fun typoMatches(
    keywordKeyId: Int,
    word: String,
  ): Boolean {
    val start = keywordOffsets[keywordKeyId]
    val length = keywordOffsets[keywordKeyId + 1] - start
    val candidate = String(keywordBytes, start, length, StandardCharsets.UTF_8)
    // The length check comes first because isTypoMatch assumes the lengths differ by at most one;
    // lengths are in UTF-16 units.
    return abs(word.length - candidate.length) <= 1 && isTypoMatch(word, candidate)
  }

  /** Trie node for clipboard trigger suggestion. */
  class TrieNode {
    /**
     * Children keyed by token after diacritic removal.
     */
    val children = HashMap<String, TrieNode>()
    /**
     * Concept IDs whose trigger ends here, ascending, since the reader adds them in concept order.
     */
    val ids = ArrayList<Int>()
  }

  /**
   * flags bit 1 marks a phrase trigger and bit 2 a strong fallback; glyphIds stay encoded with
   * their rank bits.
   */
  class Concept(
    val flags: Int,
    val glyphIds: IntArray,
  )

  class MatchCollector(
    val results: LinkedHashSet<Int>,
    val limit: Int,
    val weights: Map<String, Float>?,
    debugUnicodeRanking: Boolean,
    private val keywords: Array<String>,
  ) {
    /**
     * Ranking mode is on when weights are given or debug ranking is requested.
     */
    val debugRanks: LinkedHashMap<Int, Int>? =
      if (weights != null || debugUnicodeRanking) LinkedHashMap() else null

    /** Weight of the glyph's keyword; missing or NaN weights count as zero. */
    fun weight(glyphId: Int): Float {
      // keywords is indexed by glyph ID, so this is the glyph's name.
      val weight = weights?.get(keywords[glyphId]) ?: return 0f
      return if (weight.isNaN()) 0f else weight
    }

    fun add(encodedGlyph: Int) {
      val glyphId = encodedGlyph ushr 3
      // Glyphs already in results, including ones from earlier collect calls, are skipped in
      // either mode.
      if (glyphId in results) return
      if (results.size == limit) return

      val ranks = debugRanks
      if (ranks == null) {
        results.add(glyphId)
        return
      }

      val rank = encodedGlyph and 7
      val currentRank = ranks[glyphId]
      // Only the highest rank seen for a glyph is kept.
      if (currentRank == null || rank > currentRank) ranks[glyphId] = rank
    }

    fun isFull(): Boolean = results.size == limit

    companion object {
      /**
       * Static form for Java callers.
       */
      @JvmStatic fun weightOf(glyphId: Int, collector: MatchCollector): Float = collector.weight(glyphId)
    }
  }

  companion object {
    /**
     * Runs of whitespace or Unicode separator characters.
     */
    val WHITESPACE_PATTERN = Regex("[\\s\\p{Z}]+")

    /**
     * Words are runs of letters, digits and combining marks.
     */
    val WORD_PATTERN = Regex("[\\p{L}\\p{N}\\p{M}]+")

    /**
     * 31^0 through 31^14; from 31^7 on the values wrap as Int multiplication does.
     */
    val POWERS_OF_31 = IntArray(15).also { powers ->
      powers[0] = 1
      for (index in 1 until powers.size) powers[index] = powers[index - 1] * 31
    }

    private const val CONCEPT_STRONG_FALLBACK = 2
    private const val STRONG_TYPO_RANK = 6

    /**
     * Adds the plain glyph ID of every glyph under every key starting with glyphKey, both direct
     * and via concepts, with no limit.
     */
    fun collectGlyphIds(
      lexicon: CompactLexicon,
      output: LinkedHashSet<Int>,
      glyphKey: String,
    ) {
      val keywordKeyBytes = glyphKey.toByteArray(StandardCharsets.UTF_8)
      var keywordKeyId = lexicon.lowerBound(keywordKeyBytes)

      while (
        keywordKeyId < lexicon.keywordOffsets.size - 1 &&
        lexicon.compareKeyword(keywordKeyId, keywordKeyBytes, prefix = true) == 0
      ) {
        for (
          glyphIdIndex in lexicon.glyphOffsets[keywordKeyId] until
              lexicon.glyphOffsets[keywordKeyId + 1]
        ) {
          // ushr 3 drops the rank bits.
          output.add(lexicon.glyphIds[glyphIdIndex].toInt().and(0xFFFF) ushr 3)
        }

        for (conceptId in lexicon.keywordKeyToIds[keywordKeyId] ?: emptyList()) {
          for (glyphId in lexicon.conceptRecords[conceptId].glyphIds) output.add(glyphId ushr 3)
        }

        keywordKeyId++
      }
    }

    /**
     * Scans typo-index entries sharing typoKey's 16-bit prefix and adds glyphs for each untested
     * key within one edit of inputWord.
     */
    fun matchTypos(
      lexicon: CompactLexicon,
      candidates: MatchCollector,
      testedIds: HashSet<Int>,
      inputWord: String,
      typoKey: Int,
    ) {
      // The prefix is flipped the same way the reader packs it.
      val prefix = (typoKey and 0xFFFF).xor(0x8000)
      // Packed with key ID 0, the lowest possible, so a miss's insertion point is the first entry
      // with this prefix.
      var typoIndex = lexicon.typoIndexKeys.binarySearch(prefix.shl(16))
      if (typoIndex < 0) typoIndex = -typoIndex - 1

      while (
        typoIndex < lexicon.typoIndexKeys.size &&
        lexicon.typoIndexKeys[typoIndex].ushr(16) == prefix &&
        !candidates.isFull()
      ) {
        val keywordKeyId = lexicon.typoIndexKeys[typoIndex].and(0xFFFF)
        // testedIds persists across calls, so each key is checked at most once.
        if (testedIds.add(keywordKeyId) &&
          lexicon.typoMatches(keywordKeyId, inputWord)
        ) {
          lexicon.addStrongConceptGlyphs(keywordKeyId, candidates)
          lexicon.addKeywordGlyphs(keywordKeyId, candidates)
          lexicon.addConceptGlyphs(keywordKeyId, candidates)
        }
        typoIndex++
      }
    }

    /**
     * True when the words differ by exactly one inserted, substituted or
     * swapped pair of characters.
     */
    private fun isTypoMatch(firstWord: String, secondWord: String): Boolean {
      // For equal lengths the first word serves as the shorter one.
      val shorterWord = if (firstWord.length <= secondWord.length) firstWord else secondWord
      val longerWord = if (firstWord.length > secondWord.length) firstWord else secondWord
      var index = 0

      // Skip the common prefix.
      while (index < shorterWord.length && shorterWord[index] == longerWord[index]) index++

      if (shorterWord.length != longerWord.length) {
        // The rest must line up with the longer word shifted by one.
        for (remainingIndex in index until shorterWord.length) {
          if (shorterWord[remainingIndex] != longerWord[remainingIndex + 1]) return false
        }
        return true
      }

      // Identical words are not a typo match.
      if (index == shorterWord.length) return false

      // "form" vs "from" differ at 1 with o and r swapped, so the check resumes at 3; "cat" vs
      // "cot" is a substitution and resumes at 2.
      var swapIndex = index + 1
      if (swapIndex < shorterWord.length &&
        shorterWord[index] == longerWord[swapIndex] &&
        shorterWord[swapIndex] == longerWord[index]
      ) {
        swapIndex = index + 2
      }

      for (remainingIndex in swapIndex until shorterWord.length) {
        if (shorterWord[remainingIndex] != longerWord[remainingIndex]) return false
      }

      return true
    }
  }
}
