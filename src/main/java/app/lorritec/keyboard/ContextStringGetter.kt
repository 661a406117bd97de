package app.lorritec.keyboard

import android.content.Context

/** Bound function reference to [Context.getString] that takes the resource id as a [Number]. */
class ContextStringGetter(
    arity: Int,
    receiver: Any?,
    ownerClass: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : kotlin.jvm.internal.FunctionReferenceImpl(arity, receiver, ownerClass, name, signature, flags), kotlin.jvm.functions.Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        // The receiver must be a Context and the argument a Number, or the casts throw
        // ClassCastException. A Long id is narrowed by toInt.
        return (this.receiver as Context).getString((value as Number).toInt())
    }
}
