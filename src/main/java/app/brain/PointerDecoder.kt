/*
 * Runs an ONNX Runtime model over a TokenSlate of 1 to 48 tokens with 8 candidates each, and
 * returns the three float outputs as a DecodeResult. predict packs the slate into reusable
 * native-order direct buffers, wraps them as tensors shaped [1, n], [1, n, 8] and [1, n, 8, 8],
 * runs the session, and copies the outputs out. ModelLoader.create builds the session and checks
 * the model's input and output names, types, shapes and metadata. It also reads the calibrations
 * and alpha from metadata before construction. A single lock serializes buffer reuse, session runs
 * and close; after close, predict returns null, and the environment itself is never closed here.
 */
package app.brain

import ai.onnxruntime.OnnxJavaType
import ai.onnxruntime.OnnxTensor
import ai.onnxruntime.OrtEnvironment
import ai.onnxruntime.OrtSession
import ai.onnxruntime.TensorInfo
import app.vietnamese.CalibrationParser
import app.vietnamese.CpetDecodeConfig
import app.vietnamese.DecodeResult
import app.vietnamese.TokenSlate
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.nio.LongBuffer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The constructor is private, so instances come only from ModelLoader.create, which supplies the
 * parsed calibrations, the clamped thread count and alpha.
 */
class PointerDecoder private constructor(
    private val environment: OrtEnvironment,
    private val session: OrtSession,
    override val calibrations: Map<String, CpetDecodeConfig>,
    override val pointerThreads: Int,
    override val alpha: Float,
) : ConfigExportResult {
    /**
     * Each holder is created on first use and kept across calls, so buffers grow to the largest
     * slate seen; they are read and written only while holding lock.
     */
    private var tokenBuffers: LongBufferHolder? = null
    private var candidateIdBuffers: LongBufferHolder? = null
    private var provenanceBuffers: FloatBufferHolder? = null
    private var relFeatBuffers: FloatBufferHolder? = null
    private var maskBuffers: ByteBufferHolder? = null
    private val lock = Any()
    /**
     * Checked both before and after taking the lock, so a close that wins the race makes the
     * waiting predict return null.
     */
    private val closed = AtomicBoolean(false)

    /**
     * Yields null when closed, for a token count outside 1..48, for a missing or wrongly sized
     * output, or for any failure other than InterruptedException or ThreadDeath.
     */
    override fun predict(slate: TokenSlate): DecodeResult? {
        val tokenCount = slate.tokenCount
        if (closed.get() || tokenCount !in 1..48) return null
        return runCatching {
            synchronized(lock) {
                // The return is non-local, because runCatching, synchronized and use are inline,
                // so it ends predict with null.
                if (closed.get()) return null
                val tokenBuffer = (tokenBuffers ?: LongBufferHolder().also { tokenBuffers = it })
                    .prepare(tokenCount)
                for (bits in slate.tokenIds) tokenBuffer.put(bits.toLong())
                // flip sets the limit to the count written and the position to 0, so the tensor
                // reads the values from the start.
                tokenBuffer.flip()
                val candidateIdBuffer = (candidateIdBuffers ?: LongBufferHolder().also { candidateIdBuffers = it })
                    .prepare(tokenCount * 8)
                for (index in slate.candidateIds) candidateIdBuffer.put(index.toLong())
                candidateIdBuffer.flip()
                val provenanceBuffer = (provenanceBuffers ?: FloatBufferHolder().also { provenanceBuffers = it })
                    .prepare(tokenCount * 8)
                // A bulk put longer than the limit set by prepare throws a
                // BufferOverflowException, which the outer getOrElse turns into null.
                provenanceBuffer.put(TokenSlate.bitsToFloats(slate.tokenFlags))
                provenanceBuffer.flip()
                // Eight relation features per candidate; for example, 10 tokens need 10 × 8 × 8 =
                // 640 floats.
                val relationBuffer = (relFeatBuffers ?: FloatBufferHolder().also { relFeatBuffers = it }).prepare(
                    tokenCount * 8 * 8,
                )
                relationBuffer.put(TokenSlate.bitsToFloats(slate.candidateBytes))
                relationBuffer.flip()
                val maskBuffer = (maskBuffers ?: ByteBufferHolder().also { maskBuffers = it })
                    .prepare(tokenCount * 8)
                // One byte per candidate, 1 for legal and 0 otherwise, matches the BOOL element
                // type given to createTensor.
                for (legal in slate.candidateFlags) maskBuffer.put(if (legal) 1 else 0)
                maskBuffer.flip()
                // sequenceShape + 8L yields [1, n, 8], the provenance shape that validate expects.
                val sequenceShape = longArrayOf(1L, tokenCount.toLong())
                val candidateShape = longArrayOf(
                    1L,
                    tokenCount.toLong(),
                    8L,
                )
                val relationShape = longArrayOf(
                    1L,
                    tokenCount.toLong(),
                    8L,
                    8L,
                )
                // Nesting the use blocks closes every tensor created so far, even when a later
                // createTensor or session.run throws.
                OnnxTensor.createTensor(environment, tokenBuffer, sequenceShape).use { tokens ->
                    OnnxTensor.createTensor(environment, provenanceBuffer, sequenceShape + 8L)
                        .use { provenance ->
                            OnnxTensor.createTensor(environment, candidateIdBuffer, candidateShape)
                                .use { candidateIds ->
                                    OnnxTensor.createTensor(
                                        environment,
                                        maskBuffer,
                                        candidateShape,
                                        OnnxJavaType.BOOL,
                                    ).use { candidateMask ->
                                        OnnxTensor.createTensor(
                                            environment,
                                            relationBuffer,
                                            relationShape,
                                        ).use { relations ->
                                            session.run(
                                                mapOf(
                                                    "token_ids" to tokens,
                                                    "provenance_bits" to provenance,
                                                    "cand_ids" to candidateIds,
                                                    "cand_mask" to candidateMask,
                                                    "cand_rel_feats" to relations,
                                                ),
                                                outputNames,
                                            ).use { result ->
                                                val pointers = extractFloats(
                                                    result,
                                                    "pointer_logits",
                                                    tokenCount * 8,
                                                ) ?: return null
                                                // Each output must hold exactly its expected element
                                                // count; for example, with 10 tokens gap_logits must
                                                // give 250 floats and p_err 10.
                                                val probability = extractFloats(
                                                    result,
                                                    "p_err",
                                                    tokenCount,
                                                ) ?: return null
                                                val gaps = extractFloats(
                                                    result,
                                                    "gap_logits",
                                                    tokenCount * 25,
                                                ) ?: return null
                                                DecodeResult(pointers, probability, gaps)
                                            }
                                        }
                                    }
                                }
                        }
                }
            }
        }.getOrElse { error -> if (error is InterruptedException || error is ThreadDeath) throw error; null }
    }

    override fun close() {
        // Only the first caller gets past compareAndSet; later calls return at once.
        if (!closed.compareAndSet(false, true)) return
        // Taking the lock makes close wait for an in-flight predict before dropping the buffers
        // and closing the session.
        synchronized(lock) {
            tokenBuffers?.clear()
            tokenBuffers = null
            candidateIdBuffers?.clear()
            candidateIdBuffers = null
            provenanceBuffers?.clear()
            provenanceBuffers = null
            relFeatBuffers?.clear()
            relFeatBuffers = null
            maskBuffers?.clear()
            maskBuffers = null
            // Any failure from closing the session is swallowed, unless it is an interrupt or
            // ThreadDeath.
            runCatching(session::close).onFailure { error ->
                if (error is InterruptedException || error is ThreadDeath) throw error
            }
        }
    }

    /**
     * Keeps one direct LongBuffer. prepare reallocates only when the capacity is too small and
     * grows to the larger of required and twice the old capacity, starting at 16. For example, a
     * capacity of 16 with 24 required gives 32 longs, which is 256 bytes. Old contents are not
     * kept.
     */
    private class LongBufferHolder {
        var buffer: LongBuffer? = null

        fun prepare(required: Int): LongBuffer {
            val current = buffer
            val next = if (current == null || current.capacity() < required) {
                ByteBuffer.allocateDirect(
                    Math.max(required, current?.capacity()?.times(2) ?: Math.max(required, 16)) * 8,
                )
                    .order(ByteOrder.nativeOrder())
                    .asLongBuffer()
                    .also { buffer = it }
            } else {
                current
            }
            // clear followed by limit(required) gives the caller a window of exactly required
            // slots, starting at position 0.
            next.clear()
            next.limit(required)
            return next
        }

        /**
         * Drops the reference only, so the next prepare allocates a new buffer.
         */
        fun clear() {
            buffer = null
        }
    }

    /**
     * Same scheme as LongBufferHolder, with a starting capacity of 64 and 4 bytes per float; 48
     * tokens of relations need 3072 floats, which is 12288 bytes.
     */
    private class FloatBufferHolder {
        var buffer: FloatBuffer? = null

        fun prepare(required: Int): FloatBuffer {
            val current = buffer
            val next = if (current == null || current.capacity() < required) {
                ByteBuffer.allocateDirect(
                    Math.max(required, current?.capacity()?.times(2) ?: Math.max(required, 64)) * 4,
                )
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer()
                    .also { buffer = it }
            } else {
                current
            }
            next.clear()
            next.limit(required)
            return next
        }

        fun clear() {
            buffer = null
        }
    }

    /**
     * Same growth scheme, with one byte per element, so the capacity needs no byte scaling.
     */
    private class ByteBufferHolder {
        var buffer: ByteBuffer? = null

        fun prepare(required: Int): ByteBuffer {
            val current = buffer
            val next = if (current == null || current.capacity() < required) {
                ByteBuffer.allocateDirect(
                    Math.max(required, current?.capacity()?.times(2) ?: Math.max(required, 64)),
                )
                    .order(ByteOrder.nativeOrder())
                    .also { buffer = it }
            } else {
                current
            }
            next.clear()
            next.limit(required)
            return next
        }

        fun clear() {
            buffer = null
        }
    }

    object ModelLoader {
        fun create(
            environment: OrtEnvironment,
            model: ByteArray,
            threads: Int,
        ): PointerDecoder {
            // Thread counts are clamped to 1..2: a request of 4 gives 2 and 0 gives 1. The result
            // is also exposed as pointerThreads.
            val boundedThreads = threads.coerceIn(1, 2)
            // use closes the options once the session exists; both spinning entries are set to 0
            // so idle worker threads do not busy-wait.
            val session = OrtSession.SessionOptions().use { options ->
                options.setOptimizationLevel(OrtSession.SessionOptions.OptLevel.ALL_OPT)
                options.setExecutionMode(OrtSession.SessionOptions.ExecutionMode.SEQUENTIAL)
                options.setIntraOpNumThreads(boundedThreads)
                options.setInterOpNumThreads(1)
                options.addConfigEntry("session.intra_op.allow_spinning", "0")
                options.addConfigEntry("session.inter_op.allow_spinning", "0")
                environment.createSession(model, options)
            }
            // Any failure in validation or metadata parsing closes the session and then rethrows,
            // so a rejected model leaves no open session.
            return try {
                val metadata = session.metadata.customMetadata
                // validate returns a human-readable reason for the first mismatch, or null when
                // everything matches.
                validate(session, metadata)?.let { reason -> throw IllegalArgumentException(reason) }
                val operatingPoints = CalibrationParser.parseCalibrations(metadata["operating_points"])
                // Takes the first of pass2_weight and refinement_alpha that parses after trimming
                // to a finite float, clamped to 0..1, and defaults to 1. For example, "NaN" is
                // skipped, and " 1.5 " becomes 1.0.
                val alpha = listOf(metadata["pass2_weight"], metadata["refinement_alpha"])
                    .firstNotNullOfOrNull { value ->
                        value?.trim()?.toFloatOrNull()
                            ?.takeIf(Float::isFinite)
                            ?.coerceIn(0f, 1f)
                    } ?: 1f
                PointerDecoder(
                    environment = environment,
                    session = session,
                    calibrations = operatingPoints,
                    pointerThreads = boundedThreads,
                    alpha = alpha,
                )
            } catch (error: Throwable) {
                // A failure while closing is ignored so that the original error is the one thrown.
                runCatching(session::close)
                throw error
            }
        }

        /**
         * Checks the model's input and output contract and its metadata in a fixed order: the
         * exact name sets, then each tensor's type, rank and axes, then the vocabulary hash and
         * the integer sizes.
         */
        private fun validate(
            session: OrtSession,
            metadata: Map<String, String>,
        ): String? {
            val inputs = listOf(
                Triple("token_ids", OnnxJavaType.INT64, longArrayOf(-1L, -1L)),
                Triple("provenance_bits", OnnxJavaType.FLOAT, longArrayOf(-1L, -1L, 8L)),
                Triple("cand_ids", OnnxJavaType.INT64, longArrayOf(-1L, -1L, 8L)),
                Triple("cand_mask", OnnxJavaType.BOOL, longArrayOf(-1L, -1L, 8L)),
                Triple("cand_rel_feats", OnnxJavaType.FLOAT, longArrayOf(-1L, -1L, 8L, 8L)),
            )
            val outputs = listOf(
                Triple("pointer_logits", OnnxJavaType.FLOAT, longArrayOf(-1L, -1L, 8L)),
                Triple("p_err", OnnxJavaType.FLOAT, longArrayOf(-1L, -1L)),
                Triple("gap_logits", OnnxJavaType.FLOAT, longArrayOf(-1L, -1L, 25L)),
            )
            // Sets must be equal, so a missing name and an extra name are both rejected.
            if (session.inputNames != inputs.map(Triple<String, OnnxJavaType, LongArray>::first).toSet()) {
                return "inputs are ${session.inputNames.sorted()}"
            }
            if (session.outputNames != outputs
                    .map(Triple<String, OnnxJavaType, LongArray>::first)
                    .toSet()
            ) {
                return "outputs are ${session.outputNames.sorted()}"
            }
            // In the contracts, -1 marks a dynamic axis and other values must match exactly; for
            // example, the last axis of gap_logits must be 25 whenever the model fixes it.
            listOf(
                session.inputInfo to inputs,
                session.outputInfo to outputs,
            ).forEach { (nodes, contracts) ->
                contracts.forEach { (name, expectedType, expectedShape) ->
                    val type = (nodes[name]?.info as? TensorInfo)
                        ?: return "$name is not a tensor"
                    if (type.type != expectedType) {
                        return "$name is ${type.type}, expected $expectedType"
                    }
                    val actualShape = type.shape
                    if (actualShape.size != expectedShape.size) {
                        return "$name has rank ${actualShape.size}, expected ${expectedShape.size}"
                    }
                    for (axis in expectedShape.indices) {
                        val expected = expectedShape[axis]
                        val actual = actualShape[axis]
                        if (expected >= 0L && actual >= 0L && actual != expected) {
                            return "$name axis $axis is $actual, expected $expected"
                        }
                        // A dynamic token axis must not be fixed, and a fixed batch axis must be 1.
                        if (expected < 0L && actual >= 0L && (axis == 1 || actual != 1L)) {
                            return "$name axis $axis is fixed at $actual"
                        }
                    }
                }
            }
            // A missing key also fails here, because null never equals the expected string.
            if (metadata["vocab_sha256"] != "277a2d75b3a7639ec198c03f44e80d79566dd47722b65940e02bd63ec73a0f4e") {
                return "vocabulary hash differs"
            }
            // max_len and candidate_count agree with predict's 1..48 bound and its 8 slots per
            // token. A missing or non-integer value fails.
            listOf(
                "num_embeddings" to 36869,
                "max_len" to 48,
                "candidate_count" to 8,
            ).forEach { (name, expected) ->
                val actual = metadata[name]?.trim()?.toIntOrNull()
                if (actual != expected) {
                    // The reported value is cut to 12 characters to keep the message short.
                    return "$name is ${metadata[name]?.take(12)}, expected $expected"
                }
            }
            return null
        }
    }

    companion object {
        /**
         * Passed to session.run, so only these outputs are fetched.
         */
        private val outputNames = CalibrationParser.OUTPUT_NAMES.toSet()

        /**
         * Yields null if the output is absent, is not a tensor, has no float buffer, or holds a
         * different number of elements. Otherwise it copies the values into a new array, so they
         * stay valid after the result is closed.
         */
        private fun extractFloats(
            result: OrtSession.Result,
            name: String,
            expected: Int,
        ): FloatArray? {
            val tensor = result.get(name).orElse(null) as? OnnxTensor ?: return null
            val buffer = tensor.floatBuffer ?: return null
            if (buffer.remaining() != expected) return null
            return FloatArray(expected).also(buffer::get)
        }
    }
}
