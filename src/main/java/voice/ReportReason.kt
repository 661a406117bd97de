package voice

/** Why voice input stopped with a failure, as a Failed event reports it. */
enum class ReportReason {
    MIC_UNAVAILABLE,
    PACK_UNREADABLE,
}
