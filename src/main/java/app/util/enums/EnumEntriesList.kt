/*
 * A read-only list view over a fixed array of enum constants, where each constant is expected at
 * the index equal to its ordinal. Lookups check the slot at that ordinal by identity, so contains
 * and indexOf take constant time and need no scan.
 */
package app.util.enums

import java.io.Serializable

/** Implementation of the [EnumEntries] interface. */
class EnumEntriesList<T : Enum<T>>(@JvmField val entries: Array<out T>) : AbstractList<T>(), EnumEntries<T>,
    Serializable {
    override val size: Int
        get() = entries.size

    override fun contains(element: T): Boolean {
        // Check by identity
        if (element !is Enum<*>) return false
        // For a constant with ordinal 2, only entries[2] is checked; an ordinal past the end gives
        // null and so false.
        return entries.getOrNull(element.ordinal) === element
    }

    override fun get(index: Int): T {
        // Hidden bounds check: should throw IndexOutOfBoundsException instead of ArrayIndexOutOfBoundsException
        if (index < 0 || index >= entries.size) {
            // Negative indexes and indexes at or past size both fail here, before the array is
            // read.
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
        return entries[index]
    }

    override fun indexOf(element: T): Int {
        // Check by identity
        if (element !is Enum<*>) return -1
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    /**
     * Each constant matches only the slot at its own ordinal, so the first and last index are the
     * same.
     */
    override fun lastIndexOf(element: T): Int = indexOf(element)
}
