/*
 * Holds an exact original-to-replacement swap, with CALIBRATED_REGRET as the default reason.
 */
package app.correction

internal data class ApplyExact(val original: String, val replacement: String, val reason: CorrectionReason = CorrectionReason.CALIBRATED_REGRET)
