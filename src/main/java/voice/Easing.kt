package voice

/**
 * The microphone permission answer as MicPermissionActivity records it: whether voice input may
 * listen, whether the "blocked" flag is stored, and whether the dialog pointing to App info shows.
 */
enum class Easing(val granted: Boolean, val blocked: Boolean, val showSettings: Boolean) {
    GRANTED(true, false, false),
    DENIED(false, false, false),
    BLOCKED(false, true, true),
}
