/*
 * Cuts incoming audio into fixed-size frames, marks each frame as voiced by comparing its dB level
 * with a rolling noise floor, and groups voiced runs into segments that end at a pause, at a
 * maximum length or on finish. The segmenter's events are then replayed against one VoiceStream
 * per segment. The stream is created on the first samples of a segment, and each segment end
 * finishes and closes it into a final result. Audio must be passed to process in order, and finish
 * flushes any open segment. Once stopped is set, both methods return nothing.
 */
package voice

import java.io.Closeable
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.min

class StreamDecoder(private val config: VoiceSession) : Closeable {
    internal val buffer = AudioSegmenter(SegmenterConfig(config.sampleRate(), config.maxDurationSeconds(), 0))
    /**
     * Volatile so that a change made on another thread is seen between events.
     */
    @Volatile var decoder: VoiceStream? = null
    @Volatile var stopped = false
    /**
     * Incremented once per finished segment, but not when the decoder finishes after stopped was
     * set.
     */
    var segmentCount = 0
    /**
     * Counts samples pushed to the current stream, not frames. It moves to lastFrameCount when the
     * segment ends and is reported as SegmentFinal.samples.
     */
    private var frameCount = 0
    private var lastFrameCount = 0

    fun process(samples: FloatArray): List<Result> {
        if (stopped) return emptyList()
        val results = ArrayList<Result>(2)
        var offset = 0
        while (offset < samples.size) {
            val frameSize = buffer.frameSize
            // Takes whatever fits in the partly filled frame. Leftover input goes into the next
            // frame, and a trailing partial frame waits for the next call.
            val count = min(frameSize - buffer.frameFill, samples.size - offset)
            System.arraycopy(samples, offset, buffer.frame, buffer.frameFill, count)
            buffer.frameFill += count
            offset += count
            if (buffer.frameFill == frameSize) {
                // Copied because buffer.frame is reused for the next frame, while this one may be
                // kept in pendingFrames.
                val frame = buffer.frame.copyOf()
                // Mean power of the frame in dB, floored at -120
                val level = if (frame.isNotEmpty()) {
                    var sum = 0.0
                    for (sample in frame) {
                        val value = sample.toDouble()
                        sum = value * value + sum
                    }
                    val mean = sum / frame.size
                    // For example, a mean square of 1e-4 gives 10*log10(1e-4) = -40 dB.
                    if (mean <= 0.0) -120.0 else max(-120.0, 10 * log10(mean))
                } else {
                    -120.0
                }
                val levelHistory = buffer.levelHistory
                // The floor is read before the current level is stored, so a frame is never
                // compared against itself.
                val noiseFloor = levelHistory.min()
                levelHistory[buffer.levelIndex] = level
                buffer.levelIndex = (buffer.levelIndex + 1) % levelHistory.size
                val settings = buffer.config
                // With a floor of -60, marginDb 10 and minSpeechDb -45, the threshold is max(-50,
                // -45) = -45.
                val voiced = level > max(noiseFloor + settings.marginDb, settings.minSpeechDb)
                val voicedFrames = buffer.voicedFrames
                voicedFrames[buffer.voicedIndex] = voiced
                buffer.voicedIndex = (buffer.voicedIndex + 1) % voicedFrames.size
                buffer.silentFrames = if (voiced) 0 else buffer.silentFrames + 1
                if (!buffer.inSpeech) {
                    buffer.idleFrames++
                    val preRollSize = buffer.preRollSize
                    val preRoll = buffer.preRoll
                    // If preRoll holds 4800 with 4480 filled and the frame is 640, the overflow is
                    // 320, so the oldest 320 samples are shifted out.
                    val overflow = preRollSize + frame.size - preRoll.size
                    if (overflow > 0) {
                        System.arraycopy(preRoll, overflow, preRoll, 0, preRollSize - overflow)
                        buffer.preRollSize -= overflow
                    }
                    System.arraycopy(frame, 0, preRoll, buffer.preRollSize, frame.size)
                    buffer.preRollSize += frame.size
                    // Onset needs enough voiced frames in the recent window. The pre-roll is
                    // emitted first so the segment starts before the detected onset.
                    if (voicedFrames.count { it } >= settings.onsetVoicedHops) {
                        buffer.inSpeech = true
                        buffer.idleFrames = 0
                        buffer.segmentSamples = 0
                        buffer.emit(preRoll.copyOf(buffer.preRollSize))
                        buffer.preRollSize = 0
                    }
                } else {
                    val pendingLevels = buffer.pendingLevels
                    val pendingFrames = buffer.pendingFrames
                    // Once the segment would pass splitSearchSamples, frames are held back as
                    // split candidates instead of being emitted.
                    if (buffer.segmentSamples + buffer.pendingSamples + frame.size > buffer.splitSearchSamples) {
                        pendingFrames.add(frame)
                        pendingLevels.add(level)
                        buffer.pendingSamples += frame.size
                    } else {
                        buffer.emit(frame)
                    }
                    if (buffer.silentFrames >= buffer.endSilenceFrames) {
                        // On a pause, every held frame belongs to the ending segment.
                        buffer.releasePending(pendingFrames.size)
                        buffer.endSegment(SegmentReason.PAUSE)
                    } else if (buffer.segmentSamples + buffer.pendingSamples + frameSize > buffer.maxSegmentSamples) {
                        // Split after the pending frame with the quietest neighbourhood
                        var splitIndex = pendingFrames.size - 1
                        var lowest = Double.MAX_VALUE
                        // Scores each frame by the mean level of itself and its neighbours. For
                        // levels [-30,-50,-40] the scores are -40, -40 and -45, so the split falls
                        // after index 2. Because of <=, ties go to the later frame.
                        for (index in 0 until pendingFrames.size) {
                            val from = max(0, index - 1)
                            val to = min(pendingFrames.size - 1, index + 1)
                            var sum = 0.0
                            for (neighbour in from..to) {
                                sum = pendingLevels[neighbour] + sum
                            }
                            val average = sum / (to - from + 1)
                            if (average <= lowest) {
                                splitIndex = index
                                lowest = average
                            }
                        }
                        buffer.releasePending(splitIndex + 1)
                        buffer.endSegment(SegmentReason.MAX_LENGTH)
                        // The remaining held frames open the next segment at once, with speech
                        // state kept on.
                        buffer.inSpeech = true
                        buffer.idleFrames = 0
                        buffer.segmentSamples = 0
                        buffer.releasePending(pendingFrames.size)
                    }
                }
                buffer.frameFill = 0
            }
        }
        // The list is swapped for a new one so each event is handled exactly once.
        buffer.collectEvents()
        val events = buffer.events
        buffer.events = ArrayList()
        for (event in events) {
            // Results already built are dropped if stopped is set while events are applied.
            if (stopped) return emptyList()
            results.apply(event)
        }
        return if (stopped) emptyList() else results
    }

