/*
 * Exposes one of two single-argument calls as a Function1 carrying function-reference metadata.
 * Mode 0 looks up a string resource on a Context receiver by an integer argument. Mode 1 passes a
 * string to the InputSession receiver's sanitizeUrlForStrip.
 */
package app.lorritec.keyboard

import android.content.Context
import kotlin.jvm.internal.FunctionReferenceImpl

class ReferenceAdapter : FunctionReferenceImpl, Function1<Any?, Any?> {
    private val mode: Int

    constructor(
        arity: Int,
        receiver: Any,
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int
    ) : super(arity, receiver, owner, name, signature, flags) {
        mode = 0
    }

    constructor(receiver: Any) : super(
        1,
        receiver,
        InputSession::class.java,
        "sanitizeUrlForStrip",
        "sanitizeUrlForStrip(Ljava/lang/String;)Ljava/lang/String;",
        0
    ) {
        mode = 1
    }

    override fun invoke(p1: Any?): Any? {
        return when (mode) {
            // Any Number is accepted and narrowed to Int before the lookup.
            0 -> ((receiver as Context).getString(((p1 as Number).toInt())))
            else -> (receiver as InputSession).sanitizeUrlForStrip(p1 as String)
        }
    }
}
