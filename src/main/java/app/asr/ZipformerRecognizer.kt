/*
 * Turns 16 kHz PCM into text by streaming it through a filterbank front end, an ONNX encoder run
 * one chunk at a time, and a transducer search that calls separate decoder and joiner graphs.
 * ModelLoader.open checks the pack directory, reads the token table, builds decoding options from
 * engine hints, creates the three sessions with one shared options object, and derives the graph
 * specs it needs. Each StreamSession owns its feature buffer, search and text accumulator; the
 * encoder's state outputs from one chunk become the state inputs of the next. Callers push audio
 * any number of times and then call finish, which flushes the remaining chunks, returns the final
 * text and releases the stream. Stream calls take the recognizer's read lock and then the stream's
 * own monitor, so close cannot free a session that a stream is running.
 */
package app.asr

import ai.onnxruntime.NodeInfo
import ai.onnxruntime.OnnxJavaType
import ai.onnxruntime.OnnxTensor
import ai.onnxruntime.OrtEnvironment
import ai.onnxruntime.OrtException
import ai.onnxruntime.OrtSession
import ai.onnxruntime.TensorInfo
import app.asr.ModelFiles.ModelLocator
import voice.SpeechEngineOptions
import voice.SpeechHypothesis
import voice.SpeechMemoryReport
import voice.VoiceEngineFactory
import voice.VoiceException
import voice.VoiceKeyProvider
import voice.VoiceSession
import voice.VoiceStream
import java.io.File
import java.nio.FloatBuffer
import java.nio.IntBuffer
import java.nio.LongBuffer
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.withLock

/**
 * Streaming transducer recognizer over three ONNX sessions (encoder, decoder, joiner).
 *
 * Stream calls hold [lock]'s read side; [close] takes the write side, so the native
 * sessions are never closed while a stream is still running one of them.
 */
