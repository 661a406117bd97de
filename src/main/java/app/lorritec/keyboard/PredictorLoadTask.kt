package app.lorritec.keyboard

import android.content.Context
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import java.io.IOException

/**
 * The background load of the emoji keyword [Predictor] from dictionaries/emoji_keywords.tsv.
 * A load whose [generation] is no longer PredictorLoader's, or whose job was cancelled, stops and
 * publishes nothing; a finished load publishes the engine and delivers the queued callbacks on
 * the main thread.
 */
class PredictorLoadTask(
    private val context: Context,
    private val generation: Long,
    @Suppress("UNUSED_PARAMETER") unused: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val current: StopSignal = { scope.isActive && PredictorLoader.generation == generation }
        val predictor = try {
            context.assets.open(ASSET).bufferedReader(Charsets.UTF_8).use { Predictor.Loader.load(it, current) }
        } catch (e: IOException) {
            Log.w("PredictorLoader", "Emoji keywords unreadable", e)
            null
        }
        val callbacks = synchronized(PredictorLoader) {
            if (!current()) return
            if (predictor != null) {
                PredictorLoader.engine = predictor
                PredictorLoader.ready = true
            }
            PredictorLoader.loadJob = null
            if (predictor == null) return
            val queued = PredictorLoader.pendingCallbacks.toList()
            PredictorLoader.pendingCallbacks.clear()
            queued
        }
        if (predictor == null) return
        for (pending in callbacks) {
            PredictorLoader.runOnMain {
                val callback = pending.callback
                pending.callback = null
                callback?.invoke()
            }
        }
    }

    private companion object {
        const val ASSET = "dictionaries/emoji_keywords.tsv"
    }
}
