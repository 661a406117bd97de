// Stand-in for Kotlin's SequenceBuilderIterator (kotlin.sequences.iterator { ... }) under its shortened name f4.k_2:
// h is the step that runs the builder block on to its next yield; the block yields through yield(value).
package f4

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume

class k_2<T> : Iterator<T>, Continuation<Unit> {
    @JvmField
    var h: Continuation<Unit>? = null

    private var ready = false
    private var done = false
    private var next: T? = null

    suspend fun yield(value: T) {
        next = value
        ready = true
        return suspendCoroutineUninterceptedOrReturn { cont ->
            h = cont
            COROUTINE_SUSPENDED
        }
    }

    override fun hasNext(): Boolean {
        while (!ready && !done) {
            val step = h ?: return false
            h = null
            step.resume(Unit)
        }
        return ready
    }

    @Suppress("UNCHECKED_CAST")
    override fun next(): T {
        if (!hasNext()) throw NoSuchElementException()
        ready = false
        return next as T
    }

    override val context: CoroutineContext get() = EmptyCoroutineContext

    override fun resumeWith(result: Result<Unit>) {
        result.getOrThrow()
        done = true
    }
}
