/*
 * Behaves exactly like PaneHeightFunctionRef: each invoke forwards its Int argument to
 * CandidateView.setPaneHeight on the bound view.
 */
package app.lorritec.keyboard

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * `FunctionReferenceImpl` for `CandidateView.setPaneHeight(int)`, bound to the view
 * passed as receiver.
 */
internal class PaneHeightFunctionRefAlt(
    arity: Int,
    receiverObj: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, receiverObj, owner, name, signature, flags), Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        // Casting the receiver on every call means a wrong binding fails only when invoked.
        CandidateView.setPaneHeight(receiver as CandidateView, p1)
        // Callers receive Unit, never the setter's own result.
        return Unit
    }
}
