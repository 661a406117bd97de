// Stand-in for kotlin.collections.ArraysKt's fill(0) on a byte array, under the name util.fillBytesZero that the
// compiled form calls.
package util

fun ByteArray.fillBytesZero() = fill(0)
