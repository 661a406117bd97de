package app.detect

/** A keyboard feature that the strip's whisper teaches; [value] is its name in the saved ledger. */
enum class Feature(@JvmField val value: String) {
    TONE_SCRUB("tone_scrub"),
    UNDO_ROPE("undo_rope"),
    SMART_CLIPBOARD("smart_clipboard"),
    VNI_MODE("vni_mode"),
}
