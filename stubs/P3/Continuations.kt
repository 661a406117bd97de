// Stand-ins for kotlin.coroutines.intrinsics' wrapper continuations under their compiled-form names P3.b_2, c_2
// (createCoroutineUnintercepted for a block that is not a compiled suspend lambda: the first resume runs the block
// with the receiver and the completion) and d_2, e_2 (createCoroutineFromSuspendFunction's wrapper: results go on to
// the completion). c_2 and e_2 carry their own context.
package P3

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

@Suppress("UNCHECKED_CAST")
open class b_2(
    private val completion: Continuation<*>,
    private val receiver: Any?,
    private val block: Function2<*, *, *>,
) : Continuation<Any?> {
    override val context: CoroutineContext get() = completion.context

    override fun resumeWith(result: Result<Any?>) {
        val outcome = runCatching {
            result.getOrThrow()
            (block as Function2<Any?, Continuation<Any?>, Any?>).invoke(receiver, completion as Continuation<Any?>)
        }
        if (outcome.getOrNull() !== COROUTINE_SUSPENDED) (completion as Continuation<Any?>).resumeWith(outcome)
    }
}

class c_2(completion: Continuation<*>, override val context: CoroutineContext, block: Function2<*, *, *>, receiver: Any?) :
    b_2(completion, receiver, block)

@Suppress("UNCHECKED_CAST")
open class d_2(private val completion: Continuation<*>) : Continuation<Any?> {
    override val context: CoroutineContext get() = completion.context
    override fun resumeWith(result: Result<Any?>) = (completion as Continuation<Any?>).resumeWith(result)
}

class e_2(completion: Continuation<*>, override val context: CoroutineContext) : d_2(completion)
