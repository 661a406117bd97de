/*
 * Sealed result: Allowed with a BrainAllowance, or Refused with a reason and a nullable limit.
 */
package app.vietnamese

sealed class Verdict {
    data class Allowed(val allowance: BrainAllowance) : Verdict()
    data class Refused(val reason: RejectReason, val limit: ModelLimit?) : Verdict()
}
