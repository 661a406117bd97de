package app.lorritec.keyboard

import app.lorritec.keyboard.DictionaryAssets.checkInterrupted
import app.lorritec.keyboard.DictionaryAssets.checkInterrupted as checkCancelled
import app.lorritec.keyboard.DictionaryAssets.readBinaryAsset
import app.lorritec.keyboard.DictionaryAssets.seekSection
import android.content.Context
import android.os.Trace
import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.CancellationException

/**
 * Loader for binary dictionary files.
 *
 * **Supported formats:**
 * - V1: binary dictionary with separate canonical and frequency sections.
 *   Version must be 1. Reads canonical + frequency sections into a
 *   word-frequency map.
 * - V2 (CKDT): compact dictionary with a canonical section whose entries
 *   point into a weight table. Version 2 or 3.
 *
 * Load paths (via [DictionaryLoader2]):
 * - [loadDictionary]: Load into plain `Map<String, Int>` (V1 or V2)
 * - [loadIntoNormalizedIndex]: Load into a [WordIndex] from assets
 * - [loadIntoNormalizedIndexFromFile]: Same from filesystem
 * - [loadDictionaryWithPrefixIndex]: Load into word and prefix maps from assets
 * - [loadDictionaryWithPrefixIndexFromFile]: Same from filesystem
 *
 * **Binary format v1 structure:**
 * ```
 * [Header: 32 bytes]
 * [Canonical Section: variable]
 * [Frequency Section: 4 × wordCount bytes]
 * ```
 */
object BinaryDictionaryLoader {

    private const val TAG = "BinaryDictionaryLoader"

    /** Expected magic number for V1 format. */
    private const val MAGIC_V1 = 0x54434944

    /** Expected magic number for V2 (CKDT) format. */
    private const val MAGIC_V2 = 0x54444B43

    private const val EXPECTED_VERSION = 1

    /** Expected version for V2 format. */
    private const val EXPECTED_VERSION_V2 = 2

    /** Alternative expected version for the CKDT format. */
    private const val EXPECTED_VERSION_V3 = 3

    /** Size of V1 header. */
    private const val HEADER_SIZE = 32

    /** Size of V2 header. */
    private const val HEADER_SIZE_V2 = 48

    /**
     * Checks if a dictionary asset exists.
     *
     * @param context The Android context.
     * @param assetPath The path to the asset.
     * @return true if the asset exists and can be opened.
     */
    @JvmStatic
    fun exists(context: Context, assetPath: String): Boolean {
        return try {
            // Returns true only if the open succeeds. `use` closes the stream right away, and no
            // bytes are read.
            context.assets.open(assetPath).use { true }
        } catch (_: IOException) {
            false
        }
    }

