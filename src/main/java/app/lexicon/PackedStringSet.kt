/*
 * Stores a set of byte strings as one concatenated byte array plus an offsets array, where entry k
 * occupies data[offsets[k] until offsets[k + 1]], so offsets holds one more slot than there are
 * entries. The Builder collects entries in append order, growing both arrays by doubling. build()
 * then either adopts those arrays as they are, when the entries are already strictly ascending, or
 * merge-sorts an index permutation, drops equal neighbours and copies the survivors into
 * exact-size arrays. contains binary-searches that order, comparing bytes as unsigned values.
 */
package app.lexicon

/**
 * Compact, immutable set of UTF-8 strings backed by a single
 * sorted byte array.
 *
 * Lookup is a binary search over the entries. Membership checks
 * compare bytes directly against ASCII tokens without encoding them.
 *
 * Entries are sorted by UTF-8 byte sequence for binary search.
 */
class PackedStringSet private constructor(
  private val data: ByteArray,
  private val offsets: IntArray,
) {

  companion object {
    /**
     * A one-slot offsets array means offsets.size - 1 is zero, so contains returns false at once.
     */
    val EMPTY = PackedStringSet(ByteArray(0), IntArray(1))
  }

  /** [contains] for a key in any case: the set holds its words lower-cased. */
  fun containsFolded(token: String): Boolean = contains(token.lowercase(java.util.Locale.ROOT))

  fun contains(token: String): Boolean {
    val n = offsets.size - 1
    if (n == 0) return false

    // A char below 0x80 encodes to a single UTF-8 byte equal to its code, so such tokens are
    // compared char against byte without allocating; any other char takes the encoding path below.
    val isAscii = token.all { it.code < 0x80 }

    if (isAscii) {
      var lo = 0
      var hi = n - 1
      while (lo <= hi) {
        // ushr keeps the midpoint non-negative even if lo + hi overflows Int.
        val mid = (lo + hi) ushr 1
        val es = offsets[mid]
        val len = offsets[mid + 1] - es
        val tlen = token.length
        val minLen = if (len < tlen) len else tlen
        var cmp = 0
        for (i in 0 until minLen) {
          // Masking with 0xFF reads stored bytes as 0 to 255, matching the order build() sorted
          // by; a lead byte 0xC3 counts as 195, above every ASCII code.
          cmp = (data[es + i].toInt() and 0xFF) - token[i].code
          if (cmp != 0) break
        }
        // On an equal common prefix the shorter sorts first: entry "ab" against token "abc" gives
        // 2 - 3 = -1, so the search moves right.
        if (cmp == 0) { cmp = len - tlen }
        when {
          cmp < 0 -> lo = mid + 1
          cmp > 0 -> hi = mid - 1
          else -> return true
        }
      }
      return false
    }

    // Encoded once so compareBytes can apply the same unsigned order on every probe.
    val target = token.toByteArray(Charsets.UTF_8)
    var lo = 0
    var hi = n - 1
    while (lo <= hi) {
      val mid = (lo + hi) ushr 1
      val cmp = ByteUtils.compareBytes(
        data, offsets[mid], offsets[mid + 1],
        target, 0, target.size)
      when {
        cmp < 0 -> lo = mid + 1
        cmp > 0 -> hi = mid - 1
        else -> return true
      }
    }
    return false
  }

  /**
   * Incremental builder for [PackedStringSet].
   *
   * Usage:
   * ```
   * val builder = PackedStringSet.Builder(estimatedCount)
   * for (token in tokens) builder.append(token.toByteArray())
   * val set = builder.build()
   * ```
   */
  class Builder(estimated: Int) {
    /**
     * Assumes about 8 bytes per entry with a floor of 64: an estimate of 100 reserves 800 bytes,
     * while 0 or a negative estimate reserves 64.
     */
    var data = ByteArray((estimated * 8).coerceAtLeast(64))
    var dataSize = 0
    /**
     * offsets[0] stays 0 and offsets[k] marks the end of the k-th entry, so at least 17 slots are
     * reserved.
     */
    var offsets = IntArray(estimated.coerceAtLeast(16) + 1)
    var count = 0
    /**
     * Set by build() so that a second build() call fails its check.
     */
    var built = false

    /**
     * Appends a UTF-8 encoded entry to the builder.
     */
    /** The bytes written so far. */
    var size: Int
      get() = dataSize
      set(value) { dataSize = value }

    fun addBytes(bytes: ByteArray) = append(bytes)

    fun append(bytes: ByteArray) {
      val len = bytes.size
      ensureDataCapacity(dataSize + len)
      ensureOffsetCapacity(count + 1)
      System.arraycopy(bytes, 0, data, dataSize, len)
      dataSize += len
      // The pre-increment writes the end boundary of the new entry: a first append of 3 bytes sets
      // count to 1 and offsets[1] to 3.
      offsets[++count] = dataSize
    }

    /**
     * Sorts and de-duplicates entries and builds the [PackedStringSet].
     * The builder cannot be reused after calling this.
     */
    fun build(): PackedStringSet {
      check(!built) { "PackedStringSet.Builder already built" }
      built = true
      val n = count
      val totalBytes = dataSize
      val our_data = data
      val our_offsets = offsets
      // The builder drops its arrays, so later appends go to fresh buffers and cannot alter the
      // set that may share our_data and our_offsets.
      data = ByteArray(0)
      offsets = IntArray(1)
      if (n == 0) return EMPTY

      // Requires strictly ascending adjacent pairs, so an equal pair also sends the input down the
      // sort path, where duplicates are removed.
      var allSorted = true
      for (k in 1 until n) {
        val ps = our_offsets[k - 1]; val pe = our_offsets[k]
        val ns = our_offsets[k]; val ne = our_offsets[k + 1]
        val plen = pe - ps; val nlen = ne - ns
        val minLen = if (plen < nlen) plen else nlen
        var cmp = 0
        for (i in 0 until minLen) {
          cmp = (our_data[ps + i].toInt() and 0xFF) -
                (our_data[ns + i].toInt() and 0xFF)
          if (cmp != 0) break
        }
        if (cmp == 0) cmp = plen - nlen
        if (cmp >= 0) { allSorted = false; break }
      }

      if (allSorted) {
        // Trims the spare capacity only when some exists; otherwise the builder's arrays are
        // adopted without copying.
        val d = if (our_data.size == totalBytes) our_data
          else java.util.Arrays.copyOf(our_data, totalBytes)
        val o = if (our_offsets.size == n + 1) our_offsets
          else java.util.Arrays.copyOf(our_offsets, n + 1)
        return PackedStringSet(d, o)
      }

      // Sorts entry indices rather than bytes, and both buffers start as the same identity
      // permutation because mergeSort reads from one and writes to the other; the sorted order
      // ends in src.
      val src = IntArray(n) { it }
      val tmp = java.util.Arrays.copyOf(src, n)
      app.lexicon.PackedStringSet.ByteUtils.mergeSort(tmp, src, 0, n, our_data, our_offsets)

      // First pass sizes the output exactly by comparing each entry with the last kept one, which
      // only moves on a new value.
      var dupCount = 0
      var dupBytes = 0
      var prevIdx = src[0]
      for (i in 1 until n) {
        val idx = src[i]
        val pS = our_offsets[prevIdx]
        val pE = our_offsets[prevIdx + 1]
        val cS = our_offsets[idx]
        val cE = our_offsets[idx + 1]
        val pL = pE - pS
        val cL = cE - cS
        val minL = if (pL < cL) pL else cL
        var cmp = 0
        for (j in 0 until minL) {
          cmp = (our_data[pS + j].toInt() and 0xFF) -
                (our_data[cS + j].toInt() and 0xFF)
          if (cmp != 0) break
        }
        if (cmp == 0) cmp = pL - cL
        // Sorted "a", "a", "b" gives dupCount 1 and dupBytes 1, so the output holds 2 entries in 2
        // bytes.
        if (cmp == 0) { dupCount++; dupBytes += cE - cS }
        else { prevIdx = idx }
      }

      val outCount = n - dupCount
      val outData = ByteArray(totalBytes - dupBytes)
      val outOffsets = IntArray(outCount + 1)

      // Second pass repeats the same comparisons, copying the first entry unconditionally and then
      // every entry that differs from the last kept one.
      var pos = 0
      var outIdx = 0
      prevIdx = src[0]
      val st = our_offsets[prevIdx]
      val sl = our_offsets[prevIdx + 1] - st
      System.arraycopy(our_data, st, outData, pos, sl)
      pos += sl; outOffsets[outIdx + 1] = pos; outIdx++

      for (i in 1 until n) {
        val idx = src[i]
        val pS = our_offsets[prevIdx]
        val pE = our_offsets[prevIdx + 1]
        val cS = our_offsets[idx]
        val cE = our_offsets[idx + 1]
        val pL = pE - pS
        val cL = cE - cS
        val minL = if (pL < cL) pL else cL
        var cmp = 0
        for (j in 0 until minL) {
          cmp = (our_data[pS + j].toInt() and 0xFF) -
                (our_data[cS + j].toInt() and 0xFF)
          if (cmp != 0) break
        }
        if (cmp == 0) cmp = pL - cL
        if (cmp != 0) {
          prevIdx = idx
          val segLen = our_offsets[idx + 1] - our_offsets[idx]
          System.arraycopy(our_data, our_offsets[idx], outData, pos, segLen)
          pos += segLen; outOffsets[outIdx + 1] = pos; outIdx++
        }
      }

      return PackedStringSet(outData, outOffsets)
    }

    fun ensureDataCapacity(needed: Int) {
      if (needed <= data.size) return
      // Doubles the buffer but jumps straight to needed when doubling falls short: 64 bytes
      // needing 100 grows to 128, and needing 200 grows to 200.
      val newBuf = java.util.Arrays.copyOf(data, (data.size * 2).coerceAtLeast(needed))
      data = newBuf
    }

    fun ensureOffsetCapacity(needed: Int) {
      // needed counts entries, and n entries need n + 1 boundary slots.
      if (needed + 1 <= offsets.size) return
      offsets = java.util.Arrays.copyOf(offsets, (offsets.size * 2).coerceAtLeast(needed + 1))
    }
  }

  // ---- byte-array helpers ----

  internal object ByteUtils {
    @JvmStatic
    fun compareEntries(data: ByteArray, off: IntArray, a: Int, b: Int): Int {
      val as_ = off[a]; val ae = off[a + 1]
      val bs = off[b]; val be = off[b + 1]
      val aLen = ae - as_; val bLen = be - bs
      val minLen = if (aLen < bLen) aLen else bLen
      for (i in 0 until minLen) {
        val cmp = (data[as_ + i].toInt() and 0xFF) - (data[bs + i].toInt() and 0xFF)
        if (cmp != 0) return cmp
      }
      return aLen - bLen
    }

    @JvmStatic
    fun compareBytes(
      a: ByteArray, aOff: Int, aEnd: Int,
      b: ByteArray, bOff: Int, bEnd: Int,
    ): Int {
      val aLen = aEnd - aOff
      val bLen = bEnd - bOff
      val minLen = if (aLen < bLen) aLen else bLen
      for (i in 0 until minLen) {
        val cmp = (a[aOff + i].toInt() and 0xFF) - (b[bOff + i].toInt() and 0xFF)
        if (cmp != 0) return cmp
      }
      return aLen - bLen
    }

    /**
     * Sorts the indices in dst[from, to); on entry src and dst must hold the same indices there,
     * since each level sorts its halves into src by swapping roles and then merges them back into
     * dst.
     */
    @JvmStatic
    fun mergeSort(src: IntArray, dst: IntArray, from: Int, to: Int,
                   data: ByteArray, off: IntArray) {
      val len = to - from
      // Ranges of at most 16 are insertion-sorted in place in dst.
      if (len <= 16) {
        for (i in from + 1 until to) {
          val x = dst[i]
          var j = i - 1
          while (j >= from && compareEntries(data, off, dst[j], x) > 0) {
            dst[j + 1] = dst[j]; j--
          }
          dst[j + 1] = x
        }
        return
      }
      val mid = (from + to) ushr 1
      mergeSort(dst, src, from, mid, data, off)
      mergeSort(dst, src, mid, to, data, off)
      // When the left half's last entry is not above the right half's first, the halves are
      // already in order and are copied through without merging.
      if (compareEntries(data, off, src[mid - 1], src[mid]) <= 0) {
        System.arraycopy(src, from, dst, from, len)
        return
      }
      var i = from; var j = mid; var k = from
      while (i < mid && j < to) {
        // Taking the left element on ties keeps the sort stable.
        if (compareEntries(data, off, src[i], src[j]) <= 0) dst[k++] = src[i++]
        else dst[k++] = src[j++]
      }
      while (i < mid) dst[k++] = src[i++]
      while (j < to) dst[k++] = src[j++]
    }
  }

}
