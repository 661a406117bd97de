/*
 * Adapts the static CandidateView.setPaneHeight into a Function1 bound to one view, so a height
 * can be pushed into it wherever an (Int) -> Any? is expected.
 */
package app.lorritec.keyboard

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * `FunctionReferenceImpl` for `CandidateView.setPaneHeight(int)`, bound to the view
 * passed as receiver.
 */
internal class PaneHeightFunctionRef(
    arity: Int,
    receiverObj: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, receiverObj, owner, name, signature, flags), Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        // The receiver cast throws if the reference was bound to anything other than a
        // CandidateView.
        CandidateView.setPaneHeight(receiver as CandidateView, p1)
        // Any result of the setter is discarded, so callers always get Unit.
        return Unit
    }
}
