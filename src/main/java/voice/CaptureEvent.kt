/*
 * Defines the closed set of voice capture events. Events that carry no data are data objects, and
 * events that carry samples, a speech hypothesis or a report reason are data classes. Each one
 * overrides toString with a short label. Because the interface is sealed, a when over CaptureEvent
 * can be exhaustive.
 */
package voice

import java.util.Arrays

sealed interface CaptureEvent {
    data object StartStreamingEvent : CaptureEvent {
        override fun toString(): String = "StartStreaming"
    }

    data object StopCaptureEvent : CaptureEvent {
        override fun toString(): String = "StopCapture"
    }

    /**
     * A data class would compare a FloatArray by reference, so equals and hashCode below go by
     * contents.
     */
    data class ReplayAudioEvent(val samples: FloatArray) : CaptureEvent {
        // Compares sample contents rather than array identity.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ReplayAudioEvent) return false
            // Float arrays compare element by element by their bits, so NaN matches NaN but 0.0f
            // does not match -0.0f.
            return Arrays.equals(samples, other.samples)
        }

        override fun hashCode(): Int = Arrays.hashCode(samples)

        /**
         * Logs the size instead of the samples, so an event with 16000 samples prints
         * ReplayAudio(samples=16000).
         */
        override fun toString(): String = "ReplayAudio(samples=" + samples.size + ")"
    }

    data object PrepareEvent : CaptureEvent {
        override fun toString(): String = "Prepare"
    }

    data object ReleaseEvent : CaptureEvent {
        override fun toString(): String = "Release"
    }

    data object AbortEvent : CaptureEvent {
        override fun toString(): String = "Abort"
    }

    data object DoneEvent : CaptureEvent {
        override fun toString(): String = "Done"
    }

    data object FinishEvent : CaptureEvent {
        override fun toString(): String = "Finish"
    }

    data object NotifyListeningEvent : CaptureEvent {
        override fun toString(): String = "NotifyListening"
    }

    data object NotifyFinishingEvent : CaptureEvent {
        override fun toString(): String = "NotifyFinishing"
    }

    data class ApplyEvent(val hypothesis: SpeechHypothesis) : CaptureEvent {
        /**
         * The label embeds the hypothesis's own toString output.
         */
        override fun toString(): String = "Apply(hypothesis=" + hypothesis + ")"
    }

    data class ApplySegmentEvent(val hypothesis: SpeechHypothesis) : CaptureEvent {
        override fun toString(): String = "ApplySegment(hypothesis=" + hypothesis + ")"
    }

    data class ReportEvent(val reason: ReportReason) : CaptureEvent {
        override fun toString(): String = "Report(reason=" + reason + ")"
    }
}
