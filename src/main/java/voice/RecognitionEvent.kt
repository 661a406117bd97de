/*
 * Defines the closed set of events a voice recognition session passes around: readiness and
 * capture signals, partial, segment and final hypotheses, raw audio chunks, failures, and commands
 * such as cancel, stop and toggle.
 */
package voice

/** Events of a voice recognition session. */
sealed interface RecognitionEvent {
    data object Ready : RecognitionEvent
    data object CaptureStarted : RecognitionEvent
    data class Partial(val hypothesis: SpeechHypothesis) : RecognitionEvent
    data class SegmentFinal(val hypothesis: SpeechHypothesis) : RecognitionEvent
    data class Final(val hypothesis: SpeechHypothesis) : RecognitionEvent
    /**
     * Arrays compare by reference, so equals, hashCode and toString are written by content; two
     * chunks with equal samples are equal.
     */
    class AudioChunk(val samples: FloatArray) : RecognitionEvent {
        override fun equals(other: Any?): Boolean =
            this === other || (other is AudioChunk && samples.contentEquals(other.samples))

        override fun hashCode(): Int = samples.contentHashCode()

        override fun toString(): String = "AudioChunk(samples=" + samples.contentToString() + ")"
    }
    data class Failed(val reason: ReportReason) : RecognitionEvent
    data object Cancel : RecognitionEvent
    /** Stops listening; what was heard is still decoded (the popover's stop). */
    data object Stop : RecognitionEvent
    data object FieldChanged : RecognitionEvent
    data object SourceExhausted : RecognitionEvent
    data object Toggle : RecognitionEvent
}
