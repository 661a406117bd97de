package app.lorritec.keyboard

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * `FunctionReferenceImpl` for `CandidateView.refresh()`, bound to the view passed
 * as receiver.
 */
internal class RefreshFunctionRef(
    arity: Int,
    receiverObj: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, receiverObj, owner, name, signature, flags), Function0<Any?> {
    /**
     * Calls refresh on the bound receiver, which must be a CandidateView or the cast throws.
     */
    override fun invoke(): Any? {
        return (receiver as CandidateView).refresh()
    }
}
