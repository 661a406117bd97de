package voice

/** Why a dictation session failed; each has its own message on the keyboard. */
enum class VoiceError {
    NO_PACK,
    MIC_UNAVAILABLE,
    PERMISSION_MISSING,
    ENGINE_ERROR,
    PACK_UNREADABLE,
    FIELD_REFUSED,
}
