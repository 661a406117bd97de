package app.lorritec.keyboard

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import java.util.concurrent.Executors

/**
 * The predictor's background dictionary loads, on one loader thread: the primary load runs there
 * and publishes through the predictor's snapshots; the secondary load builds its index there and
 * publishes on the main thread.
 */
class AsyncLoader {
    private val mainHandler = Handler(Looper.getMainLooper())

    val cacheLoader = CacheLoader(
        executor,
        { token, runnable -> mainHandler.postAtTime(runnable as Runnable, token, SystemClock.uptimeMillis()) },
        { token -> mainHandler.removeCallbacksAndMessages(token) },
    )

    /** The queued loads, under the name the predictor's shutdown reads. */
    val task: CacheLoader get() = cacheLoader

    /** Runs [onLoaded] with the base language to load on the loader thread, in place of an earlier primary load. */
    fun loadPrimaryAsync(context: Context, language: String, onLoaded: (String) -> Unit) {
        cacheLoader.submit(CacheLoader.LoadPriority.PRIMARY) {
            try {
                onLoaded(language)
            } catch (e: Exception) {
                if (e !is java.util.concurrent.CancellationException) Log.e(TAG, "Primary load of '$language' failed", e)
            }
        }
    }

    /** Builds the secondary dictionary on the loader thread; the task it gives runs on the main thread. */
    fun loadSecondaryAsync(build: () -> Runnable) {
        cacheLoader.submit(CacheLoader.LoadPriority.SECONDARY) {
            val publish = try { build() } catch (e: java.util.concurrent.CancellationException) { return@submit }
            cacheLoader.postToMain(CacheLoader.LoadPriority.SECONDARY, publish)
        }
    }

    /** The queued loads, under the name the load listener's reconcile reads. */
    val queue: CacheLoader get() = cacheLoader

    /** On the loader thread: builds the task [build] gives and posts it to the main thread as part of the primary load. */
    fun runAndPost(build: () -> Any?) {
        val publish = try { build() as Runnable } catch (e: java.util.concurrent.CancellationException) { return }
        cacheLoader.postToMain(CacheLoader.LoadPriority.PRIMARY, publish)
    }

    /** Posts [block] to the main thread as part of the primary load. */
    fun postPrimary(block: Runnable) = cacheLoader.postToMain(CacheLoader.LoadPriority.PRIMARY, block)

    companion object {
        private const val TAG = "AsyncLoader"

        /** One loader thread for every predictor, so loads run one at a time in submission order. */
        @JvmField
        val executor = Executors.newSingleThreadExecutor { r -> Thread(r, "DictionaryLoader").apply { isDaemon = true } }
    }
}
