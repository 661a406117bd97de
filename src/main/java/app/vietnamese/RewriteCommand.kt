/*
 * Defines the closed set of side effects a rewrite flow can request: sending a request, writing or
 * reverting field text, and cancelling a request by id. Field-changing commands carry a fieldEpoch
 * with their texts, and each custom toString logs text lengths rather than content.
 */
package app.vietnamese

sealed interface RewriteCommand {
    data class DispatchRequest(
        val requestId: Long,
        val fieldEpoch: Long,
        val mode: RewriteMode,
        val options: RewritePrompt,
        val text: String,
        val threadCap: Int,
    ) : RewriteCommand {
        /**
         * Omits options as well as the raw text from the log string.
         */
        override fun toString() =
            "DispatchRequest(requestId=$requestId, fieldEpoch=$fieldEpoch, mode=$mode, text=${text.describeLength()}, threadCap=$threadCap)"
    }

    data class CommitRewrite(val fieldEpoch: Long, val originalText: String, val replacementText: String) : RewriteCommand {
        override fun toString() =
            "CommitRewrite(fieldEpoch=$fieldEpoch, text=${originalText.describeLength()}->${replacementText.describeLength()})"
    }

    data class RestoreOriginal(val fieldEpoch: Long, val originalText: String, val restoredText: String) : RewriteCommand {
        override fun toString() =
            "RestoreOriginal(fieldEpoch=$fieldEpoch, text=${originalText.describeLength()}->${restoredText.describeLength()})"
    }
    data class CancelInFlight(val requestId: Long) : RewriteCommand
}
