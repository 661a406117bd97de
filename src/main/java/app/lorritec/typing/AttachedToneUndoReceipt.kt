/*
 * Pairs a policy token with the spans before and after a tone edit.
 */
package app.lorritec.typing

import app.policy.PolicyToken

internal data class AttachedToneUndoReceipt(
    val token: PolicyToken,
    val before: AttachedToneSpan,
    val after: AttachedToneSpan,
)
