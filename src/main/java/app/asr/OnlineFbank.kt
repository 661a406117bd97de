package app.asr

import java.util.Arrays
import java.util.Random
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min

class OnlineFbank(private val options: Options = Options()) {
    /** Streaming fbank options.  All fields are immutable post-init. */
    data class Options(
        val sampleRate: Int = 16000,
        val frameLengthSamples: Int = 400,    // 25 ms
        val frameShiftSamples: Int = 160,     // 10 ms
        val fftSize: Int = 512,
        val numMelBins: Int = 80,
        val lowFreq: Float = 20f,
        val highFreq: Float = 7600f,
        val preemphCoeff: Float = 0.97f,
        val removeDcOffset: Boolean = true,
        val dither: Float = 0f,
        val snipEdges: Boolean = false,
        /** Number of feature frames per emitted chunk. */
        val chunkFrames: Int = 77,
        /** Step size (frames) between chunks. */
        val stepFrames: Int = 64,
    ) {
        init {
            // MelBanks rejects any filter that covers no FFT bin, so the upper bound on numMelBins
            // also depends on fftSize.
            require(numMelBins in 3..256) { "numMelBins" }
            // stepFrames must not exceed chunkFrames, so no frame is skipped between chunks.
            require(chunkFrames >= 1 && stepFrames in 1..chunkFrames) { "chunk/step frames" }
        }
    }

    /* -------------------- Window + Mel filters, fixed at construction -------------------- */

    private val frameLength = options.frameLengthSamples
    private val frameShift = options.frameShiftSamples
    private val fftSize = options.fftSize
    private val numMelBins = options.numMelBins
    private val chunkFrames = options.chunkFrames
    private val stepFrames = options.stepFrames

    // Povey window, length = frameLength.
    private val window: FloatArray = run {
        // The window divides by frameLength - 1, so at least two samples are needed.
        require(frameLength >= 2)
        val step = 2.0 * Math.PI / (frameLength - 1)
        FloatArray(frameLength) { i ->
            val x = i * step
            val tmp = 0.5 - 0.5 * kotlin.math.cos(x)
            // This is a Hann window raised to the power 0.85.
            Math.pow(tmp, 0.85).toFloat()
        }
    }

    // Mel filterbank: numMelBins sparse rows over the first fftSize/2 FFT bins.
    private val melBanks = MelBanks(options)

    // FFT workspace (single instance reused; not thread-safe).
    private val fft = Fft(fftSize)

    /* -------------------- Streaming state -------------------- */

    // Sample accumulation buffer. Holds samples that have not yet been used up to the
    // farthest end of the frames we still need. Index 0 corresponds to absolute sample
    // index `bufferOffset`.
    private var buffer: FloatArray = FloatArray(frameLength * 8)
    private var bufferLength: Int = 0
    private var bufferOffset: Long = 0L

    // Total number of samples received so far (including end padding).
    private var totalSamples: Long = 0L
    private var inputFinished: Boolean = false
    // Stream length at end of input. -1 = unknown.
    private var endPosition: Long = -1L

    // Number of feature frames produced so far.
    private var framesComputed: Int = 0

    // Per-chunk output FIFO. Each popped chunk holds exactly `chunkFrames * numMelBins`
    // log-mel floats. Backed by a long float array to amortise allocations.
    private var outputBuffer: FloatArray = FloatArray(min(chunkFrames + stepFrames, 512) * numMelBins * 2)
    /**
     * With the defaults the buffer holds min(141, 512) * 80 * 2 = 22560 floats.
     */
    private var readIndex: Int = 0          // index of next feature frame to pop
    private var pendingFrames: Int = 0       // number of feature frames in the FIFO
    private var framesPopped: Int = 0

    // Optional Gaussian dither sampler (off by default; dither == 0).
    private val random: Random? = if (options.dither != 0f) Random(0L) else null

    /* -------------------- Public API -------------------- */

    /** Append new samples. Samples are in [-1, 1]. */
    fun pushSamples(samples: FloatArray) = pushSamples(samples, 0, samples.size)

