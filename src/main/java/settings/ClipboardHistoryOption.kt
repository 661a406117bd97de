package settings

/**
 * How the clipboard history is bounded: by its size (DEFAULT), by time alone with no count limit
 * (UNLIMITED_COUNT), or by count alone with no expiry (NEVER_CAPPED). The order picks the
 * interval slider's note.
 */
enum class ClipboardHistoryOption {
    DEFAULT,
    UNLIMITED_COUNT,
    NEVER_CAPPED,
}
