/*
 * Bundles text, mode, field facts, device state and field epoch; @JvmField exposes each as a bare
 * Java field.
 */
package app.vietnamese

import app.keyboard.fields.FieldFacts

data class RewriteRequest(
    @JvmField val text: String,
    @JvmField val mode: RewriteMode,
    @JvmField val field: FieldFacts,
    @JvmField val writingToolsEnabled: Boolean,
    @JvmField val deviceState: BrainDeviceState,
    @JvmField val fieldEpoch: Long,
)
