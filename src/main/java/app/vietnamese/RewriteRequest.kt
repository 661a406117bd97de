package app.vietnamese

import app.keyboard.fields.FieldFacts

/**
 * A rewrite input with text, mode, field facts and device state, tagged by fieldEpoch.
 */
data class RewriteRequest(
    val text: String,
    val mode: RewriteMode,
    val field: FieldFacts,
    val writingToolsEnabled: Boolean,
    val deviceState: BrainDeviceState,
    val fieldEpoch: Long,
)
