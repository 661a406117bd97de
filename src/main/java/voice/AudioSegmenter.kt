package voice

import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Audio framer for ASR engines: buffers frames and collects their samples into [SegmentEvent]s.
 */
internal class AudioSegmenter(private val config: SegmenterConfig) {
    /**
     * Example: at 16000 Hz a 0.032 s frame is 512 samples.
     */
    private val frameSize = (config.sampleRate * FRAME_SECONDS).roundToInt()
    private val maxSegmentSamples = config.maxSegmentSeconds * config.sampleRate
    private val hopSamples =
        maxSegmentSamples - (config.softWindowSeconds * config.sampleRate).roundToInt()

    private val frameBuffer = FloatArray(frameSize)
    private var frameIndex = 0
    private val frames = ArrayList<FloatArray>()
    private val energies = ArrayList<Double>()
    private var bufferedSamples = 0

    /**
     * The small subtraction stops floating-point error from adding one extra frame when the
     * hangover is an exact multiple of the frame length.
     */
    private val maxTrailingFrames = ceil(config.hangoverSeconds / FRAME_SECONDS - 1e-9).toInt()
    private var speechFrames = 0
    private var silentFrames = 0

    private var currentFrame = FloatArray(0)
    private var currentLength = 0
    private var samplesSinceBreak = 0
    private var framesSinceBreak = 0
    private var lastBoundary = 0

    // Noise-level history, seeded with the configured initial level.
    private val energyHistory = DoubleArray(
        max(1, (config.noiseWindowSeconds / FRAME_SECONDS).roundToInt()),
    ) { config.initialNoiseDb }
    private var peakCount = 0
    private var hasPendingSegment = false

    // One flag per onset-window hop.
    private val frameFlags = BooleanArray(config.onsetWindowHops)
    /**
     * Large enough for one frame or for the pre-roll, whichever is longer.
     */
    private val scratch = FloatArray(
        max(frameSize, (config.preRollSeconds * config.sampleRate).roundToInt()),
    )
    private var segments = ArrayList<SegmentEvent>()

    /** Moves the oldest [count] buffered frames into the current segment buffer. */
    fun dropFrames(count: Int) {
        // count must not exceed the buffered frames; frames, energies and bufferedSamples are kept
        // in step.
        repeat(count) {
            val frame = frames.removeAt(0)
            energies.removeAt(0)
            bufferedSamples -= frame.size
            appendFrame(frame)
        }
    }

    /** Emits the buffered samples, then an end event with [reason], and resets the segment state. */
    fun endSegment(reason: SegmentReason) {
        // Samples go out before the end event, so a segment's audio always precedes its end.
        flushFrame()
        segments.add(SegmentEvent.End(reason))
        hasPendingSegment = false
        samplesSinceBreak = 0
        framesSinceBreak = 0
    }

    /** Emits the buffered segment samples, if any, as one [SegmentEvent.Samples]. */
    fun flushFrame() {
        if (currentLength > 0) {
            // Copied because currentFrame is reused for the next segment.
            val data = currentFrame.copyOf(currentLength)
            segments.add(SegmentEvent.Samples(data))
        }
        currentLength = 0
    }

    /** Appends [frame] to the current segment buffer, growing the buffer as needed. */
    fun appendFrame(frame: FloatArray) {
        if (frame.isEmpty()) return
        // Growing to at least double keeps repeated appends amortized linear; with 512-sample
        // frames the buffer grows 512, 1024, 2048.
        if (currentLength + frame.size > currentFrame.size) {
            currentFrame = currentFrame.copyOf(
                max(currentFrame.size * 2, currentLength + frame.size),
            )
        }
        frame.copyInto(currentFrame, destinationOffset = currentLength)
        currentLength += frame.size
        // Counts every appended sample toward the current segment; endSegment resets it.
        samplesSinceBreak += frame.size
    }

    private companion object {
        const val FRAME_SECONDS = 0.032
    }
}
