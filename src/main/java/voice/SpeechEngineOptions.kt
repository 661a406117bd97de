package voice

/** How an engine opens a session: its thread count and the pack's engine hints (decoding, beam_size ...). */
data class SpeechEngineOptions(val threads: Int = 1, val engineHints: Map<String, String> = emptyMap())
