package app.detect

/**
 * What a clip holds, as the smart clipboard sees it. StateIconDrawable picks its glyph by
 * ordinal, so the order stays.
 */
enum class ClipboardItemKind {
    TEXT,
    URL,
    EMAIL,
    PHONE,
    OTP,
    SENSITIVE_WITHHELD,
}
