package app.lorritec.keyboard

import android.content.Context
import android.util.Log
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets

/**
 * Loads contraction data from a binary asset file.
 *
 * Layout: a 16-byte header (magic, version, non-paired count, pairings count),
 * then the non-paired key/value strings, then the pairing strings.
 * Non-paired values and pairings together form the "known contractions" set.
 */
object BinaryContractionLoader {
    private const val TAG = "BinaryContractionLoader"
    
    private const val MAGIC = 0x42525443
    private const val EXPECTED_VERSION = 1
    private const val HEADER_SIZE = 16
    
    data class ContractionData(
        @JvmField val nonPairedContractions: Map<String, String>,
        @JvmField val knownContractions: Set<String>
    )
    
    /**
     * Loads contractions from the binary asset file.
     * Returns null if the asset cannot be read or its header is not recognised.
     */
    @Suppress("UNUSED_VARIABLE")
    @JvmStatic
    fun loadContractions(context: Context, filename: String): ContractionData? {
        @Suppress("UNUSED_VARIABLE")
        val startTime = System.currentTimeMillis()
        
        return try {
            // Because use is inline, the early return null below still closes the stream.
            context.assets.open(filename).use { inputStream ->
                val buffer = DictionaryAssets.readBinaryAsset(inputStream, filename, HEADER_SIZE)
                
                // Read header
                val magic = buffer.int
                // The magic is checked before any count is read, so a file of another kind yields
                // null instead of being parsed as data.
                if (magic != MAGIC) {
                    Log.e(TAG, "Invalid magic number: 0x%08X (expected 0x%08X)".format(magic, MAGIC))
                    return null
                }
                
                val version = buffer.int
                if (version != EXPECTED_VERSION) {
                    Log.e(TAG, "Unsupported version: %d (expected %d)".format(version, EXPECTED_VERSION))
                    return null
                }
                
                // Counts are signed ints. A negative count makes repeat run zero times.
                val nonPairedCount = buffer.int
                val pairingsCount = buffer.int
                
                // Linked collections keep file order. A repeated key keeps its first position but
                // takes the last value, and repeated values collapse in the set.
                val nonPairedContractions = LinkedHashMap<String, String>()
                val knownContractions = LinkedHashSet<String>()
                
                // Read non-paired contractions
                repeat(nonPairedCount) {
                    val key = readString(buffer)
                    val value = readString(buffer)
                    nonPairedContractions[key] = value
                    knownContractions.add(value)
                }
                
                // Read pairings
                repeat(pairingsCount) {
                    val pairing = readString(buffer)
                    knownContractions.add(pairing)
                }
                
                val loadTime = System.currentTimeMillis() - startTime
                
                ContractionData(nonPairedContractions, knownContractions)
            }
        } catch (e: IOException) {
            Log.e(TAG, "Failed to load binary contractions", e)
            null
        }
    }
    
    /**
     * Reads a length-prefixed string from the buffer:
     * an unsigned 16-bit length followed by that many UTF-8 bytes.
     */
    private fun readString(buffer: ByteBuffer): String {
        // Masking turns the signed short into 0..65535, so a raw -2 becomes a length of 65534.
        val length = buffer.short.toInt() and 0xFFFF  // Unsigned 16-bit
        val bytes = ByteArray(length)
        buffer.get(bytes)
        return String(bytes, StandardCharsets.UTF_8)
    }
}
