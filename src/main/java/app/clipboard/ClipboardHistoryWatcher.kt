package app.clipboard

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** The watcher's background work: one thread, made on first use. */
object ClipboardHistoryWatcher {
    @JvmField
    val executor: Lazy<Executor> = lazy { Executors.newSingleThreadExecutor() }
}