    /** Append a slice of samples. */
    fun pushSamples(samples: FloatArray, start: Int, count: Int) {
        require(count >= 0 && start + count <= samples.size) { "count $count of ${samples.size}" }
        // After drainFeatures, further pushes are ignored.
        if (inputFinished) return
        if (count == 0) return
        ensureCapacity(count)
        System.arraycopy(samples, start, buffer, bufferLength, count)
        bufferLength += count
        totalSamples += count.toLong()
        // Pull any new full frames now.
        computeFrames()
    }

    /** Signal end of stream. Triggers final flush of partial chunk. */
    fun drainFeatures(): List<FloatArray> {
        if (!inputFinished) {
            // endPosition is captured before the zero padding, so the padded samples do not count
            // toward the stream length.
            endPosition = totalSamples
        }
        // Zero-pad 32 frame shifts past the end before flushing.
        if (!inputFinished && totalSamples > 0) {
            // This appends 32 * 160 = 5120 zero samples while the stream is still unfinished.
            // Frames that had been waiting on later samples can then be computed.
            ensureCapacity(frameShift * 32)
            Arrays.fill(buffer, bufferLength, bufferLength + frameShift * 32, 0f)
            bufferLength += frameShift * 32
            totalSamples += frameShift * 32
            computeFrames()
        }
        if (!inputFinished) {
            if (endPosition < 0) endPosition = totalSamples
            // Once finished, framesAvailable counts every frame, including those whose right edge
            // is mirror-padded.
            inputFinished = true
            computeFrames()
        }
        val out = ArrayList<FloatArray>(2)
        while (pendingFrames >= chunkFrames) {
            // takeIf never yields null here because the loop guarantees pendingFrames >=
            // chunkFrames.
            val chunk = FloatArray(chunkFrames * numMelBins).takeIf { tryPopFrame(it) }
            out.add(chunk!!)
        }
        // Drain anything remaining, padding with LOG_EPS.
        while (max(0, min(pendingFrames,
                (if (endPosition >= 0L) framesAvailable(endPosition, true) else framesComputed) -
                    framesPopped * stepFrames)) > 0) {
            val chunk = FloatArray(chunkFrames * numMelBins) { LOG_EPS }
            val frames = min(pendingFrames, chunkFrames)
            System.arraycopy(outputBuffer, readIndex * numMelBins, chunk, 0, frames * numMelBins)
            out.add(chunk)
            val step = min(stepFrames, pendingFrames)
            readIndex += step
            pendingFrames -= step
            if (pendingFrames == 0) readIndex = 0
            framesPopped++
        }
        // Reset the FIFO.
        pendingFrames = 0
        readIndex = 0
        return out
    }

    /** Try to fetch a single fixed-shape chunk. Returns true and copies into [dst] on
     *  success. Returns false if fewer than `chunkFrames` feature frames are ready. */
    fun tryPopFrame(dst: FloatArray): Boolean {
        val needed = chunkFrames * numMelBins
        require(dst.size >= needed) { "dst holds ${dst.size} < $needed" }
        if (pendingFrames < chunkFrames) return false
        System.arraycopy(outputBuffer, readIndex * numMelBins, dst, 0, needed)
        // Chunks overlap. With 77 frames per chunk and a step of 64, consecutive chunks share 13
        // frames, so 13 frames stay pending after a pop.
        val step = min(stepFrames, pendingFrames)
        readIndex += step
        pendingFrames -= step
        // Rewinding to the front when the FIFO empties lets later frames reuse the start of
        // outputBuffer without shifting.
        if (pendingFrames == 0) readIndex = 0
        framesPopped++
        return true
    }

    /* -------------------- Internals -------------------- */

    private fun ensureCapacity(extra: Int) {
        val needed = bufferLength + extra
        if (needed <= buffer.size) return
        // Doubling keeps repeated appends amortised linear.
        val nb = max(buffer.size * 2, needed)
        buffer = java.util.Arrays.copyOf(buffer, nb)
    }

