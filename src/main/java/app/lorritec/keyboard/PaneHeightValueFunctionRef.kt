/*
 * Exposes the static CandidateView.paneHeightValue as a Function1 bound to one view, returning
 * whatever that lookup yields for the given Int.
 */
package app.lorritec.keyboard

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * `FunctionReferenceImpl` for `CandidateView.paneHeightValue(int)`, bound to the view
 * passed as receiver.
 */
internal class PaneHeightValueFunctionRef(
    arity: Int,
    receiverObj: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, receiverObj, owner, name, signature, flags), Function1<Int, Any?> {
    /**
     * The bound receiver is cast on every call, so binding a non-CandidateView fails only when
     * invoked.
     */
    override fun invoke(p1: Int): Any? =
        CandidateView.paneHeightValue(receiver as CandidateView, p1)
}
