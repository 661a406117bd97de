package voice

/** Why a capture stopped by itself: the session's time limit, or silence. */
enum class StopReason {
    SESSION_LIMIT,
    IDLE,
}