    /**
     * Loads a binary dictionary from assets (V1, V2, or V3 CKDT).
     *
     * @param context The Android context.
     * @param assetPath The path to the binary dictionary asset.
     * @return Map of words to frequencies, or null if loading fails.
     */
    @JvmStatic
    fun loadDictionary(
        context: Context,
        assetPath: String
    ): Map<String, Int>? {
        Trace.beginSection("BinaryDictionaryLoader.loadDictionary")
        return try {
            val startTime = System.currentTimeMillis()

            // The stream is closed by `use` before parsing starts, so all parsing works on the
            // in-memory buffer.
            val buffer = context.assets.open(assetPath).use { inputStream ->
                readBinaryAsset(inputStream, assetPath, HEADER_SIZE_V2)
            }
            val magic = buffer.int
            val isV1 = magic == MAGIC_V1
            val isV2 = magic == MAGIC_V2
            // Anything other than the two known magic numbers is rejected before the version is
            // read.
            if (!isV1 && !isV2) {
                Log.e(
                    TAG,
                    String.format(
                        "Invalid magic number: 0x%08X (expected V1=0x%08X or V2=0x%08X)",
                        magic,
                        MAGIC_V1,
                        MAGIC_V2
                    )
                )
                return null
            }
            val version = buffer.int
            if (isV1 && version != EXPECTED_VERSION) {
                Log.e(
                    TAG,
                    String.format(
                        "Unsupported V1 version: %d (expected %d)",
                        version,
                        EXPECTED_VERSION
                    )
                )
                return null
            }
            // CKDT files accept both version 2 and version 3 and are parsed by the same V2 reader.
            if (isV2 && version != EXPECTED_VERSION_V2 && version != EXPECTED_VERSION_V3) {
                Log.e(
                    TAG,
                    String.format(
                        "Unsupported CKDT version: %d (expected %d or %d)",
                        version,
                        EXPECTED_VERSION_V2,
                        EXPECTED_VERSION_V3
                    )
                )
                return null
            }
            // Both readers throw IOException on truncated data, and the catch below turns that
            // into null.
            val result =
                if (isV1) loadDictionaryV1(buffer) else loadDictionaryV2(buffer)
            // Elapsed time covers reading the asset into memory as well as parsing.
            val loadTimeMs = System.currentTimeMillis() - startTime
            Log.i(
                TAG,
                String.format(
                    "Loaded %d words from binary dictionary (V%d) in %dms",
                    result.size,
                    if (isV1) 1 else version,
                    loadTimeMs
                )
            )
            result
        } catch (e: IOException) {
            Log.e(TAG, "Failed to load binary dictionary: $assetPath", e)
            null
        } catch (e: RuntimeException) {
            // CancellationException is a RuntimeException, so it is rethrown here to let
            // cancellation propagate instead of being logged and turned into a null result.
            if (e is CancellationException) throw e
            Log.e(TAG, "Failed to load binary dictionary: $assetPath", e)
            null
        } finally {
            // Runs on every exit, including the early `return null` paths inside the try, so each
            // beginSection is always paired with one endSection.
            Trace.endSection()
        }
    }

    /**
     * Loads a V1 binary dictionary from a [ByteBuffer] whose magic and version
     * fields were already consumed by [loadDictionary].
     *
     * Reads the remaining header fields, skips the padding, then reads the
     * canonical and frequency sections into a plain `LinkedHashMap<String, Int>`.
     *
     * @param buffer positioned after the magic (4) and version (4) fields.
     * @return Map of words to frequencies.
     * @throws IOException on malformed V1 data.
     */
    @Throws(IOException::class)
    private fun loadDictionaryV1(buffer: ByteBuffer): Map<String, Int> {
        // The V1 header is 32 bytes and magic plus version (8) are already read, so 24 must
        // remain: four ints (16) plus 8 padding bytes.
        if (buffer.remaining() < HEADER_SIZE - 8) {
            throw IOException("Truncated V1 dictionary header")
        }
        val wordCount = buffer.int
        val dictionarySize = buffer.int
        val frequencySize = buffer.int
        @Suppress("UNUSED_VARIABLE") // header field, not used on load
        val indexSize = buffer.int
        // Skips the padding so the position lands at the end of the 32-byte header: 8 + 16 + 8 =
        // 32.
        buffer.position(buffer.position() + 8) // padding

        // This runs before wordCount is used to size the word list below.
        DictionaryLoader2.validateV1(buffer, wordCount, dictionarySize, frequencySize)

        // Read canonical section.
        seekSection(buffer, dictionarySize, "dictionary")
        val words = ArrayList<String>(wordCount)
        for (i in 0 until wordCount) {
            checkInterrupted()
            if (buffer.remaining() < 2) {
                throw IOException("Truncated V1 word length at entry $i")
            }
            // Word lengths are unsigned 16-bit, 0..65535; without the mask a stored 0xFFFF would
            // read as -1.
            val len = buffer.short.toInt() and 0xFFFF
            if (buffer.remaining() < len) {
                throw IOException("Truncated V1 word bytes (len=$len, remaining=${buffer.remaining()}) at entry $i")
            }
            val wordBytes = ByteArray(len)
            buffer.get(wordBytes)
            words.add(String(wordBytes, Charsets.UTF_8))
        }

        // Read frequency section.
        seekSection(buffer, frequencySize, "frequency")
        // Each frequency is one 4-byte int, stored in the same order as the words, so 1,000 words
        // need 4,000 bytes.
        if (buffer.remaining() < wordCount * 4) {
            throw IOException("Truncated V1 frequency section for $wordCount words")
        }
        // LinkedHashMap keeps file order. A duplicate word keeps its first position but takes the
        // frequency of its last occurrence.
        val result = LinkedHashMap<String, Int>()
        for (i in 0 until wordCount) {
            checkInterrupted()
            // The frequency at index i belongs to the word at index i in the canonical section.
            result[words[i]] = buffer.int
        }
        return result
    }

