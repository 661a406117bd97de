/*
 * Defines the inputs that move the rewrite card along. These cover opening with captured text or
 * being blocked, picking a mode along with field facts and a device snapshot, and model replies,
 * timeouts and process loss tied to a request id. They also cover field or caret changes that bump
 * the epoch, and the user's confirm, cancel and undo. Events that carry text override toString
 * with length labels.
 */
package app.vietnamese

import app.keyboard.fields.FieldFacts

sealed interface RewriteEvent {
    data class Open(val text: String, val fieldEpoch: Long) : RewriteEvent {
        /**
         * Printing the event shows only a CharCountLabel length for the text, never the raw text.
         */
        override fun toString(): String = "Open(fieldEpoch=$fieldEpoch, text=${CharCountLabel.describeLength(text)})"
    }
    data class OpenBlocked(val reason: OpenBlockReason) : RewriteEvent
    /**
     * Bundles the field's facts, the writing-tools switch, a device snapshot and whether the model
     * is installed with the chosen mode.
     */
    data class PickMode(
        val mode: RewriteMode,
        val field: FieldFacts,
        val writingToolsEnabled: Boolean,
        val deviceState: BrainDeviceState,
        val modelInstalled: Boolean,
    ) : RewriteEvent
    data class ModelResponse(
        val requestId: Long,
        val fieldEpoch: Long,
        val status: BrainStatus,
        val output: String?,
        val latencyMs: Long,
        val rejectionReason: RejectionReason?,
    ) : RewriteEvent {
        /**
         * The model output is summarized the same way, and a null output prints as null.
         */
        override fun toString(): String = "ModelResponse(requestId=$requestId, fieldEpoch=$fieldEpoch, status=$status, output=${output?.let(CharCountLabel::describeLength)}, latencyMs=$latencyMs, rejectionReason=$rejectionReason)"
    }
    data class Timeout(val requestId: Long) : RewriteEvent
    data class ProcessDisconnected(val requestId: Long, val fieldEpoch: Long) : RewriteEvent
    data class FieldOrCaretChanged(val newEpoch: Long) : RewriteEvent
    data object ConfirmApply : RewriteEvent { 
        override fun toString(): String = "ConfirmApply" 
    }
    data object Cancel : RewriteEvent { 
        override fun toString(): String = "Cancel" 
    }
    data object TriggerUndo : RewriteEvent { 
        override fun toString(): String = "TriggerUndo" 
    }
}
