// Stand-in for kotlinx.coroutines' DispatcherExecutor (what CoroutineDispatcher.asExecutor() returns for a dispatcher
// without an executor of its own) under the shortened name coroutines.DispatcherBackedExecutor: runs each task on the
// dispatcher.
package coroutines

import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

class DispatcherBackedExecutor(context: CoroutineContext) : Executor {
    private val dispatcher = context as CoroutineDispatcher

    override fun execute(block: Runnable) {
        if (dispatcher.isDispatchNeeded(EmptyCoroutineContext)) dispatcher.dispatch(EmptyCoroutineContext, block) else block.run()
    }
}
