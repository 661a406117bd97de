package voice

/** Where a dictation session stands: idle, starting the microphone and engine, listening, or draining the last audio. */
enum class VoiceState {
    IDLE,
    PREPARING,
    LISTENING,
    FINISHING,
}
