// Stand-in for kotlinx.coroutines' CoroutineDispatcher under its shortened compiled-form name i4.w_2: it hands each
// block on to the real dispatcher it wraps. L_2 (Dispatchers) holds the ones the code names: b, the IO dispatcher, and a, the default one.
package i4

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

open class w_2(private val real: CoroutineDispatcher) : CoroutineDispatcher() {
    override fun isDispatchNeeded(context: CoroutineContext) = real.isDispatchNeeded(context)

    override fun dispatch(context: CoroutineContext, block: Runnable) = real.dispatch(context, block)
}

object L_2 {
    /** Dispatchers.IO */
    @JvmField
    val b = w_2(Dispatchers.IO)

    /** Dispatchers.Default */
    @JvmField
    val a = p4.c_2()
}
