package voice

/**
 * Memory and timing metrics for a loaded ASR model.
 *
 * @param modelBytes model size in bytes.
 * @param loadMillis model load time in milliseconds.
 * @param detail free-form detail text.
 */
data class SpeechMemoryReport(
    val modelBytes: Long,
    val loadMillis: Long,
    val detail: String,
)
