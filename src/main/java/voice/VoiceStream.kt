package voice

import java.io.Closeable

/** One recognition pass over pushed audio; [finish] gives the final hypothesis. */
interface VoiceStream : Closeable {
    /** Feeds 16 kHz samples; a new hypothesis when they completed a chunk, else null. */
    fun pushAudio(pcm: FloatArray): SpeechHypothesis?

    fun finish(): SpeechHypothesis

    fun cancel()
}
