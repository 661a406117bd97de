package app.clipboard

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The watcher's background work: one thread, made on first use. A check posted for the active watch reads
 * whether the device is in a state where feedback may sound and hands the result to the listener.
 */
object ClipboardHistoryWatcher {
    @JvmField
    val executor: Lazy<Executor> = lazy { Executors.newSingleThreadExecutor() }

    /** The main-thread handler that checks are posted to, made on first use. */
    @JvmField
    val handlerLazy: Lazy<Handler> = lazy { Handler(Looper.getMainLooper()) }

    /** The watch now active; a check posted for another one does nothing. */
    @JvmField @Volatile
    var active: ClipboardHistoryState? = null

    @JvmField
    var clock: () -> Long = System::currentTimeMillis

    @JvmField
    var sdkVersion: () -> Int = { Build.VERSION.SDK_INT }

    @JvmField
    var listener: (ClipboardHistoryEvent) -> Unit = {}

    /** One watch, for a context, until cancelled. */
    class ClipboardHistoryState(@JvmField val context: Context) {
        @JvmField @Volatile
        var cancelled = false
    }
}

/** One check's result: when it ran and whether the device was in the sensitive state. */
class ClipboardHistoryEvent(
    @JvmField val state: ClipboardHistoryWatcher.ClipboardHistoryState,
    @JvmField val timestampMillis: Long,
    @JvmField val sensitive: Boolean,
)
