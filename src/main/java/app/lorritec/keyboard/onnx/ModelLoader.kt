package app.lorritec.keyboard.onnx

import ai.onnxruntime.OrtEnvironment
import ai.onnxruntime.OrtException
import ai.onnxruntime.OrtSession
import android.content.Context
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream

internal const val ORT_CACHE_FILE_PREFIX = "onnx_optimized_"

internal const val ORT_CACHE_FILE_SUFFIX = ".ort"

/**
 * Smallest model payload we'll accept. Any read shorter than this is treated
 * as a truncated or corrupt stream.
 *
 * Without this guard a half-read buffer would be handed on to the ONNX runtime.
 * Failing here turns that into an explicit exception on the load path.
 */
internal const val MIN_MODEL_SIZE_BYTES: Int = 1024

/**
 * Hard ceiling on how many bytes we'll read from a model stream.
 *
 * This ceiling is a defence against a corrupted or oversized model file:
 * without it the [readModelBytes] loop would keep filling a
 * [java.io.ByteArrayOutputStream] until the device runs out of memory.
 */
internal const val MAX_MODEL_SIZE_BYTES: Int = 64 * 1024 * 1024 // 64 MiB

/**
 * Read complete model bytes from [stream].
 *
 * Reads into a [ByteArrayOutputStream] until [InputStream.read] returns `-1`,
 * so streams that return fewer bytes than requested per call are still read
 * in full.
 *
 * ### Memory safety
 * The function throws [java.io.IOException] as soon as the accumulated byte
 * count exceeds [maxSizeBytes], before those bytes are buffered.
 *
 * ### Close semantics
 * This function only reads from [stream] and does NOT close it.
 *
 * @param stream   An opened [InputStream] positioned at the start of the model.
 * @param source   Human-readable description of the stream source, used in the
 *                 exception message.
 * @param maxSizeBytes Hard ceiling in bytes; defaults to [MAX_MODEL_SIZE_BYTES].
 *                 Must be >= [MIN_MODEL_SIZE_BYTES].
 * @return A byte array holding every byte from [stream] up to EOF, at least
 *         [MIN_MODEL_SIZE_BYTES] and at most [maxSizeBytes] long.
 * @throws IllegalArgumentException if [maxSizeBytes] < [MIN_MODEL_SIZE_BYTES].
 * @throws IOException when the stream yields fewer than [MIN_MODEL_SIZE_BYTES]
 *         bytes (truncated read), or when it would exceed [maxSizeBytes]
 *         (oversized / potentially corrupt).
 */
@Throws(IOException::class)
internal fun readModelBytes(
    stream: InputStream,
    source: String,
    maxSizeBytes: Int = MAX_MODEL_SIZE_BYTES,
): ByteArray {
    // A bad limit fails before the stream is read at all.
    require(maxSizeBytes >= MIN_MODEL_SIZE_BYTES) {
        "maxSizeBytes ($maxSizeBytes) must be >= MIN_MODEL_SIZE_BYTES ($MIN_MODEL_SIZE_BYTES)"
    }
    val buffer = ByteArrayOutputStream()
    val chunk = ByteArray(16 * 1024)
    // Long keeps the running sum from wrapping past Int.MAX_VALUE before it is compared with
    // maxSizeBytes.
    var total = 0L
    var read = stream.read(chunk)
    while (read != -1) {
        // A zero-byte read adds nothing and the loop simply reads again.
        if (read != 0) {
            total += read
            // The check runs before the write, so no more than maxSizeBytes bytes are ever
            // buffered. With a 1024 limit, reads of 1000 then 100 bytes give a total of 1100 and
            // throw before the second chunk is written. A total of exactly maxSizeBytes is
            // accepted.
            if (total > maxSizeBytes) {
                throw IOException(
                    "Model read from $source exceeds maximum allowed size " +
                        "($maxSizeBytes bytes) — refusing to load oversized model into memory",
                )
            }
            buffer.write(chunk, 0, read)
        }
        read = stream.read(chunk)
    }
    val bytes = buffer.toByteArray()
    // The minimum is only checked after EOF, so an empty stream also fails here, with a size of 0.
    if (bytes.size < MIN_MODEL_SIZE_BYTES) {
        throw IOException(
            "Model read from $source is implausibly small (${bytes.size} bytes < " +
                "$MIN_MODEL_SIZE_BYTES) — truncated or corrupt stream",
        )
    }
    return bytes
}

/**
 * Scans [cacheDir] for ORT optimized-model cache files and deletes them,
 * returning the names of every file removed.
 *
 * Files are matched by name prefix + suffix only, so other files in the
 * directory are never touched. A directory that cannot be listed is a no-op.
 *
 * @param cacheDir The directory to sweep.
 * @return List of file names that were deleted (empty when nothing matched or
 *         the directory could not be listed).
 */
internal fun deleteStaleOptimizedModelCache(cacheDir: File): List<String> {
    val maybe = cacheDir.listFiles() ?: return emptyList() // null == missing dir / I/O error
    // isFile skips directories even when their names match the prefix and suffix.
    val staleFiles = maybe.filter { file ->
        file.isFile && file.name.startsWith(ORT_CACHE_FILE_PREFIX) &&
            file.name.endsWith(ORT_CACHE_FILE_SUFFIX)
    }
    // Files that fail to delete are left out, so the result lists only files that were actually
    // removed.
    return staleFiles.mapNotNull { if (it.delete()) it.name else null }
}

/**
 * Opens ONNX Runtime sessions over a model from the app's assets or from bytes already read (a
 * downloaded model). The whole model is read into memory through [readModelBytes]; no optimized
 * copy is written, so stale ones from older versions are swept from the cache directory.
 */
class ModelLoader(private val context: Context, private val env: OrtEnvironment) {

    /** A loaded model: its session and the name it was loaded under, for the logs. */
    class LoadedModel(@JvmField val session: OrtSession, @JvmField val name: String)

    /** Loads the asset at [assetPath]. */
    @Throws(IOException::class, OrtException::class)
    fun loadModel(assetPath: String, name: String, optimize: Boolean, threads: Int, useXnnpack: Boolean = true): LoadedModel {
        val bytes = context.assets.open(assetPath).use { readModelBytes(it, assetPath) }
        return loadModel(bytes, name, optimize, threads, useXnnpack)
    }

    /** Loads a model held in [bytes]; [threads] sizes the XNNPACK pool when that provider is there. */
    @Throws(OrtException::class)
    fun loadModel(bytes: ByteArray, name: String, optimize: Boolean, threads: Int, useXnnpack: Boolean = true): LoadedModel {
        deleteStaleOptimizedModelCache(context.cacheDir)
        return OrtSession.SessionOptions().use { options ->
            options.setOptimizationLevel(if (optimize) OrtSession.SessionOptions.OptLevel.ALL_OPT else OrtSession.SessionOptions.OptLevel.BASIC_OPT)
            if (useXnnpack) {
                // Builds without the XNNPACK provider run on the plain CPU provider
                try {
                    options.addXnnpack(mapOf("intra_op_num_threads" to threads.toString()))
                    options.setIntraOpNumThreads(1)
                } catch (e: OrtException) {
                    options.setIntraOpNumThreads(threads)
                }
            } else {
                options.setIntraOpNumThreads(threads)
            }
            LoadedModel(env.createSession(bytes, options), name)
        }
    }
}