    /** Extract and emit as many full feature frames as possible from the current sample
     *  buffer. Called whenever new samples arrive and after flush. */
    private fun computeFrames() {
        val totalFrames = framesAvailable(totalSamples, inputFinished)
        val newFrames = totalFrames - framesComputed
        if (newFrames <= 0) return

        val frame = frameBuffer
        val pows = powerSpectrumBuffer
        for (f in framesComputed until totalFrames) {
            val start = frameStart(f)
            // Extract frame samples with snip-edges=false semantics: out-of-range samples
            // are mirrored per sample around the signal boundaries.
            extractWindowSnip(start, frameLength)

            // Remove DC offset.
            if (options.removeDcOffset) {
                // The mean is removed before pre-emphasis and windowing, so the window sees a
                // zero-mean frame.
                var sum = 0.0
                for (i in 0 until frameLength) sum += frame[i]
                val mean = (sum / frameLength).toFloat()
                for (i in 0 until frameLength) frame[i] -= mean
            }
            // Pre-emphasis.
            val alpha = options.preemphCoeff
            if (alpha != 0f) {
                // This runs backwards so each sample subtracts its unmodified predecessor.
                for (i in frameLength - 1 downTo 1) {
                    frame[i] -= alpha * frame[i - 1]
                }
                // The first sample has no predecessor, so it is scaled by 1 - alpha (0.03 by
                // default).
                frame[0] -= alpha * frame[0]
            }
            // Windowing.
            for (i in 0 until frameLength) frame[i] *= window[i]

            // Power spectrum (zero-pad to fftSize first).
            require(frame.size <= fftSize && pows.size >= fftSize / 2 + 1)
            fft.forwardRealToPower(frame, frameLength, pows)

            // Apply mel filterbank and take the log, appending one frame to the output FIFO.
            val newRowIndex = (readIndex + pendingFrames + 1) * numMelBins
            if (newRowIndex > outputBuffer.size) {
                // Out of room: shift the pending frames to the front, then double the
                // buffer if that is still not enough.
                if (readIndex > 0) {
                    System.arraycopy(outputBuffer, readIndex * numMelBins,
                        outputBuffer, 0,
                        pendingFrames * numMelBins)
                    readIndex = 0
                }
                val prevCap = outputBuffer.size
                val needed = (readIndex + pendingFrames + 1) * numMelBins
                if (needed > prevCap) {
                    val nb = prevCap * 2
                    val newBuf = Arrays.copyOf(outputBuffer, nb)
                    outputBuffer = newBuf
                }
            }
            val featureIndex = (readIndex + pendingFrames)
            val melOff = featureIndex * numMelBins
            pendingFrames++
            for (bin in 0 until melBanks.numBins) {
                val w = melBanks.filters[bin]
                val binStart = melBanks.startBins[bin]
                var sum = 0f
                for (j in w.indices) {
                    sum += w[j] * pows[binStart + j]
                }
                val v = sum
                // Filter sums below FLOAT_EPS map to LOG_EPS (about -15.94) instead of ln of a
                // tiny value or of zero.
                outputBuffer[melOff + bin] = if (v < FLOAT_EPS) LOG_EPS else kotlin.math.ln(v.toDouble()).toFloat()
            }
            framesComputed = f + 1
        }

        // Drop consumed samples: everything before the start of the next frame
        // `framesComputed` is no longer needed.
        val dropUntil = if (framesComputed > 0) max(0L, frameStart(framesComputed)) else 0L
        // dropUntil is clamped at 0 because early frames start at negative sample positions.
        val newStart = (dropUntil - bufferOffset).toInt()
        // Compaction waits until at least 4 * frameLength (1600) samples can be dropped, which
        // spreads the copying cost.
        if (newStart > 0 && newStart >= frame.size * 4) {
            // Compact buffer; the dropped samples are no longer indexed.
            System.arraycopy(buffer, newStart, buffer, 0, bufferLength - newStart)
            bufferLength -= newStart
            bufferOffset += newStart
        }
    }

    /** First sample of feature frame `index`: frame `index`'s window starts at sample
     *  `index * frameShift + frameShift/2 - frameLength/2` and the next starts
     *  `frameShift` samples later. Samples outside the signal are mirror-padded. */
    private fun frameStart(index: Int): Long =
        index.toLong() * frameShift + frameShift / 2 - frameLength / 2

