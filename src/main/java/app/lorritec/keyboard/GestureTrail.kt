package app.lorritec.keyboard

import app.entity.DeferredAction
import java.util.ArrayDeque
import kotlin.math.sqrt

/**
 * Tracks the keys crossed by a single glide (swipe) gesture.
 *
 * A key is added only when it differs from the last one, isn't among the
 * [trailSize] most recent keys, the pointer isn't passing too fast too early
 * ([minTime], [minSpeed]), and the pointer has moved at least [minDistance]
 * since the last key was added.
 */
@Suppress("UNCHECKED_CAST")
class GestureTrail<K>(
    val minDistance: ActionThunk,
    val minTime: DeferredAction,
    val minSpeed: ActionDispatcher3,
) {
    /** Number of most recent keys that can't be added again. */
    val trailSize = 5

    /** Every key added to the trail, in order. */
    val keys = ArrayList<KeyboardData.Key>()
    private var lastKey: KeyboardData.Key? = null
    private var lastX: Float = 0f
    private var lastY: Float = 0f

    val recent = ArrayDeque<K>()

    fun maybeAddKey(key: KeyboardData.Key, x: Float, y: Float, elapsedMs: Long, velocity: Float) {
        // Staying on the same key, or returning straight back to it, adds nothing.
        if (key == lastKey) return

        // Too early and too fast: the pointer is only passing over the key.
        if (elapsedMs < minTime() as Long && velocity > minSpeed() as Float) return

        // A recent key can't be re-added until trailSize newer keys were added.
        if ((key as K) in recent) return
        // The distance test needs a previous key, so the first accepted key skips it. For example,
        // dx 3 and dy 4 give 5, which fails a minDistance of 6.
        lastKey?.let { last ->
            val dx = x - lastX
            val dy = y - lastY
            if (sqrt(dx * dx + dy * dy) < (minDistance() as Number).toFloat()) return
        }
        addKey(x, y, key)
    }

    /** Appends [key] unconditionally, bypassing the movement thresholds. */
    fun addKey(x: Float, y: Float, key: KeyboardData.Key) {
        // Neither lastKey nor recent is checked here, so a duplicate can be appended.
        keys.add(key)
        lastKey = key; lastX = x; lastY = y
        recent.offer(key as K)
        // The window holds at most trailSize keys; the sixth add drops the oldest.
        if (recent.size > trailSize) recent.poll()
    }

}