    /**
     * Loads a V2 (CKDT) binary dictionary from a [ByteBuffer] positioned after the
     * magic and version fields have been read.
     *
     * Layout read here:
     * ```
     * [bytes @8]  Language code (4 bytes, NUL-padded)
     * [int   @12] Word Count
     * [int   @16] Canonical Section Size
     * [int   @20] Not used on load
     * [int   @24] Not used on load
     * [bytes @28] Reserved (20 bytes)
     * [Canonical Section: variable, each entry = word len + word + freq_index]
     * ```
     *
     * @param buffer positioned after the magic (4) and version (4) fields.
     * @return Map of words to frequencies.
     * @throws IOException on malformed V2 data.
     */
    @Throws(IOException::class)
    private fun loadDictionaryV2(buffer: ByteBuffer): Map<String, Int> {
        // After magic and version, 40 header bytes must remain: language (4), four ints (16) and
        // reserved (20). That gives 8 + 40 = 48.
        if (buffer.remaining() < HEADER_SIZE_V2 - 8) {
            throw IOException("Truncated CKDT header")
        }

        val langBytes = ByteArray(4)
        buffer.get(langBytes)
        // The code is NUL-padded to 4 bytes, so a stored "en\0\0" becomes "en".
        val language = String(langBytes, Charsets.UTF_8).trimEnd('\u0000')

        val wordCount = buffer.int

        val canonicalSize = buffer.int
        // Two header fields that are not used on load.
        buffer.int
        buffer.int
        // Skip reserved bytes.
        buffer.position(buffer.position() + 20)

        DictionaryLoader2.validateCanonical(buffer, wordCount, canonicalSize)
        // Read canonical section.
        seekSection(buffer, canonicalSize, "canonical")
        val result = LinkedHashMap<String, Int>()
        for (i in 0 until wordCount) {
            checkInterrupted()
            if (buffer.remaining() < 2) {
                throw IOException("Truncated CKDT word length at entry $i")
            }
            val wordLen = buffer.short.toInt() and 0xFFFF
            // The extra byte is the one-byte weight index that follows the word bytes.
            if (buffer.remaining() < wordLen + 1) {
                throw IOException("Truncated CKDT word bytes (len=$wordLen, remaining=${buffer.remaining()}) at entry $i")
            }
            val wordBytes = ByteArray(wordLen)
            buffer.get(wordBytes)
            val word = String(wordBytes, Charsets.UTF_8)
            // The index is read as unsigned, 0..255, so byte 0xFF selects entry 255, not -1.
            val freqIndex = buffer.get().toInt() and 0xFF
            // Frequencies come from the shared weight table, not the file. A duplicate word
            // overwrites the earlier weight.
            result[word] = DictionaryLoader2.weightTable[freqIndex]
        }

        // This logs the header's wordCount, which can be larger than result.size when words
        // repeat.
        Log.d(TAG, "Loaded V2 dictionary for language '$language': $wordCount words")
        return result
    }

    /**
     * Loads a binary dictionary from assets into a [WordIndex].
     *
     * Reads the asset and delegates to [DictionaryLoader2.load].
     *
     * @param context The Android context.
     * @param assetPath The path to the binary dictionary asset.
     * @param index The [WordIndex] to populate.
     * @return true if loading succeeded and the index was populated.
     */
    @JvmStatic
    fun loadIntoNormalizedIndex(
        context: Context,
        assetPath: String,
        index: WordIndex
    ): Boolean {
        Trace.beginSection("BinaryDictionaryLoader.loadIntoNormalizedIndex")
        return try {
            val startTime = System.currentTimeMillis()
            val buffer = context.assets.open(assetPath).use { inputStream ->
                readBinaryAsset(inputStream, assetPath, HEADER_SIZE_V2)
            }
            // Bundled assets are accepted for any language. The file-based loader below passes
            // false, so there the language check can reject a pack.
            val result = DictionaryLoader2.load(buffer, index, allowV1 = true)
            // Rejected means the format check failed without an exception and maps to false. Only
            // Loaded returns true.
            when (result) {
                is DictionaryLoader2.LoadResult.Rejected -> {
                    Log.e(TAG, "${result.reason}: $assetPath")
                    false
                }
                is DictionaryLoader2.LoadResult.Loaded -> {
                    val loadTimeMs = System.currentTimeMillis() - startTime
                    val languageStr = if (result.language != null) ", '${result.language}'" else ""
                    Log.i(
                        TAG,
                        "Loaded ${index.entryCount} words (${index.entriesByKey.size} normalized, V${result.formatVersion}$languageStr) " +
                            "into NormalizedPrefixIndex in ${loadTimeMs}ms"
                    )
                    true
                }
            }
        } catch (e: IOException) {
            Log.e(TAG, "Failed to load dictionary into NormalizedPrefixIndex: $assetPath", e)
            false
        } catch (e: RuntimeException) {
            if (e is CancellationException) throw e
            Log.e(TAG, "Failed to load dictionary into NormalizedPrefixIndex: $assetPath", e)
            false
        } finally {
            Trace.endSection()
        }
    }