    /** Number of feature frames for the first [count] samples:
     *  (count + shift/2) / shift. When [assumeFinished] is false, frames whose window
     *  extends past [count] are dropped, since their mirror padding would change as
     *  more samples arrive. */
    private fun framesAvailable(count: Long, assumeFinished: Boolean): Int {
        // The count is rounded to the nearest shift: 16000 samples give (16000 + 80) / 160 = 100
        // frames.
        val numSnipped = ((count + frameShift / 2) / frameShift).toInt()
        if (assumeFinished) return numSnipped
        // Drop trailing frames: when more samples arrive the mirror padding on the
        // right edge changes, producing different features.
        var n = numSnipped
        // Trailing frames are dropped until the window fits inside count. With count=400, shift
        // 160 and length 400, numSnipped is 3, but frames 2 and 1 end at 600 and 440, so only
        // frame 0 (ending at 280) is kept.
        while (n > 0 && frameStart(n - 1) + frameLength > count) n--
        return n
    }

    /** Extract a single feature frame into `frameBuffer[0..length-1]` with mirror-symmetric
     *  left/right padding. */
    private fun extractWindowSnip(start: Long, length: Int) {
        val total = totalSamples
        val buf = buffer
        if (start >= 0 && start + length <= total) {
            // Fast path: whole window inside the known signal.
            val offset = (start - bufferOffset).toInt()
            System.arraycopy(buf, offset, frameBuffer, 0, length)
        } else {
            // Slow path: per-sample mirror padding.
            for (i in 0 until length) {
                var idx = start + i
                while (idx < 0 || idx >= total) {
                    // Reflection repeats until the index lands inside the signal, so windows
                    // longer than a short signal still resolve. For example, -1 maps to 0, -120
                    // maps to 119, and total maps to total - 1.
                    idx = if (idx < 0) -idx - 1 else 2 * total - 1 - idx
                }
                frameBuffer[i] = buf[(idx - bufferOffset).toInt()]
            }
        }
        // Optional dither (off by default).
        val r = random
        if (r != null) {
            for (i in 0 until length) {
                frameBuffer[i] += (r.nextGaussian() * options.dither).toFloat()
            }
        }
    }

    /* -------------------- Scratch buffers (avoid alloc in hot path) -------------------- */

    private val frameBuffer: FloatArray = FloatArray(frameLength)
    private val powerSpectrumBuffer: FloatArray = FloatArray(fftSize / 2 + 1)

    /* -------------------- Mel filterbank -------------------- */

    /** Mel filterbank stored as sparse rows: for bin i, the first nonzero FFT bin
     *  is `startBins[i]` and the weights are `filters[i]`. Triangular filters are spaced
     *  evenly on the mel scale between lowFreq and highFreq. */
    private class MelBanks(opts: Options) {
        val numBins = opts.numMelBins
        val filters: Array<FloatArray> = Array(numBins) { FloatArray(0) }
        val startBins: IntArray = IntArray(numBins)

        init {
            val numFftBins = opts.fftSize / 2
            val samplingFreq = opts.sampleRate.toDouble()
            val fftBinWidth = samplingFreq / opts.fftSize
            // A non-positive highFreq is an offset from Nyquist. For example, -400 at 16 kHz gives
            // 7600.
            val highFreq = if (opts.highFreq > 0) opts.highFreq.toDouble()
                           else (opts.highFreq + opts.sampleRate / 2f).toDouble()
            val lowFreq = opts.lowFreq.toDouble()
            require(lowFreq >= 0.0 && lowFreq < samplingFreq / 2.0
                && highFreq > lowFreq && highFreq <= samplingFreq / 2.0) {
                "mel range $lowFreq..$highFreq outside 0..${samplingFreq/2.0}"
            }
            fun freqToMel(f: Double) = 1127.0 * kotlin.math.ln(1.0 + f / 700.0)
            val melLow = freqToMel(lowFreq)
            val melHigh = freqToMel(highFreq)
            // There are numBins + 1 intervals because each triangle spans three consecutive edge
            // points. 80 bins use 82 points.
            val melDelta = (melHigh - melLow) / (numBins + 1)
            for (i in 0 until numBins) {
                val binLow = melLow + i * melDelta
                val binMid = melLow + (i + 1) * melDelta
                val binHigh = melLow + (i + 2) * melDelta
                val weights = FloatArray(numFftBins)
                var first = -1
                var last = -1
                for (k in 0 until numFftBins) {
                    val freqMel = freqToMel(fftBinWidth * k)
                    // The strict bounds exclude FFT bins lying exactly on a triangle's edges,
                    // where the weight would be zero.
                    if (freqMel > binLow && freqMel < binHigh) {
                        val w = if (freqMel <= binMid) (freqMel - binLow) / (binMid - binLow)
                                else               (binHigh - freqMel) / (binHigh - binMid)
                        weights[k] = w.toFloat()
                        if (first < 0) first = k
                        last = k
                    }
                }
                // If bins are narrower than the FFT bin spacing, some triangles cover no bin, and
                // these are rejected here.
                require(first >= 0) { "mel bin $i is empty (too many bins for the FFT size)" }
                startBins[i] = first
                // Only the nonzero span is stored, and the mel loop indexes pows from startBins.
                filters[i] = weights.copyOfRange(first, last + 1)
            }
        }
    }

