package app.brain

import java.io.IOException

/**
 * Why a model import was refused. The settings map each reason by its ordinal to a message
 * (ai_model_import_error_reason_0..5, then the unexpected-failure message).
 */
enum class ImportError {
    INVALID_HEADER,
    UNREADABLE,
    TOO_LARGE,
    UNSUPPORTED_VERSION,
    NO_SPACE,
    MISSING_METADATA,
    SHA256_MISMATCH,
}

/** The install errors are the import errors. */
typealias ModelInstallError = ImportError

class ModelInstallException(val error: ModelInstallError) : RuntimeException(error.name)

/** Health of the model manifest: read as is, rebuilt from the model files, or unreadable. */
enum class ManifestStatus { OK, RECOVERED, UNREADABLE }

/** The manifest exists but is not a valid version-1 catalog. */
class ManifestException : IOException("Invalid model manifest")

/**
 * The fixed 24-byte GGUF header: magic "GGUF", version (uint32), tensor count and metadata
 * key/value count (uint64), all little-endian.
 */
class GgufHeader(val version: Int, val tensorCount: Long, val metadataCount: Long) {
    /**
     * The fewest bytes a file with this header can hold: each metadata pair takes at least a key
     * length, a type and one value byte (13), each tensor info a name length, a dimension count,
     * a type and an offset (24).
     */
    fun expectedSize(): Long = 24L + metadataCount * 13L + tensorCount * 24L
}

internal fun parseHeader(header: ByteArray): GgufHeader? {
    if (header.size < 24 || header[0] != 'G'.code.toByte() || header[1] != 'G'.code.toByte() ||
        header[2] != 'U'.code.toByte() || header[3] != 'F'.code.toByte()) return null
    val buffer = java.nio.ByteBuffer.wrap(header).order(java.nio.ByteOrder.LITTLE_ENDIAN)
    val version = buffer.getInt(4)
    val tensors = buffer.getLong(8)
    val metadata = buffer.getLong(16)
    // Versions 2 and 3 carry 64-bit counts; counts this large cannot be real.
    if (version !in 2..3 || tensors !in 0L..(1L shl 32) || metadata !in 0L..(1L shl 32)) return null
    return GgufHeader(version, tensors, metadata)
}

internal fun throwUnchecked(error: ImportError): Nothing = failInstall(error)

/** An import stops when its thread is interrupted. */
internal fun checkCancelled(target: java.io.File) = checkNotCancelled(null)

/** A display name is a valid file name in NFC form; anything else is refused (null). */
internal fun normalizeDisplayName(raw: String): String? =
    sanitizeFileName(raw)?.let { java.text.Normalizer.normalize(it, java.text.Normalizer.Form.NFC) }
