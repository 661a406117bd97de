package app.lorritec.keyboard.gif

import app.gif.Gif
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/** The block launched when a GIF is tapped: records its use through [ThumbnailTask]. */
class GifSelectedTask(private val manager: GifGridManager, private val gif: Gif, completion: Continuation<Unit>?) :
    suspend (CoroutineScope) -> Unit {
    // The panel closes on the tap, cancelling the grid's jobs: the use is recorded all the same
    override suspend fun invoke(scope: CoroutineScope) = withContext(NonCancellable) { ThumbnailTask(manager, gif) }
}
