// Stand-in for kotlinx.coroutines' CoroutineDispatcher and Dispatchers under the shortened names coroutines.Dispatcher
// and coroutines.Dispatchers: a Dispatcher hands each dispatch on to the real dispatcher it wraps; Dispatchers.main
// is the default scheduler (Dispatchers.Default).
package coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.CoroutineContext

open class Dispatcher(private val target: CoroutineDispatcher) : CoroutineDispatcher() {
    override fun isDispatchNeeded(context: CoroutineContext): Boolean = target.isDispatchNeeded(context)

    override fun dispatch(context: CoroutineContext, block: Runnable) = target.dispatch(context, block)
}

object Dispatchers {
    @JvmField
    val main: scheduling.Scheduler = scheduling.Scheduler()

    /** Dispatchers.Default itself. */
    @JvmField
    val defaultDispatcher: CoroutineDispatcher = kotlinx.coroutines.Dispatchers.Default
}