    /**
     * Loads a binary dictionary into a [WordIndex] from a file on the filesystem.
     *
     * This is the filesystem equivalent of [loadIntoNormalizedIndex].
     *
     * @param file The binary dictionary file.
     * @param index The [WordIndex] to populate.
     * @return true if loading succeeded and the index was populated.
     */
    @JvmStatic
    fun loadIntoNormalizedIndexFromFile(
        file: File,
        index: WordIndex
    ): Boolean {
        Trace.beginSection("BinaryDictionaryLoader.loadFromFile")
        return try {
            val startTime = System.currentTimeMillis()
            val buffer = FileInputStream(file).use { inputStream ->
                readBinaryAsset(inputStream, file.name, HEADER_SIZE_V2)
            }
            // Unlike the asset path, language packs from the filesystem are loaded with
            // allowV1 = false.
            val result = DictionaryLoader2.load(buffer, index, allowV1 = false)
            when (result) {
                is DictionaryLoader2.LoadResult.Rejected -> {
                    Log.e(TAG, "${result.reason} (language pack ${file.name})")
                    false
                }
                is DictionaryLoader2.LoadResult.Loaded -> {
                    val loadTimeMs = System.currentTimeMillis() - startTime
                    Log.i(TAG, "Loaded ${index.entryCount} entries (V${result.formatVersion}) from ${file.name} in ${loadTimeMs}ms")
                    true
                }
            }
        } catch (e: IOException) {
            Log.e(TAG, "Failed to load dictionary from file: ${file.absolutePath}", e)
            false
        } catch (e: RuntimeException) {
            // CancellationException is rethrown rather than being reported as a failed load.
            if (e is CancellationException) throw e
            Log.e(TAG, "Failed to load dictionary from file: ${file.absolutePath}", e)
            false
        } finally {
            Trace.endSection()
        }
    }

    /**
     * Loads a binary dictionary from assets with a pre-built prefix index.
     *
     * Delegates to [DictionaryLoader2.loadWithMaps], which reads the binary and
     * populates the given output maps.
     *
     * @param context The Android context.
     * @param binaryAssetPath The path to the binary dictionary.
     * @param words Output: populated by the loader from the binary dictionary.
     * @param prefixes Output: prefix index populated by the loader.
     * @return `true` if loading succeeded.
     */
    @JvmOverloads
    @JvmStatic
    fun loadDictionaryWithPrefixIndex(
        context: Context,
        binaryAssetPath: String,
        words: MutableMap<String, Int>,
        prefixes: MutableMap<String, MutableSet<String>>,
        strict: Boolean = true,
        entryGroups: MutableList<List<WordIndex.CanonicalEntry>>? = null
    ): Boolean {
        Trace.beginSection("BinaryDictionaryLoader.loadDictionaryWithPrefixIndex")
        return try {
            val startTime = System.currentTimeMillis()

            // Read binary from assets, close stream immediately using Kotlin's use function.
            val buffer = context.assets.open(binaryAssetPath).use { inputStream ->
                readBinaryAsset(inputStream, binaryAssetPath, HEADER_SIZE_V2)
            }
            // The same call serves the file variant below, so both paths fill words and prefixes
            // the same way for the same strict and entryGroups.
            val result = DictionaryLoader2.loadWithMaps(buffer, words, prefixes, strict, entryGroups)
            when (result) {
                is DictionaryLoader2.LoadResult.Rejected -> {
                    Log.e(TAG, "${result.reason}: $binaryAssetPath")
                    false
                }
                is DictionaryLoader2.LoadResult.Loaded -> {
                    val loadTimeMs = System.currentTimeMillis() - startTime
                    val languageStr = if (result.language != null) ", '${result.language}'" else ""
                    Log.i(
                        TAG,
                        String.format(
                            "Loaded %d words + %d prefixes from binary dictionary (V%d%s) in %dms",
                            words.size,
                            prefixes.size,
                            result.formatVersion,
                            languageStr,
                            loadTimeMs
                        )
                    )
                    true
                }
            }
        } catch (e: IOException) {
            Log.e(TAG, "Failed to load binary dictionary with prefix index: $binaryAssetPath", e)
            false
        } catch (e: RuntimeException) {
            if (e is CancellationException) throw e
            Log.e(TAG, "Failed to load binary dictionary with prefix index: $binaryAssetPath", e)
            false
        } finally {
            Trace.endSection()
        }
    }

