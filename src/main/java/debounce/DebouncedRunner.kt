package debounce

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Runs [action] once, [delayMs] after the last [schedule] call, on [executor]; [flush] runs it
 * at once when a run is pending. Used to batch saves of learned data.
 */
class DebouncedRunner(
    private val executor: ScheduledExecutorService,
    private val delayMs: Long = DEFAULT_DELAY_MS,
    private val action: () -> Unit,
) {
    private var pending: ScheduledFuture<*>? = null

    @Synchronized
    fun schedule() {
        pending?.cancel(false)
        pending = executor.schedule({ run() }, delayMs, TimeUnit.MILLISECONDS)
    }

    /** A save is due: runs the action after the delay (schedule). */
    fun requestSave() = schedule()

    /** Runs a pending action now, on the calling thread. */
    fun flush() {
        val hadPending = synchronized(this) {
            val future = pending ?: return
            pending = null
            future.cancel(false)
        }
        if (hadPending) action()
    }

    private fun run() {
        synchronized(this) { if ((pending?.getDelay(TimeUnit.MILLISECONDS) ?: 0L) <= 0L) pending = null }
        action()
    }

    companion object {
        const val DEFAULT_DELAY_MS = 2_000L

        private val shared: ScheduledExecutorService by lazy {
            Executors.newSingleThreadScheduledExecutor { r -> Thread(r, "DebouncedRunner").apply { isDaemon = true } }
        }

        /** The one background thread that every debounced save runs on. */
        @JvmStatic
        fun sharedExecutor(): ScheduledExecutorService = shared

        @JvmStatic
        fun schedule(runner: DebouncedRunner) = runner.schedule()
    }
}
