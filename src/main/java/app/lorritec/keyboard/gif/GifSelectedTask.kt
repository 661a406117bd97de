package app.lorritec.keyboard.gif

import app.gif.Gif
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The block launched when a GIF is tapped: records its use through [ThumbnailTask]. */
class GifSelectedTask(private val manager: GifGridManager, private val gif: Gif, completion: Continuation<Unit>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = ThumbnailTask(manager, gif)
}
