package app.vietnamese

/**
 * Why the rewrite card shows a refusal: an eligibility refusal (named as RejectReason) or a
 * failed request.
 */
enum class OpenBlockReason {
    FIELD_BLOCKED, WRITING_TOOLS_OPTED_OUT, DEVICE_CONSTRAINED, EMPTY_OR_TOO_LONG, NO_MODEL_INSTALLED,
    ENGINE_UNAVAILABLE, MODEL_UNAVAILABLE, OUTPUT_REJECTED, FAILED, TIMED_OUT, PROCESS_LOST,
}