    /**
     * Estimates JSON dictionary load time based on word count
     * (about 300ms per 50K words).
     *
     * @param wordCount The number of words in the dictionary.
     * @return estimated load time in milliseconds.
     */
    private fun estimateJsonLoadTime(wordCount: Int): Long {
        // Linear estimate truncated to whole milliseconds: 100,000 words gives 600 ms and 25,000
        // gives 150 ms.
        return (wordCount / 50_000.0 * 300).toLong()
    }

    /**
     * Estimates JSON with index load time based on word count
     * (about 500ms per 50K words).
     *
     * @param wordCount The number of words in the dictionary.
     * @return estimated load time in milliseconds.
     */
    private fun estimateJsonWithIndexLoadTime(wordCount: Int): Long {
        // Same scale with index building: 100,000 words gives 1,000 ms and 25,000 gives 250 ms.
        return (wordCount / 50_000.0 * 500).toLong()
    }

    /**
     * Loads a dictionary from a file on the filesystem with a pre-built
     * prefix index.
     *
     * This is the filesystem equivalent of [loadDictionaryWithPrefixIndex].
     *
     * @param file The binary dictionary file.
     * @param words Output: populated by the loader from the binary dictionary.
     * @param prefixes Output: prefix index populated by the loader.
     * @return `true` if loading succeeded.
     */
    @JvmOverloads
    fun loadDictionaryWithPrefixIndexFromFile(
        file: File,
        words: MutableMap<String, Int>,
        prefixes: MutableMap<String, MutableSet<String>>,
        strict: Boolean = true,
        entryGroups: MutableList<List<WordIndex.CanonicalEntry>>? = null
    ): Boolean {
        Trace.beginSection("BinaryDictionaryLoader.loadDictionaryWithPrefixIndexFromFile")
        return try {
            val startTime = System.currentTimeMillis()
            val buffer = FileInputStream(file).use { inputStream ->
                readBinaryAsset(inputStream, file.name, HEADER_SIZE_V2)
            }
            val result = DictionaryLoader2.loadWithMaps(buffer, words, prefixes, strict, entryGroups)
            when (result) {
                is DictionaryLoader2.LoadResult.Rejected -> {
                    Log.e(TAG, "${result.reason} (language pack ${file.name})")
                    false
                }
                is DictionaryLoader2.LoadResult.Loaded -> {
                    val loadTimeMs = System.currentTimeMillis() - startTime
                    // Only the word count is logged here, not the prefix count or format version.
                    Log.i(TAG, "Loaded ${words.size} words from language pack ${file.name} in ${loadTimeMs}ms")
                    true
                }
            }
        } catch (e: IOException) {
            Log.e(TAG, "Failed to load dictionary from language pack: ${file.absolutePath}", e)
            false
        } catch (e: RuntimeException) {
            if (e is CancellationException) throw e
            Log.e(TAG, "Failed to load dictionary from language pack: ${file.absolutePath}", e)
            false
        } finally {
            Trace.endSection()
        }
    }
}
