package voice

/** What asks for voice input: the microphone permission screen, an imported pack, or the voice key. */
enum class VoiceTrigger {
    PERMISSION_SCREEN,
    PACK_IMPORTED,
    KEY_PRESS,
}
