package app.detect

/**
 * How a clip is handled: its kind, the value shown and the value pasted, whether it may be
 * kept in history, its time to live in milliseconds, and whether tracking was stripped.
 */
data class SmartClipDisposition(
    val kind: ClipboardItemKind,
    val displayValue: String,
    @JvmField val pasteValue: String,
    @JvmField val allowHistoryPersistence: Boolean,
    val ttlMs: Long,
    val trackingStripped: Boolean,
) {
    /** The value that goes into the field. */
    val text: String get() = pasteValue

    /** Whether the clip was recognised as something the field may want (a link, address, number, code). */
    val isSmartClip: Boolean get() = kind != ClipboardItemKind.TEXT && kind != ClipboardItemKind.SENSITIVE_WITHHELD
}
