package app.lorritec.keyboard

import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * The input session's background lookups, run one at a time on [executor] (InterruptibleTask,
 * DeferredServiceAction): each [Request] is processed under the [Token] of the lookup it belongs to.
 */
class BackgroundWorker {
    @JvmField val executor: ExecutorService = ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue())

    // KeyboardShutdown's names: the lookups not started yet dropped, the one running (none is held: they are handed
    // on with execute) and the executor stopped.
    fun clearQueue() = (executor as ThreadPoolExecutor).queue.clear()
    @JvmField var currentFuture: java.util.concurrent.Future<*>? = null
    val service: ExecutorService get() = executor

    /** One lookup's token: once [cancelled], the requests processed under it end with a CancellationException. */
    class Token {
        @Volatile @JvmField var cancelled = false
    }

    /** One piece of a lookup's work. */
    class Request(@JvmField val work: () -> Unit)

    /** Runs [request]'s work, unless [token] was cancelled or the thread interrupted. */
    fun process(token: Token, request: Request) {
        if (token.cancelled || Thread.currentThread().isInterrupted) throw CancellationException()
        request.work()
    }
}