    /* -------------------- Real DFT (radix-2 Cooley-Tukey) -------------------- */

    /** Radix-2 complex FFT of size N, used to compute power spectra of zero-padded
     *  real frames. */
    private class Fft(val size: Int) {
        private val real = FloatArray(size)
        private val imag = FloatArray(size)
        // Twiddle factors cos/sin of -2πk/N for k < N/2.
        private val cosTable = FloatArray(size / 2)
        private val sinTable = FloatArray(size / 2)
        // Bit-reversal permutation indices for radix-2 FFT of size N.
        private val bitReverse = IntArray(size)
        init {
            // The radix-2 butterflies and the bit-reversal shift need a power of two.
            require(size >= 2 && (size and (size - 1)) == 0) { "FFT size $size" }
            for (i in 0 until size / 2) {
                val angle = -2.0 * Math.PI * i / size
                cosTable[i] = kotlin.math.cos(angle).toFloat()
                sinTable[i] = kotlin.math.sin(angle).toFloat()
            }
            val log2 = Integer.numberOfTrailingZeros(size)
            for (i in 0 until size) {
                // The index's bits are reversed within log2 bits. For size 8, index 1 maps to 4
                // and index 3 maps to 6.
                bitReverse[i] = Integer.reverse(i) ushr (32 - log2)
            }
        }

        /** In-place complex FFT on separate real and imaginary arrays. */
        fun forward(re: FloatArray, im: FloatArray) {
            // The twiddle and bit-reversal tables are built for `size`, so arrays passed in must
            // have exactly that length.
            val n = re.size
            // Bit-reverse permutation.
            for (i in 0 until n) {
                val j = bitReverse[i]
                if (j > i) {
                    var t = re[i]; re[i] = re[j]; re[j] = t
                    t = im[i]; im[i] = im[j]; im[j] = t
                }
            }
            // Cooley-Tukey radix-2 butterflies.
            var size = 2
            while (size <= n) {
                val half = size / 2
                // At stage width `size`, twiddle k * n / size equals the angle -2πk/size, and the
                // half-size tables cover it.
                val step = n / size
                var i = 0
                while (i < n) {
                    var k = 0
                    for (j in i until i + half) {
                        val cos = cosTable[k]
                        val sin = sinTable[k]
                        val tRe = re[j + half] * cos - im[j + half] * sin
                        val tIm = re[j + half] * sin + im[j + half] * cos
                        re[j + half] = re[j] - tRe
                        im[j + half] = im[j] - tIm
                        re[j] += tRe
                        im[j] += tIm
                        k += step
                    }
                    i += size
                }
                size *= 2
            }
        }

        /** Compute the power spectrum for [length] real samples (zero-padded to N),
         *  writing N/2+1 outputs into [out]. */
        fun forwardRealToPower(input: FloatArray, length: Int, out: FloatArray) {
            val re = real
            val im = imag
            // Samples past `length` are zero-filled, so stale values from the previous frame never
            // reach the FFT.
            for (i in 0 until size) {
                re[i] = if (i < length) input[i] else 0f
                im[i] = 0f
            }
            forward(re, im)
            // For 512 points this gives 257 bins. MelBanks reads only bins below fftSize/2, so the
            // Nyquist bin never reaches the features.
            for (bin in 0..size / 2) {
                val r = re[bin]; val i = im[bin]
                out[bin] = r * r + i * i
            }
        }
    }

    companion object {
        // Floor log mel values at FLT_EPSILON log so it doesn't blow up.
        private val LOG_EPS = ln(FLOAT_EPS.toDouble()).toFloat()
        private const val FLOAT_EPS = 1.1920929e-7f
    }
}
