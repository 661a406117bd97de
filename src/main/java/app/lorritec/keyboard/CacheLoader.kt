package app.lorritec.keyboard

import java.util.EnumMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future

/**
 * Runs one predictor's dictionary loads on the shared loader thread: at most one load per
 * priority is queued or running, and a newer one of the same priority cancels it. What a load
 * posts to the main thread goes through [post] with its priority as the token, so that
 * [dropPosted] can take it back when the load is cancelled.
 */
class CacheLoader(
    private val executor: ExecutorService,
    private val post: Function2<Any?, Any?, Any?>,
    private val dropPosted: Function1<Any?, Any?>,
) {
    enum class LoadPriority { PRIMARY, SECONDARY }

    /** Guards the queued loads and [closed]. */
    @JvmField val lock = Any()

    /** Set once the predictor shut down; nothing is queued after. */
    @Volatile
    @JvmField var closed = false

    private val queued = EnumMap<LoadPriority, Future<*>>(LoadPriority::class.java)

    /** The current load of each priority: what a load posts runs only while it is still the current one ([SyncRunnable]). */
    @JvmField val requests = EnumMap<LoadPriority, Runnable>(LoadPriority::class.java)

    /** Cancels the queued or running load of [priority] and what it posted. Call with [lock] held. */
    fun cancel(priority: LoadPriority) {
        queued.remove(priority)?.cancel(true)
        requests.remove(priority)
        dropPosted(priority)
    }

    /** A load of [priority] now runs on the caller's thread: the queued one gives way. Call with [lock] held. */
    fun prioritize(priority: LoadPriority) = cancel(priority)

    /** Queues [work] in place of an earlier load of [priority]. */
    fun submit(priority: LoadPriority, work: Runnable) {
        synchronized(lock) {
            if (closed) return
            cancel(priority)
            requests[priority] = work
            queued[priority] = executor.submit(work)
        }
    }

    /** One load: [work] on the loader thread, then on the main thread what was added to wait for it. */
    inner class LoadRequest(private val work: Runnable) : Runnable {
        private val waiting = ArrayList<Pair<LoadPriority, Runnable>>()

        override fun run() {
            work.run()
            synchronized(waiting) { waiting.toList() }.forEach { (priority, listener) -> postToMain(priority, SyncRunnable(this@CacheLoader, priority, this, listener)) }
        }

        internal fun add(priority: LoadPriority, listener: Runnable) = synchronized(waiting) { waiting.add(priority to listener) }
    }

    /** [listener] runs on the main thread once [request] (of [priority]) has loaded. */
    fun addListener(priority: LoadPriority, request: LoadRequest, listener: Runnable) {
        request.add(priority, listener)
    }

    /** The slots a keyed runnable is registered in. */
    enum class Slot { PRIMARY, SECONDARY }

    /** What a registered runnable is kept under. */
    data class Key(val name: String)

    private val registered = HashMap<Pair<Slot, Key>, Runnable>()

    /** Registers [runnable] for [key] in [slot], after what was there. */
    fun register(slot: Slot, key: Key, runnable: Runnable) {
        synchronized(lock) { registered[slot to key] = runnable }
    }

    /** Drops the runnable of [key] in [slot]. */
    fun clear(slot: Slot, key: Key) {
        synchronized(lock) { registered.remove(slot to key) }
    }

    /** Runs [block] on the main thread unless the load of [priority] is cancelled first. */
    fun postToMain(priority: LoadPriority, block: Runnable) {
        post(priority, block)
    }
}

/** Stops a dictionary load whose loader-thread work was cancelled (a newer load of its priority interrupts it). */
fun checkDictionaryWorkCancellation() {
    if (Thread.currentThread().isInterrupted) throw java.util.concurrent.CancellationException("Dictionary load cancelled")
}
