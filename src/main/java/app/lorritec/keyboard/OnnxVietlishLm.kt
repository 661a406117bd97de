/*
 * Scores a set of candidate tokens against each row of a batch of token sequences with an ONNX
 * Runtime session, returning a flat array of batch × candCount floats, or null when input is
 * rejected, the scorer is closed, or inference fails. score checks shapes and token ranges, then
 * picks one of two input layouts, depending on whether the model declares a "prefix_ids" input. In
 * the prefix layout the first seqLen − 1 tokens are sent once and only each row's last token is
 * batched. Rows with differing prefixes are grouped and run once per group. Reusable native
 * buffers and the session are guarded by one lock, which close also takes.
 */
package app.lorritec.keyboard

import ai.onnxruntime.OnnxTensor
import ai.onnxruntime.OrtEnvironment
import ai.onnxruntime.OrtSession
import logging.SplitShortcutHit
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.LongBuffer
import java.util.concurrent.atomic.AtomicBoolean

internal class OnnxVietlishLm(
    internal val environment: OrtEnvironment,
    private val session: OrtSession,
    override val config: VocabTokenizer
) : TokenScorer {
    /**
     * Each slot is created lazily on first use and keeps its direct buffer across calls, so it may
     * only be touched while holding lock.
     */
    private var candBuffer: ReusableLongBuffer? = null
    private var branchLastBuffer: ReusableLongBuffer? = null
    private var prefixBuffer: ReusableLongBuffer? = null
    private var inputBuffer: ReusableLongBuffer? = null
    /**
     * Serializes buffer reuse, session.run and close, so no two inferences share a buffer at once.
     */
    private val lock = Any()
    /**
     * Atomic so score can reject cheaply without the lock; the helpers check it again once they
     * hold the lock.
     */
    private val closed = AtomicBoolean(false)

    /**
     * Keys rows by only their first length tokens, so rows that differ only in the last token map
     * to one group; it holds the row array itself.
     */
    private class PrefixKey(val tokens: LongArray, val length: Int) {
        private val hash: Int = run {
            var result = 1
            for (i in 0 until length) {
                val value = tokens[i]
                // Folds each long like Long.hashCode into a 31-multiplier chain; e.g. tokens [5,
                // 7] with length 1 give 31 × 1 + 5 = 36.
                result = 31 * result + (value xor (value ushr 32)).toInt()
            }
            result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PrefixKey || length != other.length) return false
            for (i in 0 until length) {
                if (tokens[i] != other.tokens[i]) return false
            }
            return true
        }

        override fun hashCode(): Int = hash
    }

    private class ReusableLongBuffer {
        var buffer: LongBuffer? = null

        /**
         * Reallocates only when the buffer is missing or too small, to max(size, twice the old
         * capacity, or 8 if none). E.g. old capacity 8 and request 10 give 16 longs; a first
         * request of 3 gives 8. The buffer returned has position 0 and limit size, and callers put
         * values then flip.
         */
        fun acquire(size: Int): LongBuffer {
            val existing = buffer
            if (existing == null || existing.capacity() < size) {
                buffer = ByteBuffer.allocateDirect(
                    maxOf(size, existing?.capacity()?.times(2) ?: 8) * java.lang.Long.BYTES
                )
                    .order(ByteOrder.nativeOrder())
                    .asLongBuffer()
            }
            return buffer!!.also { result ->
                result.clear()
                result.limit(size)
            }
        }
    }

    /**
     * Read once, so every call on this instance uses the same input layout.
     */
    private val hasPrefixIds: Boolean = session.inputNames.contains("prefix_ids")

    override fun score(inputIds: Array<LongArray>, candIds: LongArray): FloatArray? {
        // Empty batch or candidates, or a closed scorer, yield null instead of an inference.
        if (closed.get() || inputIds.isEmpty() || candIds.isEmpty()) return null
        val batch = inputIds.size
        val seqLen = inputIds[0].size
        // Every row must match the first row's length, which must be 1 to 24, and every token must
        // lie in 0 until vocabSize.
        if (seqLen !in 1..24) return null
        val vocabSize = config.vocabSize.toLong()
        for (row in inputIds) {
            if (row.size != seqLen) return null
            for (token in row) {
                if (token !in 0 until vocabSize) return null
            }
        }
        for (token in candIds) {
            if (token !in 0 until vocabSize) return null
        }
        val candCount = candIds.size
        return try {
            val scores = if (hasPrefixIds) {
                scoreWithPrefix(inputIds, batch, seqLen, candIds, candCount)
            } else {
                scoreWithoutPrefix(inputIds, batch, seqLen, candIds, candCount)
            }
            // A null from the helpers only happens when close won the race, and it still counts as
            // a failure.
            if (scores != null) {
                NetworkConnection.neuralSuccesses.incrementAndGet()
            } else {
                NetworkConnection.neuralFailures.incrementAndGet()
            }
            scores
        } catch (error: Throwable) {
            // Interrupts and ThreadDeath propagate; any other error is logged by class name only
            // and becomes null.
            if (error is InterruptedException || error is ThreadDeath) throw error
            NetworkConnection.neuralFailures.incrementAndGet()
            SplitShortcutHit.log("Vietlish neural LM inference failed (", error.javaClass.simpleName, ")", "OnnxVietlishNeuralLm")
            null
        }
    }

    private fun scoreWithoutPrefix(
        inputIds: Array<LongArray>,
        batch: Int,
        seqLen: Int,
        candIds: LongArray,
        candCount: Int
    ): FloatArray? = synchronized(lock) {
        // Re-checked under the lock because close may have run after score's check.
        if (closed.get()) return null
        // Rows are laid out row-major as [batch, seqLen]; e.g. batch 2 and seqLen 3 fill 6 longs.
        val flatInput = inputBuffer.let { it ?: ReusableLongBuffer().also { b -> inputBuffer = b } }
            .acquire(batch * seqLen)
        inputIds.forEach(flatInput::put)
        flatInput.flip()
        val flatCand = candBuffer.let { it ?: ReusableLongBuffer().also { b -> candBuffer = b } }
            .acquire(batch * candCount)
        // Candidates are repeated once per row to form a [batch, candCount] tensor.
        repeat(batch) { flatCand.put(candIds) }
        flatCand.flip()
        OnnxTensor.createTensor(environment, flatInput, longArrayOf(batch.toLong(), seqLen.toLong())).use { inputTensor ->
            OnnxTensor.createTensor(environment, flatCand, longArrayOf(batch.toLong(), candCount.toLong())).use { candTensor ->
                session.run(
                    mapOf("input_ids" to inputTensor, "cand_ids" to candTensor),
                    OUTPUT_NAMES
                ).use { results ->
                    val scores = (results[0] as OnnxTensor).floatBuffer
                    // Copies exactly batch × candCount floats; a shorter output throws
                    // BufferUnderflowException, which score turns into null.
                    FloatArray(batch * candCount).also(scores::get)
                }
            }
        }
    }

    private fun scoreWithPrefix(
        inputIds: Array<LongArray>,
        batch: Int,
        seqLen: Int,
        candIds: LongArray,
        candCount: Int
    ): FloatArray? {
        // With seqLen 1 the prefix is empty, and every row goes to the single-run path below.
        val prefixLen = seqLen - 1
        // A single row or an empty prefix skips the prefix comparison.
        if (batch > 1 && prefixLen > 0) {
            val first = inputIds[0]
            val identicalPrefixes = (1 until batch).all { row ->
                val current = inputIds[row]
                (0 until prefixLen).all { index -> current[index] == first[index] }
            }
            if (!identicalPrefixes) {
                // Rows are grouped by shared prefix and each group is run separately.
                val groups = LinkedHashMap<PrefixKey, MutableList<Int>>()
                for (row in 0 until batch) {
                    // Insertion order follows first appearance. E.g. with prefixLen 2, rows
                    // [1,2,9], [1,2,8] and [4,2,9] give groups [1,2] → rows 0 and 1, and [4,2] →
                    // row 2.
                    groups.getOrPut(PrefixKey(inputIds[row], prefixLen)) { ArrayList(2) }.add(row)
                }
                return synchronized(lock) {
                    if (closed.get()) return null
                    val result = FloatArray(batch * candCount)
                    // One 1-D candidate tensor is built once and shared by every group's run, and
                    // it is closed after the loop.
                    val candTensor = OnnxTensor.createTensor(
                        environment,
                        candBuffer.let { it ?: ReusableLongBuffer().also { b -> candBuffer = b } }
                            .acquire(candCount).apply {
                                put(candIds)
                                flip()
                            },
                        longArrayOf(candCount.toLong())
                    )
                    candTensor.use {
                        for ((prefix, rows) in groups) {
                            val group = rows.size
                            val flatPrefix = prefixBuffer.let { it ?: ReusableLongBuffer().also { b -> prefixBuffer = b } }
                                .acquire(prefixLen).apply {
                                    // Only the key row's first prefixLen tokens are copied; its
                                    // last token goes into branch_last_ids.
                                    if (prefixLen > 0) put(prefix.tokens, 0, prefixLen)
                                    flip()
                                }
                            val flatLast = branchLastBuffer.let { it ?: ReusableLongBuffer().also { b -> branchLastBuffer = b } }
                                .acquire(group).apply {
                                    // Last tokens are written in the group's row order, so output
                                    // row g belongs to rows[g].
                                    for (row in rows) put(inputIds[row][prefixLen])
                                    flip()
                                }
                            OnnxTensor.createTensor(
                                environment,
                                flatPrefix,
                                longArrayOf(prefixLen.toLong())
                            ).use { prefixTensor ->
                                OnnxTensor.createTensor(
                                    environment,
                                    flatLast,
                                    longArrayOf(group.toLong())
                                ).use { lastTensor ->
                                    session.run(
                                        mapOf(
                                            "prefix_ids" to prefixTensor,
                                            "branch_last_ids" to lastTensor,
                                            "cand_ids" to candTensor
                                        ),
                                        OUTPUT_NAMES
                                    ).use { results ->
                                        val scores = (results[0] as OnnxTensor).floatBuffer
                                        // Output row g is copied to offset rows[g] × candCount.
                                        // E.g. with candCount 4 and rows [0, 2], the second output
                                        // row fills indices 8 to 11.
                                        for (group in 0 until group) {
                                            scores.get(result, rows[group] * candCount, candCount)
                                        }
                                    }
                                }
                            }
                        }
                        // Each batch row belongs to exactly one group, so every slot of result has
                        // been written.
                        result
                    }
                }
            }
        }

        // All rows share row 0's prefix here, so one run covers the whole batch with each row's
        // last token.
        return synchronized(lock) {
            if (closed.get()) return null
            val flatCand = candBuffer.let { it ?: ReusableLongBuffer().also { b -> candBuffer = b } }
                .acquire(candCount).apply {
                    put(candIds)
                    flip()
                }
            val flatPrefix = prefixBuffer.let { it ?: ReusableLongBuffer().also { b -> prefixBuffer = b } }
                .acquire(prefixLen).apply {
                    if (prefixLen > 0) put(inputIds[0], 0, prefixLen)
                    flip()
                }
            val flatLast = branchLastBuffer.let { it ?: ReusableLongBuffer().also { b -> branchLastBuffer = b } }
                .acquire(batch).apply {
                    for (row in 0 until batch) put(inputIds[row][prefixLen])
                    flip()
                }
            OnnxTensor.createTensor(environment, flatPrefix, longArrayOf(prefixLen.toLong())).use { prefix ->
                OnnxTensor.createTensor(environment, flatLast, longArrayOf(batch.toLong())).use { last ->
                    OnnxTensor.createTensor(environment, flatCand, longArrayOf(candCount.toLong())).use { cand ->
                        session.run(
                            mapOf("prefix_ids" to prefix, "branch_last_ids" to last, "cand_ids" to cand),
                            OUTPUT_NAMES
                        ).use { results ->
                            val scores = (results[0] as OnnxTensor).floatBuffer
                            FloatArray(batch * candCount).also(scores::get)
                        }
                    }
                }
            }
        }
    }

    override fun close() {
        // Only the first caller proceeds, so repeated close calls do nothing.
        if (!closed.compareAndSet(false, true)) return
        // Taking the lock waits for any running inference before buffers are dropped and the
        // session is closed.
        synchronized(lock) {
            // Dropping the references lets the direct memory be reclaimed; later calls would see
            // the closed flag first.
            candBuffer?.also { it.buffer = null }?.let { candBuffer = null }
            branchLastBuffer?.also { it.buffer = null }?.let { branchLastBuffer = null }
            prefixBuffer?.also { it.buffer = null }?.let { prefixBuffer = null }
            inputBuffer?.also { it.buffer = null }?.let { inputBuffer = null }
            try {
                session.close()
            } catch (error: Throwable) {
                // Any other failure while closing the session is ignored.
                if (error is InterruptedException || error is ThreadDeath) throw error
            }
        }
    }

    companion object {
        /**
         * Only this output is requested, so results[0] is the candidate score tensor.
         */
        private val OUTPUT_NAMES = setOf("cand_log_probs")
    }
}
