package core

/**
 * The microphone permission after a request's result: granted, denied (the rationale may be shown and asked
 * again) or blocked (the system will not ask again).
 */
enum class MicPermissionState(@JvmField val granted: Boolean, @JvmField val blocked: Boolean, @JvmField val showRationale: Boolean) {
    GRANTED(true, false, false),
    DENIED(false, false, true),
    BLOCKED(false, true, false),
}
