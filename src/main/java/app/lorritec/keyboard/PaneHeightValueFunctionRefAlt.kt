/*
 * Same behavior as PaneHeightValueFunctionRef: it forwards the Int to
 * CandidateView.paneHeightValue on the bound view and returns its value.
 */
package app.lorritec.keyboard

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * `FunctionReferenceImpl` for `CandidateView.paneHeightValue(int)`, bound to the view
 * passed as receiver.
 */
internal class PaneHeightValueFunctionRefAlt(
    arity: Int,
    receiverObj: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, receiverObj, owner, name, signature, flags), Function1<Int, Any?> {
    /**
     * Unlike the setter wrappers, this returns the computed value instead of Unit.
     */
    override fun invoke(p1: Int): Any? =
        CandidateView.paneHeightValue(receiver as CandidateView, p1)
}
