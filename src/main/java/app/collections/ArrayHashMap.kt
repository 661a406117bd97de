/*
 * Maps keys to values using two parallel arrays. `hashes` keeps each entry's key hash in ascending
 * order, and `table` holds entry i's key at slot 2i and its value at slot 2i+1, so an index is
 * turned into a slot by shifting it left by one. Lookups binary-search `hashes`, then scan the run
 * of equal hashes to tell colliding keys apart. `equals`, `hashCode` and `toString` all walk
 * entries 0 until `size` through the same slot layout, so `size` must not exceed the number of
 * filled pairs.
 */
package app.collections

/** Keys and values are stored interleaved in [table]; [hashes] holds the sorted key hashes. */
public class ArrayHashMap<K, V> @JvmOverloads constructor(capacity: Int = 0) {
    @JvmField
    val hashes: IntArray
    @JvmField
    val table: Array<Any?>
    /**
     * Number of entries in use; every loop stops here rather than at the array lengths, so slots
     * from 2*size onward are never read.
     */
    @JvmField
    val size: Int = 0

    /**
     * Both arrays start as the shared empty arrays from HashArrays, which matches a size of zero.
     */
    init {
        hashes = HashArrays.EMPTY_INTS
        table = HashArrays.EMPTY_OBJECTS
    }

    /**
     * Returns the index of the entry whose stored hash is `hash` and whose key equals `key`, or a
     * negative value when there is none; callers must pass the key's own hashCode, as `equals`
     * does, or a present key is missed.
     */
    fun indexOf(hash: Int, key: Any?): Int {
        val n = size
        // With no entries there is nothing to search, so -1, the inverse of position 0, is
        // returned directly.
        if (n == 0) return -1
        val index = HashArrays.binarySearch(hashes, n, hash)
        // A negative search result means no entry has this hash, and it is passed through
        // unchanged.
        if (index < 0) return index
        if (key == this.table[index shl 1]) {
            return index
        }
        // The search can land anywhere inside a run of equal hashes, so both neighbours are
        // scanned; for hashes [3,5,5,7] and hash 5 found at 1 with no key match, `after` stops at
        // 3.
        var after = index + 1
        while (after < n && hashes[after] == hash) {
            if (key == this.table[after shl 1]) {
                return after
            }
            ++after
        }
        var before = index - 1
        while (before >= 0 && hashes[before] == hash) {
            if (key == this.table[before shl 1]) {
                return before
            }
            --before
        }
        // Not found among the collisions: returns the inverse of the slot just past the run, so in
        // the example above ~3 is -4, from which a caller can recover an insertion point.
        return after.inv()
    }

    /**
     * Same search as indexOf, but for the null key stored under hash 0; comparing null with `==`
     * is an identity check, so a key whose equals accepts null is not mistaken for it.
     */
    fun indexOfNull(): Int {
        val n = size
        if (n == 0) return -1
        val index = HashArrays.binarySearch(hashes, n, 0)
        if (index < 0) return index
        if (null == this.table[index shl 1]) {
            return index
        }
        var after = index + 1
        while (after < n && hashes[after] == 0) {
            if (null == this.table[after shl 1]) {
                return after
            }
            ++after
        }
        var before = index - 1
        while (before >= 0 && hashes[before] == 0) {
            if (null == this.table[before shl 1]) {
                return before
            }
            --before
        }
        return after.inv()
    }

    /**
     * Equal to another ArrayHashMap or any Map with the same key-value pairs; a
     * NullPointerException or ClassCastException thrown during a lookup counts as unequal instead
     * of propagating.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return try {
            when (other) {
                is ArrayHashMap<*, *> -> {
                    val n = size
                    if (n != other.size) {
                        return false
                    }
                    for (i in 0..<n) {
                        val key = this.table[i shl 1]
                        val value = this.table[(i shl 1) + 1]
                        // A null key has no hashCode, so it is routed to indexOfNull instead of
                        // indexOf.
                        val otherValue = if (key == null) {
                            other.indexOfNull()
                        } else {
                            other.indexOf(key.hashCode(), key)
                        }
                        val otherValue2 = if (otherValue >= 0) {
                            other.table[(otherValue shl 1) + 1]
                        } else {
                            null
                        }
                        // A null value matches only if the other map really holds the key, because
                        // a missing key also yields null here.
                        if (value == null) {
                            if (otherValue2 != null || ((if (key == null) other.indexOfNull() else other.indexOf(key.hashCode(), key)) < 0)) {
                                return false
                            }
                        } else if (value != otherValue2) {
                            return false
                        }
                    }
                    return true
                }

                is Map<*, *> -> {
                    // Sizes are compared first, so checking that every entry of this map appears
                    // in the other is enough.
                    if (size != other.size) {
                        return false
                    }
                    for (i in 0..<size) {
                        val key = this.table[i shl 1]
                        val value = this.table[(i shl 1) + 1]
                        val otherValue = other[key]
                        // As above, a null value requires containsKey, since `other[key]` is also
                        // null for an absent key.
                        if (value == null) {
                            if (otherValue != null || !other.containsKey(key)) {
                                return false
                            }
                        } else if (value != otherValue) {
                            return false
                        }
                    }
                    return true
                }

                else -> {
                    return false
                }
            }
        } catch (ignore: NullPointerException) {
            false
        } catch (ignore: ClassCastException) {
            false
        }
    }

    /**
     * Adds up, for each entry, its stored key hash xor its value's hashCode (0 for a null value),
     * so entry order does not affect the result; for example, key hash 5 with value hash 3 adds 6.
     */
    override fun hashCode(): Int {
        var result = 0
        var i = 0
        // `n` steps through the odd slots of `table`, which hold the values, in step with `i`.
        var n = 1
        while (i < size) {
            val value: Any? = this.table[n]
            val hash = hashes[i]
            result += (value?.hashCode() ?: 0) xor hash
            ++i
            n += 2
        }
        return result
    }

    override fun toString(): String {
        val n = size
        if (n <= 0) {
            return "{}"
        }
        // Sizes the builder for an estimated 28 characters per entry; it grows if the entries turn
        // out longer.
        val sb = StringBuilder(n * 28)
        sb.append('{')
        for (i in 0..<size) {
            if (i > 0) {
                sb.append(", ")
            }
            val key = this.table[i shl 1]
            // A map stored inside itself is printed as a placeholder, which keeps toString from
            // recursing without end.
            if (key !== this) {
                sb.append(key)
            } else {
                sb.append("(this Map)")
            }
            sb.append('=')
            val value = this.table[(i shl 1) + 1]
            if (value !== this) {
                sb.append(value)
            } else {
                sb.append("(this Map)")
            }
        }
        sb.append('}')
        return sb.toString()
    }
}