internal class ZipformerRecognizer private constructor(
    private val environment: OrtEnvironment,
    private val encoderSession: OrtSession,
    private val decoderSession: OrtSession,
    private val joinerSession: OrtSession,
    private val encoderSpec: EncoderSpec,
    private val decoderSpec: DecoderSpec,
    private val joinerSpec: JoinerSpec,
    private val tokenizer: TokenTable,
    private val decodeOptions: DecodingConfig,
    recognizerInfo: SpeechMemoryReport,
) : VoiceSession {

    /**
     * Shared by every stream of this recognizer; each stream wraps it in its own TextAccumulator,
     * so committed text and context stay per stream.
     */
    private val textFormatter = TextFormatter()
    private val info: SpeechMemoryReport = recognizerInfo
    override fun info(): SpeechMemoryReport = info
    /**
     * Fixed values that are not read from the model pack.
     */
    override fun sampleRate(): Int = 16000
    override fun maxDurationSeconds(): Int = 60

    /**
     * Set before close waits for the write lock, so running stream loops see isCancelled and stop
     * early instead of holding the read side through a long push.
     */
    @Volatile
    private var closed = false

    /** Read side: stream calls. Write side: close(). */
    private val lock = ReentrantReadWriteLock()
    /**
     * Makes close idempotent: a second call still waits for the write lock, then returns without
     * closing anything.
     */
    private val closeOnce = AtomicBoolean(false)
    /**
     * A concurrent set because streams add themselves on construction and remove themselves in
     * release, possibly from other threads; close releases whatever is still registered.
     */
    private val activeStreams: MutableSet<StreamSession> =
        Collections.newSetFromMap(ConcurrentHashMap())

    /**
     * Each call registers a new stream in activeStreams through its init block.
     */
    override fun newStream(): VoiceStream = StreamSession()

    override fun close() {
        closed = true
        lock.writeLock().withLock {
            if (!closeOnce.compareAndSet(false, true)) return
            // Iterates over a copy because release removes the stream from activeStreams. Holding
            // the write lock means no stream is inside pushAudio, finish or close at this point.
            for (stream in activeStreams.toList()) stream.release()
            for (session in listOf(encoderSession, decoderSession, joinerSession)) {
                try {
                    session.close()
                } catch (_: OrtException) {
                    // Best-effort native release; nothing actionable here.
                }
            }
        }
    }

    /** Loads the three graphs and the token table from a model pack directory. */
    internal object ModelLoader : VoiceEngineFactory, VoiceKeyProvider {
        override fun config(): IntRange = IntRange(1, 1)

        /** Describes each graph input by name, shape and element type. */
        fun describeInputs(inputs: Map<String, NodeInfo>): ArrayList<StateEntry> {
            val described = ArrayList<StateEntry>(inputs.size)
            for ((name, node) in inputs) {
                val tensorInfo = node.info as? TensorInfo
                val shape = tensorInfo?.shape ?: LongArray(0)
                val type = when (tensorInfo?.type) {
                    OnnxJavaType.FLOAT -> ElementType.FLOAT
                    OnnxJavaType.INT64 -> ElementType.INT64
                    OnnxJavaType.INT32 -> ElementType.INT32
                    else -> ElementType.OTHER
                }
                described.add(StateEntry(name, shape, type))
            }
            return described
        }

        override fun validatePack(modelDir: File): String? = null

        /**
         * Any failure after the first session is created closes every session created so far
         * before the error propagates, so a failed open leaves no native sessions behind.
         */
        override fun open(modelDir: File, options: SpeechEngineOptions): VoiceSession {
            val openStartedAt = System.nanoTime()
            // A null listing, which File.list returns for a non-directory or on an I/O error,
            // becomes an empty list and then goes through the same missing-file check.
            val visible = modelDir.list()?.toList().orEmpty()
            val missing = ModelLocator.findModelFiles(visible)
            if (missing.isNotEmpty()) {
                throw VoiceException("VietNote pack is missing $missing", null)
            }
            // The !! depends on the empty missing list above meaning that a file exists for each
            // of the three roles.
            val encoderFile = ModelLocator.findModelFile(visible, "encoder")!!
            val decoderFile = ModelLocator.findModelFile(visible, "decoder")!!
            val joinerFile = ModelLocator.findModelFile(visible, "joiner")!!
            // The token table is read before any native session exists, so a bad table fails the
            // open without anything to close.
            val tokens = try {
                TokenTable.VocabLoader.load(File(modelDir, "tokens.txt"))
            } catch (error: Exception) {
                throw VoiceException("Unreadable tokens.txt: ${error.message}", error)
            }
            val hints = options.engineHints
            // Beam search is used only when the hint equals this exact value; any other value or
            // no hint selects the greedy search.
            val beamOn = hints[HINT_DECODING] == VALUE_DECODING_BEAM_SEARCH
            // Parsed width is clamped to 1..MAX_BEAM: "12" gives 8, "0" gives 1, and a missing or
            // non-numeric hint gives DEFAULT_BEAM (4).
            val searchWidth = hints[HINT_BEAM_SIZE]?.toIntOrNull()?.coerceIn(1, MAX_BEAM) ?: DEFAULT_BEAM
            // NaN, infinite or out-of-range values fall back to 0: "1.5" stays 1.5, while "25" and
            // "-1" both become 0.
            val blankPenalty = hints[HINT_BLANK_PENALTY]?.toFloatOrNull()?.takeIf { value ->
                value.isFinite() && value in BLANK_PENALTY_RANGE
            } ?: 0f
            val decodeOptions = DecodingConfig(blankPenalty, searchWidth, beamOn)
            // A request for 4 threads becomes 2, and 0 becomes 1.
            val threads = options.threads.coerceIn(1, MAX_THREADS)
            val providers = listOf("CPU")
            // These entries turn off thread spinning, which the runtime summary string below
            // reports as "spin off".
            val sessionEntries = linkedMapOf(
                "session.intra_op.allow_spinning" to "0",
                "session.inter_op.allow_spinning" to "0",
            )
            // getEnvironment returns the process-wide shared environment. close() never closes it
            // and closes only the sessions.
            val environment = OrtEnvironment.getEnvironment()
            // Each session is added as soon as it is created so that the catch below can close the
            // partial set.
            val createdSessions = ArrayList<OrtSession>(3)
            try {
                // The options object is closed when this block exits, on the return path as well
                // as on a throw.
                OrtSession.SessionOptions().use { session ->
                    session.setOptimizationLevel(OrtSession.SessionOptions.OptLevel.valueOf("ALL_OPT"))
                    session.setIntraOpNumThreads(threads)
                    session.setInterOpNumThreads(1)
                    for (entry in sessionEntries.entries) {
                        session.addConfigEntry(entry.key, entry.value)
                    }
                    val encoderSession = environment.createSession(File(modelDir, encoderFile).path, session)
                    createdSessions.add(encoderSession)
                    val decoderSession = environment.createSession(File(modelDir, decoderFile).path, session)
                    createdSessions.add(decoderSession)
                    val joinerSession = environment.createSession(File(modelDir, joinerFile).path, session)
                    createdSessions.add(joinerSession)
                    // Spec errors from the encoder are reported as "Unsupported encoder". Decoder
                    // and joiner spec errors reach the generic catch instead.
                    val encoderSpec = try {
                        EncoderSpec.create(
                            describeInputs(encoderSession.inputInfo),
                            encoderSession.outputNames.toList(),
                            encoderSession.metadata.customMetadata,
                        )
                    } catch (error: IllegalArgumentException) {
                        throw VoiceException("Unsupported encoder: ${error.message}", error)
                    }
                    val decoderSpec = DecoderSpec.create(
                        describeInputs(decoderSession.inputInfo),
                        decoderSession.outputNames.toList(),
                        decoderSession.metadata.customMetadata,
                    )
                    val joinerSpec = JoinerSpec.create(
                        describeInputs(joinerSession.inputInfo),
                        joinerSession.outputNames.toList(),
                    )
                    // Takes the vocabulary size from the last axis of the joiner's logit output. A
                    // symbolic axis reports -1, and a missing output gives -1, so the check below
                    // is skipped and the token count is used. For example, a declared 500 with 501
                    // tokens fails the open.
                    val declaredVocab = (joinerSession.outputInfo[joinerSpec.logitName]?.info as? TensorInfo)
                        ?.shape?.lastOrNull() ?: -1L
                    val tokenArray = tokens.tokens
                    if (declaredVocab > 0L && declaredVocab != tokenArray.size.toLong()) {
                        throw VoiceException(
                            "tokens.txt has ${tokenArray.size} tokens but the joiner emits $declaredVocab",
                            null,
                        )
                    }
                    val vocab = if (declaredVocab > 0L) declaredVocab.toInt() else tokenArray.size
                    // Total size in bytes of the four pack files, reported through
                    // SpeechMemoryReport.
                    val packageSize = listOf(encoderFile, decoderFile, joinerFile, "tokens.txt")
                        .sumOf { File(modelDir, it).length() }
                    // decodeMs is the time spent in open, measured from openStartedAt, in
                    // milliseconds.
                    val decodeMs = (System.nanoTime() - openStartedAt) / 1_000_000
                    val runtime = providers.joinToString("+") + " EP, " + threads + " threads, ALL_OPT, spin off"
                    // The human-readable summary of chunk sizes, vocabulary, decoder context,
                    // runtime settings and search mode.
                    val topology = "vietnote-zipformer ${encoderSpec.states.size} states, T ${encoderSpec.chunkLength}/" +
                        "${encoderSpec.chunkShift}, vocab $vocab, context ${decoderSpec.contextSize}, " +
                        "$runtime, ${decodeOptions.describe()}"
                    return ZipformerRecognizer(
                        environment = environment,
                        encoderSession = encoderSession,
                        decoderSession = decoderSession,
                        joinerSession = joinerSession,
                        encoderSpec = encoderSpec,
                        decoderSpec = decoderSpec,
                        joinerSpec = joinerSpec,
                        tokenizer = tokens,
                        decodeOptions = decodeOptions,
                        recognizerInfo = SpeechMemoryReport(packageSize, decodeMs, topology),
                    )
                }
            } catch (error: Exception) {
                // This path runs only on failure, because a successful open returns from inside
                // the try. runCatching keeps one failed close from skipping the others.
                for (created in createdSessions) {
                    runCatching { created.close() }
                }
                // VoiceExceptions already carry a specific message, so only other errors are
                // wrapped.
                if (error is VoiceException) throw error
                throw VoiceException("Could not load the VietNote graphs: ${error.message}", error)
            }
        }

        /**
         * Returns the missing names joined by commas, or null when nothing is missing.
         */
        override fun missingFiles(names: Set<String>): String? =
            ModelLocator.findModelFiles(names).takeIf { it.isNotEmpty() }?.joinToString(", ")

        /**
         * Accepts any hints; open clamps or ignores bad values instead of rejecting them.
         */
        override fun validateHints(hints: LinkedHashMap<String, String>): String? = null

        override fun name(): String = "vietnote-zipformer"
    }

    /**
     * One live recognition pass. Owns the feature buffer, the initial state tensors
     * and, once a chunk has run, the previous chunk's encoder result whose outputs
     * feed the next chunk's states.
     */
    private inner class StreamSession : VoiceStream {
        /**
         * Feature buffer sized from the encoder spec; tryPopFrame and drainFeatures hand out whole
         * chunks of chunkLength frames with featureDim bins each.
         */
        private val featureBuffer = OnlineFbank(
            OnlineFbank.Options(numMelBins = encoderSpec.featureDim, chunkFrames = encoderSpec.chunkLength, stepFrames = encoderSpec.chunkShift)
        )
        /**
         * Reused for every chunk. For example, 45 frames of 80 bins need 3600 floats.
         */
        private val chunkBuffer = FloatArray(encoderSpec.chunkLength * encoderSpec.featureDim)
        /**
         * Holds one encoder output frame. It is resized on the first chunk, and again only if the
         * output width changes.
         */
        private var encoderFrame = FloatArray(0)

        /** Zeroed per-state tensors, used only until the first chunk's run produces a result. */
        private var states: HashMap<String, OnnxTensor>? = null
        /**
         * Outputs of the last encoder run. Its state tensors are the next chunk's inputs, so it
         * must stay open until that run has finished.
         */
        private var result: OrtSession.Result? = null

        @Volatile
        private var cancelled = false
        /**
         * Set by finish; any pushAudio after that releases the stream and returns null.
         */
        private var flushing = false
        private var released = false
        /**
         * Cached so that a second finish returns the same hypothesis without encoding again.
         */
        private var finalResult: SpeechHypothesis? = null

        /**
         * Both searches share the joiner runner and the same SearchOptions and receive every
         * encoder frame through accept.
         */
        private val encoderOutput: DecoderOutput =
            if (decodeOptions.modifiedBeam) BeamSearchDecoder(joinerRunner, beamSearch)
            else GreedySearch(joinerRunner, beamSearch)
        private val formatter = TextAccumulator(textFormatter)

        init {
            activeStreams.add(this)
        }

        /**
         * FloatBuffer, LongBuffer and IntBuffer.allocate give zero-filled buffers, so every state
         * starts at zero in the shape its binding declares. If any tensor cannot be made, the ones
         * already created are closed before the error is rethrown.
         */
        fun initializeStates(): HashMap<String, OnnxTensor> {
            val created = HashMap<String, OnnxTensor>(encoderSpec.states.size * 2)
            try {
                for (binding in encoderSpec.states) {
                    val tensor = when (binding.dataType) {
                        ElementType.FLOAT -> OnnxTensor.createTensor(environment, FloatBuffer.allocate(binding.count), binding.dimensions)
                        ElementType.INT64 -> OnnxTensor.createTensor(environment, LongBuffer.allocate(binding.count), binding.dimensions)
                        ElementType.INT32 -> OnnxTensor.createTensor(environment, IntBuffer.allocate(binding.count), binding.dimensions)
                        ElementType.OTHER -> throw VoiceException("unsupported state type for ${binding.name}", null)
                    }
                    created[binding.name] = tensor
                }
            } catch (error: Throwable) {
                for (tensor in created.values) {
                    runCatching { tensor.close() }
                }
                throw error
            }
            return created
        }

        /**
         * Takes the read lock and then this stream's monitor, the same order finish uses. Returns
         * a partial hypothesis only when at least one chunk was encoded, and null otherwise.
         */
        override fun pushAudio(pcm: FloatArray): SpeechHypothesis? {
            lock.read { synchronized(this) {
                // After the recognizer has closed, the stream was already released by close(), so
                // it returns without touching native state.
                if (closed) return null
                if (isCancelled || flushing) {
                    release()
                    return null
                }
                featureBuffer.pushSamples(pcm)
                var encoded = false
                // Encodes every complete chunk now available; if one push supplies enough audio
                // for two chunks, both run and one hypothesis is returned.
                while (!isCancelled && featureBuffer.tryPopFrame(chunkBuffer)) {
                    encodeChunk(chunkBuffer)
                    encoded = true
                }
                // Cancellation during the loop releases the stream, so the caller gets nothing
                // further from it.
                if (isCancelled) {
                    release()
                    return null
                }
                return if (encoded) buildResult(isFinal = false) else null
            } }
        }

        /**
         * Runs the encoder on one chunk, carries its state outputs forward, and feeds each output
         * frame to the search. Input tensors are closed on every path.
         */
        internal fun encodeChunk(frames: FloatArray) {
            // After release the state tensors are gone, so the encoder cannot be fed a consistent
            // state.
            if (released) throw VoiceException("VietNote session already released", null)
            // The tensor wraps the caller's array in shape [1, chunkLength, featureDim] without
            // copying it, so the array must not change until the run ends.
            val chunkTensor = OnnxTensor.createTensor(
                environment,
                FloatBuffer.wrap(frames, 0, encoderSpec.chunkLength * encoderSpec.featureDim),
                longArrayOf(1, encoderSpec.chunkLength.toLong(), encoderSpec.featureDim.toLong()),
            )
            var chunkLens: OnnxTensor? = null
            val outputs = try {
                try {
                    // Room for the states plus the chunk input and the optional length input.
                    val inputs = HashMap<String, OnnxTensor>(encoderSpec.states.size + 2)
                    inputs[encoderSpec.inputName] = chunkTensor
                    val lensName = encoderSpec.lensName
                    if (lensName != null) {
                        // The length input, when the graph has one, always holds the full
                        // chunkLength, because only whole chunks reach here.
                        val lens = OnnxTensor.createTensor(
                            environment, LongBuffer.wrap(longArrayOf(encoderSpec.chunkLength.toLong())), longArrayOf(1)
                        )
                        chunkLens = lens
                        inputs[lensName] = lens
                    }
                    // The first chunk feeds zeroed states; later chunks feed the previous run's state outputs.
                    val previous = result
                    // Zero states are created lazily on the first chunk and kept in states until a
                    // run succeeds.
                    val initial = if (previous == null) {
                        states ?: initializeStates().also { states = it }
                    } else {
                        null
                    }
                    for (binding in encoderSpec.states) {
                        val tensor = if (previous != null) {
                            // The state input named by binding.name is fed from the output named
                            // by binding.kind in the previous run.
                            previous.get(binding.kind).orElse(null) as? OnnxTensor
                                ?: throw VoiceException("encoder output ${binding.kind} missing", null)
                        } else {
                            initial!!.getValue(binding.name)
                        }
                        inputs[binding.name] = tensor
                    }
                    encoderSession.run(inputs)
                } catch (error: OrtException) {
                    throw VoiceException("VietNote encoder step failed: ${error.message}", error)
                }
            } catch (error: Throwable) {
                chunkTensor.close()
                chunkLens?.close()
                throw error
            }
            chunkTensor.close()
            chunkLens?.close()
            // The new result now carries the states, so the previous result and the initial tensors can go.
            result?.close()
            result = outputs
            // The zero states are only needed for the first successful run and are closed after
            // it.
            states?.values?.forEach { it.close() }
            states = null
            val tensor = outputs.get(encoderSpec.outputName).orElse(null) as? OnnxTensor
                ?: throw VoiceException("encoder produced no ${encoderSpec.outputName}", null)
            val dims = tensor.info.shape
            val dim = dims.last().toInt()
            if (dim <= 0) throw VoiceException("encoder output dim $dim", null)
            // Every axis except the last counts frames; for example, shape [1, 8, 512] holds 4096
            // floats, which gives 8 frames of width 512.
            val frameCount = (dims.fold(1L, Long::times) / dim).toInt()
            if (encoderFrame.size != dim) encoderFrame = FloatArray(dim)
            // Each get copies dim floats and advances the buffer, so frames are read in order.
            val cursor = tensor.floatBuffer
            for (frame in 0 until frameCount) {
                try {
                    // An early return leaves the remaining frames unsearched, although the encoder
                    // state has already advanced past this chunk.
                    if (isCancelled) return
                    cursor.get(encoderFrame, 0, dim)
                    encoderOutput.accept(encoderFrame)
                } catch (error: OrtException) {
                    throw VoiceException("VietNote decoder/joiner failed: ${error.message}", error)
                }
            }
        }

        /**
         * Only raises the flag; the stream is released by the next pushAudio or finish, or inside
         * a running loop when it checks isCancelled.
         */
        override fun cancel() {
            cancelled = true
        }

        /**
         * Sets the flag first so that a push running on another thread stops soon. release
         * synchronizes on this stream, so it waits for that push to leave its monitor. When the
         * recognizer is already closed, close() has released this stream.
         */
        override fun close() {
            cancelled = true
            lock.read {
                if (!closed) release()
            }
        }

        /**
         * A closed recognizer counts as a cancelled stream for every loop check.
         */
        private val isCancelled: Boolean
            get() = cancelled || closed

        /**
         * Formats the decoded words. While streaming, words up to a point that splitting
         * cannot change are committed, so later updates only reformat the tail.
         */
        internal fun buildResult(isFinal: Boolean): SpeechHypothesis {
            val search = encoderOutput
            // Decodes all tokens so far into words. The search's count() marks how many leading
            // tokens it treats as settled.
            val ids = search.getTokens()
            val words = tokenizer.decode(ids.size, ids)
            // When not final, only the settled tokens are decoded and their last word is dropped,
            // because it may still grow; settled tokens forming 5 words give 4 stable words.
            val stableWords = if (isFinal) {
                words.size
            } else {
                maxOf(0, tokenizer.decode(search.count().coerceIn(0, ids.size), ids).size - 1)
            }
            val accumulator = formatter
            // Clamped because the decoded word list can be shorter than the index committed
            // earlier.
            val start = minOf(accumulator.committedIndex, words.size)
            val wordFormatter = accumulator.textFormatter
            // The final text formats every uncommitted word with the saved context and appends it
            // to the committed text. The word count covers the whole text.
            if (isFinal) {
                val text = TextAccumulator.join(
                    accumulator.committedText,
                    wordFormatter.format(words.subList(start, words.size).joinToString(" "), accumulator.context),
                )
                return SpeechHypothesis(text, SpeechHypothesis.WordSplitter.split(text).size, true)
            }
            val stable = stableWords.coerceIn(0, words.size)
            if (stable > accumulator.committedIndex) {
                val pending = words.subList(accumulator.committedIndex, words.size)
                // The boundary is never placed among the last four stable words; with 10 stable
                // words it can be at most 6.
                val limit = stable - 4
                val committed = accumulator.committedIndex
                // Count of stable words inside pending, relative to committedIndex.
                var stableInPending = (stable - committed).coerceIn(0, pending.size)
                // tokens and owners are parallel: owners[i] is the index in pending of the word
                // that produced tokens[i].
                val tokens = ArrayList<TextFormatter.Token>(pending.size + 4)
                val owners = ArrayList<Int>(pending.size + 4)
                for ((index, word) in pending.withIndex()) {
                    for (token in TextFormatter.tokenize(word)) {
                        tokens.add(token)
                        owners.add(index)
                    }
                }
                val options = wordFormatter.options
                // When convertNumbers returns a value, it is used below as a token index that
                // further caps how far the stable point can reach.
                val openSpan = if (options.numbersEnabled) {
                    wordFormatter.convertNumbers(tokens, owners, stableInPending)
                } else {
                    null
                }
                // Number of tokens that belong to stable words.
                var stableTokens = owners.count { it < stableInPending }
                val numbers = options.numbersEnabled
                // A linking word at the edge stays with what follows it.
                if (numbers && stableTokens > 0 &&
                    tokens[stableTokens - 1].normalized in TextFormatter.LINKING_WORDS
                ) {
                    stableTokens--
                }
                // Token index at which a split is allowed. Without number formatting it simply
                // backs off four tokens, so 10 stable tokens give 6.
                val cut = if (numbers) wordFormatter.safeSplitIndex(stableTokens, tokens) else maxOf(0, stableTokens - 4)
                // A cut at or before the first token leaves nothing to commit. A cut past the last
                // token keeps the earlier word count.
                if (cut <= 0) {
                    stableInPending = 0
                } else if (cut < owners.size) {
                    stableInPending = owners[cut]
                }
                if (openSpan != null) {
                    val spanCut = if (numbers) wordFormatter.safeSplitIndex(openSpan, tokens) else maxOf(0, openSpan - 4)
                    stableInPending = minOf(stableInPending, owners[spanCut])
                }
                // Absolute word index of the first split to try, capped by limit.
                var boundary = minOf(limit, committed + stableInPending)
                if (boundary > accumulator.committedIndex) {
                    // Formatting of the whole pending tail; a split is accepted only if it
                    // reproduces this text exactly.
                    val expected = wordFormatter.format(pending.joinToString(" "), accumulator.context)
                    var attempts = 0
                    // Walks the boundary back one word at a time, up to 24 tries, until a split is
                    // accepted or the committed index is reached.
                    while (boundary > accumulator.committedIndex && attempts < 24) {
                        attempts++
                        val normalized = TextFormatter.normalize(words[boundary].trim())
                        // words[boundary] is the first word after the split. The stem drops
                        // trailing punctuation so that words ending in punctuation still match the
                        // stem lists.
                        val stem = normalized.trimEnd { it in ",.!?;:\u2026" }
                        // Words in any of these lists attach to what comes before them, so no
                        // split is allowed in front of them.
                        val splittable = if (
                            normalized in TextFormatter.HOLD_WORDS ||
                            normalized in TextFormatter.MAGNITUDE_WORDS ||
                            normalized in TextFormatter.CONTINUATION_WORDS ||
                            normalized in TextFormatter.OPERATOR_WORDS ||
                            stem in TextFormatter.HOLD_STEMS ||
                            stem in TextFormatter.CLOSING_STEMS ||
                            normalized == "%" ||
                            normalized in TextFormatter.SEPARATOR_WORDS ||
                            normalized in TextFormatter.LINKING_WORDS ||
                            normalized in TextFormatter.DECIMAL_WORDS ||
                            normalized == "ch\u1ea5m" ||
                            (options.extendedWords && normalized in TextFormatter.OPTIONAL_HOLD_WORDS)
                        ) {
                            false
                        } else {
                            // The words just before the boundary may still bind to the one after it.
                            val before = TextFormatter.tokenize(
                                words.subList(maxOf(0, boundary - 8), boundary).joinToString(" ")
                            )
                            val heldByPrevious = if (before.isEmpty()) {
                                false
                            } else {
                                val count = before.size
                                val lastToken = before[count - 1]
                                val last = lastToken.normalized
                                val previous = if (count >= 2) before[count - 2].normalized else ""
                                val afterNumber = count >= 2 && TextFormatter.isNumeric(before[count - 2])
                                if (lastToken.kind == TextFormatter.TokenKind.DIGITS ||
                                    last in TextFormatter.NUMBER_WORDS ||
                                    (last in TextFormatter.MAGNITUDE_WORDS && afterNumber) ||
                                    (last == "ch\u1ea5m" && afterNumber) ||
                                    (last == "k\u00e9m" && previous == "gi\u1edd") ||
                                    last in TextFormatter.ORDINAL_WORDS ||
                                    last == "th\u1ee9"
                                ) {
                                    true
                                } else if ((last == "s\u1ed1" && previous in TextFormatter.NUMBER_LABELS) ||
                                    (last == "l\u00e0" && previous == "s\u1ed1" && count >= 3 &&
                                        before[count - 3].normalized in TextFormatter.NUMBER_LABELS) ||
                                    last in TextFormatter.LINKING_WORDS
                                ) {
                                    true
                                } else {
                                    "$previous $last" in TextFormatter.HOLD_BIGRAMS ||
                                        (options.extendedWords && last in TextFormatter.OPTIONAL_HOLD_WORDS)
                                }
                            }
                            !heldByPrevious
                        }
                        if (splittable) {
                            // Formats the candidate committed part with the current context.
                            val part = words.subList(accumulator.committedIndex, boundary).joinToString(" ")
                            val formatted = wordFormatter.format(part, accumulator.context)
                            val context = accumulator.context
                            // With number formatting on, every token is converted (null owners, no
                            // stable limit) so that the new context holds the same token texts the
                            // formatter would produce.
                            var partTokens: List<TextFormatter.Token> = TextFormatter.tokenize(part)
                            if (numbers) {
                                val converted = partTokens.toMutableList()
                                wordFormatter.convertNumbers(converted, null, Int.MAX_VALUE)
                                partTokens = converted
                            }
                            // Keeps only the last CONTEXT_SIZE token texts as context for the text
                            // after the boundary.
                            val newContext = (context + partTokens.map { it.text }).takeLast(TextFormatter.CONTEXT_SIZE)
                            val rest = wordFormatter.format(
                                words.subList(boundary, words.size).joinToString(" "),
                                newContext,
                            )
                            // Commit only if splitting here formats exactly like the unsplit text.
                            if (formatted.isNotEmpty() && TextAccumulator.join(formatted, rest) == expected) {
                                // Commits the part and advances the index and context together, so
                                // the next call starts formatting at boundary.
                                accumulator.committedText = TextAccumulator.join(accumulator.committedText, formatted)
                                accumulator.committedWords = SpeechHypothesis.WordSplitter.split(accumulator.committedText).size
                                accumulator.committedIndex = boundary
                                accumulator.context = newContext
                                break
                            }
                        }
                        boundary--
                    }
                }
            }
            // A partial hypothesis reports committedWords as its word count, not the count of the
            // whole text.
            val from = minOf(accumulator.committedIndex, words.size)
            val text = wordFormatter.format(words.subList(from, words.size).joinToString(" "), accumulator.context)
            return SpeechHypothesis(TextAccumulator.join(accumulator.committedText, text), accumulator.committedWords, false)
        }

        /**
         * Idempotent. It frees only this stream's tensors and registration and never touches the
         * shared sessions. It synchronizes on the same monitor that pushAudio and finish take.
         */
        @Synchronized
        internal fun release() {
            if (released) return
            released = true
            result?.close()
            result = null
            states?.values?.forEach { tensor ->
                runCatching { tensor.close() }
            }
            states = null
            activeStreams.remove(this)
        }

        /**
         * Returns an empty final hypothesis when the recognizer is closed or the stream is
         * cancelled.
         */
        override fun finish(): SpeechHypothesis {
            var hypothesis = SpeechHypothesis("", 0, true)
            lock.read { synchronized(this) {
                if (!closed) {
                    if (isCancelled) {
                        release()
                        hypothesis = SpeechHypothesis("", 0, true)
                    } else {
                        // A repeated finish after a successful one returns the cached text, since
                        // the stream is already released.
                        val cached = finalResult
                        if (cached != null) {
                            hypothesis = cached
                        } else {
                            // Marked before flushing so that pushAudio cannot add audio during or
                            // after finish.
                            flushing = true
                            try {
                                // Each remaining chunk is encoded before the final text is built;
                                // cancellation stops the flush and yields empty text.
                                for (chunk in featureBuffer.drainFeatures()) {
                                    if (isCancelled) break
                                    encodeChunk(chunk)
                                }
                                hypothesis = if (isCancelled) {
                                    SpeechHypothesis("", 0, true)
                                } else {
                                    buildResult(isFinal = true).also { finalResult = it }
                                }
                            } finally {
                                // Release runs even if encoding throws. The final text is built
                                // before it, and building it reads only the search state, not the
                                // encoder tensors.
                                release()
                            }
                        }
                    }
                }
            } }
            return hypothesis
        }
    }

    private companion object {
        /**
         * Used when the beam_size hint is missing or not a number.
         */
        const val DEFAULT_BEAM = 4
        const val MAX_BEAM = 8
        const val MAX_THREADS = 2

        const val HINT_DECODING = "decoding"
        const val HINT_BEAM_SIZE = "beam_size"
        const val HINT_BLANK_PENALTY = "blank_penalty"
        const val VALUE_DECODING_BEAM_SEARCH = "modified_beam_search"
        /**
         * Blank penalties outside this range are replaced by 0 in open.
         */
        val BLANK_PENALTY_RANGE = 0f..20f

        const val EPSILON_SEED = 2031
    }

    /** Runs the decoder and joiner graphs for the search. */
    private val joinerRunner = JoinerRunner()
    /**
     * Built once per recognizer and shared by all streams' searches. Streams are only created
     * after construction, so these properties are initialized before any stream uses them.
     */
    private val beamSearch = SearchOptions(tokenizer.blankId, tokenizer.unkId, decodeOptions.blankPenalty, decodeOptions.beamSize, 8)
    private inner class JoinerRunner : EmbeddingProcessor {
        override fun dim(): Int = decoderSpec.contextSize

        // Runs the decoder on the last contextSize token ids, as int32 or int64 to match the
        // decoder input spec. copyOf pads a shorter context with zeros.
        override fun toFloats(context: LongArray): FloatArray {
            val width = decoderSpec.contextSize
            val values: OnnxTensor = if (decoderSpec.int32Input) {
                val ints = IntArray(width) { context[it].toInt() }
                OnnxTensor.createTensor(environment, IntBuffer.wrap(ints), longArrayOf(1, width.toLong()))
            } else {
                val longs = context.copyOf(width)
                OnnxTensor.createTensor(environment, LongBuffer.wrap(longs), longArrayOf(1, width.toLong()))
            }
            values.use {
                // The output values are copied into a fresh array before the result is closed, so
                // the returned floats outlive the native tensors. If the named output is absent,
                // the first output is used.
                decoderSession.run(mapOf(decoderSpec.inputName to it)).use { outputs ->
                    val out = outputs.get(decoderSpec.outputName).orElse(null) as? OnnxTensor
                        ?: outputs.get(0) as OnnxTensor
                    val buffer = out.floatBuffer
                    return FloatArray(buffer.remaining()).also { buffer.get(it) }
                }
            }
        }

        /** Batched when the joiner's batch axis is symbolic. */
        override fun collect(encFrame: FloatArray, decoders: List<FloatArray>): List<FloatArray> {
            if (!joinerSpec.dynamicFirstDim && decoders.size != 1) return decoders.map { joinBatch(listOf(it), encFrame)[0] }
            return joinBatch(decoders, encFrame)
        }

        override fun transform(encFrame: FloatArray, decFrame: FloatArray): FloatArray =
            joinBatch(listOf(decFrame), encFrame)[0]

        // Repeats the encoder frame once per row and stacks the decoder vectors using the first
        // vector's width, then splits the logits evenly across rows: 4 rows and 2000 floats give
        // 500 per row.
        fun joinBatch(decFrames: List<FloatArray>, encFrame: FloatArray): ArrayList<FloatArray> {
            val batch = decFrames.size
            val encoderStride = encFrame.size
            val decoderStride = decFrames[0].size
            val enc = FloatArray(batch * encoderStride).also { repeat(batch) { row -> encFrame.copyInto(it, row * encoderStride) } }
            val dec = FloatArray(batch * decoderStride).also { buffer ->
                decFrames.forEachIndexed { row, vector -> vector.copyInto(buffer, row * decoderStride, 0, decoderStride) }
            }
            // Both input tensors and the outputs are closed when the blocks exit, including on the
            // return path.
            OnnxTensor.createTensor(environment, FloatBuffer.wrap(enc), longArrayOf(batch.toLong(), encoderStride.toLong())).use { encTens ->
                OnnxTensor.createTensor(environment, FloatBuffer.wrap(dec), longArrayOf(batch.toLong(), decoderStride.toLong())).use { decTens ->
                    joinerSession.run(mapOf(joinerSpec.encoderOutputName to encTens, joinerSpec.decoderOutputName to decTens)).use { outputs ->
                        val out = outputs.get(joinerSpec.logitName).orElse(null) as? OnnxTensor
                            ?: outputs.get(0) as OnnxTensor
                        val buffer = out.floatBuffer
                        val width = buffer.remaining() / batch
                        val rows = ArrayList<FloatArray>(batch)
                        repeat(batch) {
                            val row = FloatArray(width)
                            buffer.get(row)
                            rows.add(row)
                        }
                        return rows
                    }
                }
            }
        }
    }
}
