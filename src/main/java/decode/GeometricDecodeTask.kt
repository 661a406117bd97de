/*
 * Decodes one swipe trace off the main thread using only geometry and templates the engine has
 * already cached, then posts up to three words back through mainHandler. A missing layout,
 * dictionary, decoder or template yields an empty list instead of building anything here. Any
 * exception is logged and also yields an empty list.
 */
package decode

import android.util.Log
import app.lorritec.keyboard.Config
import app.lorritec.keyboard.KeyboardData
import app.lorritec.keyboard.SuggestionCallback
import f2.KeyLayout
import app.lorritec.swipe.GeometricSwipeRequest
import app.lorritec.swipe.TemplateCache
import app.lorritec.swipe.TracePoint
import java.util.ArrayList

/**
 * Runs asynchronous provisional geometric decode using cached geometry and template.
 */
class GeometricDecodeTask(
    private val engine: GeometricEngineAdapter,
    private val word: String,
    private val points: ArrayList<TracePoint>,
    private val width: Float,
    private val height: Float,
    private val keyboard: KeyboardData,
    private val settings: KeyLayout.Params,
    private val callback: SuggestionCallback,
) : Runnable {
    override fun run() {
        val result =
            try {
                // The cached layout is used only when it matches the current keyboard, parameters,
                // width and height.
                val layout =
                    engine.layoutCache
                        ?.takeIf { it.matchesLayout(keyboard, settings, width, height) }
                        ?.geometry
                val cachedTemplate = engine.dictionaryCache.cache.get(word.lowercase())
                val dictionary = cachedTemplate?.dictionary
                val currentGeometryDecoder = engine.geometryEngine
                val currentTemplateCache = engine.geometryScorer
                if (layout == null || dictionary == null || currentGeometryDecoder == null || currentTemplateCache == null) {
                    emptyList()
                } else {
                    val geometry = layout.geometry.fingerprint()
                    val templateReady =
                        synchronized(currentTemplateCache.lock) {
                            currentTemplateCache.keyCache.containsKey(
                                TemplateCache.CacheKey(dictionary.rank, geometry, dictionary.phrase),
                            )
                        }
                    if (!templateReady) {
                        emptyList()
                    } else {
                        val offsetPct = Config.globalConfig().finger_occlusion_offset
                        // Example: an extent of 1000 over 10 keys gives a key width of 100, and an
                        // offset of 20 moves each point 20 units down. A zero offset or zero width
                        // leaves the points unchanged.
                        val keyWidth = if (layout.extent <= 0f || layout.keyCount <= 0) 0f else layout.extent / layout.keyCount
                        val offsetDownPct = if (offsetPct == 0 || keyWidth == 0f) 0f else offsetPct / 100f * keyWidth
                        val compensated =
                            if (offsetDownPct == 0f) {
                                points
                            } else {
                                // Shifted copies are made, so the points list passed in is left
                                // unchanged.
                                ArrayList(points.map { TracePoint(it.x, it.y + offsetDownPct, it.timeMillis) })
                            }
                        currentGeometryDecoder
                            .predict(GeometricSwipeRequest(compensated, width, height, layout.geometry, dictionary))
                            .words
                            .take(3)
                    }
                }
            } catch (e: Exception) {
                Log.w("GeometricEngineAdapter", "Geometric provisional decode failed", e)
                emptyList()
            }
        // An interrupted task posts nothing. Otherwise DeferredAction key 0 hands the list to the
        // callback.
        if (!Thread.currentThread().isInterrupted) {
            engine.mainHandler.post(
                DeferredAction(callback, 0, result),
            )
        }
    }
}
