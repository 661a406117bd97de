/*
 * Models every stage of the rewrite card: closed, picking a mode for captured text, waiting on a
 * numbered request, previewing a replacement with diff spans, applied with both texts kept, or
 * refused. Most stages keep the field epoch they were opened under. Each stage holding user text
 * overrides toString to print length labels from CharCountLabel instead of the text.
 */
package app.vietnamese

sealed interface RewriteState {
    data object Closed : RewriteState { 
        override fun toString(): String = "Closed" 
    }
    data class ModePicker(val text: String, val fieldEpoch: Long) : RewriteState {
        override fun toString(): String = "ModePicker(fieldEpoch=$fieldEpoch, text=${CharCountLabel.describeLength(text)})"
    }
    /**
     * Links a request id and field epoch to the mode and the text being rewritten.
     */
    data class Loading(
        val mode: RewriteMode,
        val requestId: Long,
        val fieldEpoch: Long,
        val text: String,
    ) : RewriteState {
        override fun toString(): String = "Loading(mode=$mode, requestId=$requestId, fieldEpoch=$fieldEpoch, text=${CharCountLabel.describeLength(text)})"
    }
    /**
     * Keeps the original and the replacement together with diff spans, a changed count and the
     * request's latency.
     */
    data class Preview(
        val mode: RewriteMode,
        val requestId: Long,
        val fieldEpoch: Long,
        val text: String,
        val replacementText: String,
        val spans: List<DiffSpan>,
        val changedCount: Int,
        val latencyMs: Long,
    ) : RewriteState {
        /**
         * Only the two length labels and the span count are printed, never either text.
         */
        override fun toString(): String = "Preview(mode=$mode, requestId=$requestId, fieldEpoch=$fieldEpoch, text=${CharCountLabel.describeLength(text)}->${CharCountLabel.describeLength(replacementText)}, spans=${spans.size}, changedCount=$changedCount, latencyMs=$latencyMs)"
    }
    /**
     * Holds both the original text and its replacement after applying.
     */
    data class AppliedUndo(
        val mode: RewriteMode,
        val fieldEpoch: Long,
        val text: String,
        val replacementText: String,
    ) : RewriteState {
        override fun toString(): String = "AppliedUndo(mode=$mode, fieldEpoch=$fieldEpoch, text=${CharCountLabel.describeLength(text)}->${CharCountLabel.describeLength(replacementText)})"
    }
    /**
     * The reason is required, and mode is nullable without a default. The model rejection detail,
     * the tier limit and a ModePicker kept for retrying default to null.
     */
    data class Refused(
        val mode: RewriteMode?,
        val reason: OpenBlockReason,
        val detail: RejectionReason? = null,
        val limit: ModelLimit? = null,
        val retry: ModePicker? = null,
    ) : RewriteState
}