    /**
     * Samples lazily opens a stream and turns any non-null pushAudio output into a Partial result.
     * End finishes the stream. Other event kinds are ignored.
     */
    private fun MutableList<Result>.apply(event: SegmentEvent) = when (event) {
        is SegmentEvent.Samples -> {
            val current = decoder ?: config.newStream().also {
                decoder = it
                frameCount = 0
            }
            frameCount += event.samples.size
            current.pushAudio(event.samples)?.let { add(Result.Partial(it)) }
        }
        is SegmentEvent.End -> finishDecoder()?.let { add(Result.SegmentFinal(it, event.reason, lastFrameCount)) }
        else -> null
    }

    private fun finishDecoder(): SpeechHypothesis? {
        val current = decoder ?: return null
        lastFrameCount = frameCount
        frameCount = 0
        // The finally block closes and clears the stream even if finish throws, so the next
        // segment starts a new one.
        val hypothesis = try {
            current.finish()
        } finally {
            current.close()
            decoder = null
        }
        if (stopped) return null
        segmentCount++
        return hypothesis
    }

    /**
     * Releases only the open stream. The segmenter state is left as it is.
     */
    override fun close() {
        decoder?.close()
        decoder = null
    }

    /**
     * Flushes held frames and any partial frame, then ends the segment with FLUSH. Partial output
     * from pushAudio is discarded here, and only the last segment's hypothesis is returned.
     */
    fun finish(): SpeechHypothesis {
        var result: SpeechHypothesis? = null
        if (!stopped) {
            if (buffer.inSpeech) {
                buffer.releasePending(buffer.pendingFrames.size)
                val fill = buffer.frameFill
                if (fill > 0) {
                    buffer.emit(buffer.frame.copyOf(fill))
                }
                buffer.endSegment(SegmentReason.FLUSH)
            }
            // Clears the partial frame and the idle pre-roll, so buffered non-speech audio is
            // dropped.
            buffer.frameFill = 0
            buffer.preRollSize = 0
            buffer.collectEvents()
            val events = buffer.events
            buffer.events = ArrayList()
            for (event in events) {
                if (stopped) break
                when (event) {
                    is SegmentEvent.Samples -> {
                        val current = decoder ?: config.newStream().also {
                            decoder = it
                            frameCount = 0
                        }
                        frameCount += event.samples.size
                        current.pushAudio(event.samples)
                    }
                    is SegmentEvent.End -> result = finishDecoder()
                }
            }
        }
        return if (stopped || result == null) EMPTY else result
    }

    sealed interface Result {
        data class Partial(val hypothesis: SpeechHypothesis) : Result
        data class SegmentFinal(
            val hypothesis: SpeechHypothesis,
            val reason: SegmentReason,
            val samples: Int,
        ) : Result
    }

    companion object {
        /**
         * Returned when stopped is set or no segment ended during finish.
         */
        private val EMPTY = SpeechHypothesis("", 0, true)
    }
}
