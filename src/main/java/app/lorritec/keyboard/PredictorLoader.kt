package app.lorritec.keyboard

import android.content.Context
import android.os.Handler
import android.os.Looper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Loads the shared [Predictor] in the background and delivers ready callbacks. */
object PredictorLoader {
    @Volatile
    var engine: Predictor? = null
    @Volatile
    var loadJob: Job? = null
    @Volatile
    var ready = false
    @Volatile
    @JvmField var generation = 0L
    /**
     * Guarded by the PredictorLoader lock. Insertion-ordered, and holds each PendingCallback once.
     */
    val pendingCallbacks = linkedSetOf<PendingCallback>()

    /** Delivery target for [ensureLoaded] completions. Call [cancel] to drop a
     * callback that has not been delivered yet. */
    class PendingCallback(callback: (() -> Unit)?) {
        @Volatile
        @JvmField
        var callback: (() -> Unit)? = callback

        /** Drops this callback without delivering it. No-op if it was already
         * delivered or cancelled. */
        fun cancel() {
            val prior = callback
            // Clearing this first means a delivery that runs later reads null and invokes nothing.
            callback = null
            if (prior != null) {
                synchronized(PredictorLoader) {
                    pendingCallbacks.remove(this)
                }
            }
        }
    }

    val isReady: Boolean
        @JvmName("readyState") get() = ready && engine != null

    /** Whether the predictor has loaded, as the posted callbacks ask it. */
    @JvmStatic
    fun isReady(): Boolean = isReady

    @JvmStatic
    fun isLoaded(): Boolean = isReady

    /** The loaded predictor, or null while it loads; the clipboard's concept recall reads its lexicon. */
    val loaded: Predictor? get() = if (isReady) engine else null
    val model: Predictor? get() = loaded

    /** A load is running. */
    fun isBusy(): Boolean = loadJob?.isActive == true

    // Posts to the main looper. Where Android classes are only stubs ("not mocked"
    // or "Stub!"), the callback runs inline instead; other errors are rethrown.
    fun runOnMain(cb: () -> Unit) {
        try {
            val mainLooper = Looper.getMainLooper()
            if (mainLooper != null) {
                Handler(mainLooper).post(cb)
            } else {
                cb()
            }
        } catch (e: RuntimeException) {
            val message = e.message
            if ((message == null || !message.contains("not mocked", ignoreCase = true)) && e.message != "Stub!") {
                throw e
            }
            cb()
        }
    }

    fun ensureLoaded(
        context: Context,
        readyCallback: (() -> Unit)?
    ): PendingCallback? {
        val pendingCallback = readyCallback?.let(PredictorLoader::PendingCallback)
        // Under the lock, callbacks are queued and at most one load job runs. A finished or
        // cancelled job is replaced, and generation is bumped for the new task.
        val loaded = synchronized(this) {
            if (ready && engine != null) {
                true
            } else {
                if (pendingCallback != null) pendingCallbacks.add(pendingCallback)
                val activeLoadJob = loadJob
                if (activeLoadJob == null || !activeLoadJob.isActive) {
                    // The application context avoids keeping an Activity alive through the
                    // background load.
                    val appContext = context.applicationContext ?: context
                    val loadGeneration = ++generation
                    loadJob = CoroutineScope(Dispatchers.IO).launch(
                        block = PredictorLoadTask(appContext, loadGeneration, null)
                    )
                }
                false
            }
        }

        // When already loaded, the callback is posted here instead of queued. A cancel before it
        // runs suppresses it.
        if (loaded && pendingCallback != null) {
            runOnMain {
                val callback = pendingCallback.callback
                pendingCallback.callback = null
                callback?.invoke()
            }
        }
        // Null when no readyCallback was given, so there is nothing to cancel.
        return pendingCallback
    }

    // ---- KeyboardShutdown's names (helper input2, as BackgroundLoader): the lock the load state is kept under (this
    // object), the running load and the callbacks waiting for it. ----
    val lock: Any get() = this
    var job: Job?
        get() = loadJob
        set(value) { loadJob = value }
    val pending: MutableSet<PendingCallback> get() = pendingCallbacks
}

/** The shared predictor's background load under the name the keyboard's teardown (KeyboardShutdown) gives it. */
typealias BackgroundLoader = PredictorLoader
