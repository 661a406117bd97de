// Stands in for androidx.collection's ContainerHelpers under the name app.collections.HashArrays: the empty arrays
// and the binary search over the first size ints that ArrayHashMap uses.
package app.collections

object HashArrays {
    @JvmField val EMPTY_INTS = IntArray(0)
    @JvmField val EMPTY_OBJECTS = arrayOfNulls<Any>(0)

    /** The index of value among the first size ints, or the inverted insertion point when it is missing. */
    @JvmStatic
    fun binarySearch(array: IntArray, size: Int, value: Int): Int {
        var lo = 0
        var hi = size - 1
        while (lo <= hi) {
            val mid = (lo + hi) ushr 1
            val midVal = array[mid]
            when {
                midVal < value -> lo = mid + 1
                midVal > value -> hi = mid - 1
                else -> return mid
            }
        }
        return lo.inv()
    }
}
