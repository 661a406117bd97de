package voice

import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Audio framer for ASR engines: buffers frames and collects their samples into [SegmentEvent]s.
 */
internal class AudioSegmenter(val config: SegmenterConfig) {
    /**
     * Example: at 16000 Hz a 0.032 s frame is 512 samples.
     */
    val frameSize = (config.sampleRate * FRAME_SECONDS).roundToInt()
    val maxSegmentSamples = config.maxSegmentSeconds * config.sampleRate
    val splitSearchSamples =
        maxSegmentSamples - (config.softWindowSeconds * config.sampleRate).roundToInt()

    val frame = FloatArray(frameSize)
    var frameFill = 0
    val pendingFrames = ArrayList<FloatArray>()
    val pendingLevels = ArrayList<Double>()
    var pendingSamples = 0

    /**
     * The small subtraction stops floating-point error from adding one extra frame when the
     * hangover is an exact multiple of the frame length.
     */
    val endSilenceFrames = ceil(config.hangoverSeconds / FRAME_SECONDS - 1e-9).toInt()
    var idleFrames = 0
    var silentFrames = 0

    var currentFrame = FloatArray(0)
    var currentLength = 0
    var segmentSamples = 0
    var preRollSize = 0
    var voicedIndex = 0

    // Noise-level history, seeded with the configured initial level.
    val levelHistory = DoubleArray(
        max(1, (config.noiseWindowSeconds / FRAME_SECONDS).roundToInt()),
    ) { config.initialNoiseDb }
    var levelIndex = 0
    var inSpeech = false

    // One flag per onset-window hop.
    val voicedFrames = BooleanArray(config.onsetWindowHops)
    /**
     * Large enough for one frame or for the pre-roll, whichever is longer.
     */
    val preRoll = FloatArray(
        max(frameSize, (config.preRollSeconds * config.sampleRate).roundToInt()),
    )
    var events = ArrayList<SegmentEvent>()

    /** Moves the oldest [count] buffered frames into the current segment buffer. */
    fun releasePending(count: Int) {
        // count must not exceed the buffered frames; pendingFrames, pendingLevels and pendingSamples are kept
        // in step.
        repeat(count) {
            val frame = pendingFrames.removeAt(0)
            pendingLevels.removeAt(0)
            pendingSamples -= frame.size
            emit(frame)
        }
    }

    /** Emits the buffered samples, then an end event with [reason], and resets the segment state. */
    fun endSegment(reason: SegmentReason) {
        // Samples go out before the end event, so a segment's audio always precedes its end.
        collectEvents()
        events.add(SegmentEvent.End(reason))
        inSpeech = false
        segmentSamples = 0
        preRollSize = 0
    }

    /** Emits the buffered segment samples, if any, as one [SegmentEvent.Samples]. */
    fun collectEvents() {
        if (currentLength > 0) {
            // Copied because currentFrame is reused for the next segment.
            val data = currentFrame.copyOf(currentLength)
            events.add(SegmentEvent.Samples(data))
        }
        currentLength = 0
    }

    /** Appends [frame] to the current segment buffer, growing the buffer as needed. */
    fun emit(frame: FloatArray) {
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
        segmentSamples += frame.size
    }

    private companion object {
        const val FRAME_SECONDS = 0.032
    }
}
