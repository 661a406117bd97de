/*
 * Plays the current clip on the frame clock, writing each frame's index into frameIndex and
 * clearing clipState once the clip has played out. frameIndex is reset to -1 on every exit,
 * including cancellation.
 */
package app.lorritec.keyboard

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameMillis

private suspend fun heroTimerCoroutine(
    sheet: MascotSheet?,
    frameIndex: MutableIntState,
    clipState: MutableState<MascotClip?>
) {
    val clip = clipState.value ?: return
    if (sheet == null) return
    try {
        // The first frame's timestamp is the zero point for elapsed time.
        val startedAt = withFrameMillis { frameTimeMs ->
            frameIndex.intValue = clip.firstFrame
            frameTimeMs
        }
        // Advance one frame per frameDurationMs until the clip has played out.
        while (true) {
            val elapsedMs = withFrameMillis { frameTimeMs -> frameTimeMs - startedAt }
            // Example: 250 ms elapsed with 100 ms frames gives frame 2, shown as firstFrame + 2.
            val frame = (elapsedMs / clip.frameDurationMs).toInt()
            if (frame >= clip.frameCount) {
                clipState.value = null
                break
            }
            frameIndex.intValue = clip.firstFrame + frame
        }
    } finally {
        frameIndex.intValue = -1
    }
}
