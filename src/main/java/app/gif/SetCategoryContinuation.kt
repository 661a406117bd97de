/*
 * Switches the GIF grid to another category through the grid manager's loadCategory. The switch is
 * also wrapped as a suspend lambda that a category button can launch.
 */
package app.gif

import app.lorritec.keyboard.gif.GifCategory
import app.lorritec.keyboard.gif.GifGridManager
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun setCategory(
    manager: GifGridManager,
    category: GifCategory
): Unit {
    manager.loadCategory(category)
}

/** The category switch as a GIF panel's category button launches it (DispatchLambda2 kind 3). */
class SetCategoryContinuation(
    private val manager: GifGridManager,
    private val category: GifCategory,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument goes unused, so the switch runs in whichever coroutine invokes this
     * lambda.
     */
    override suspend fun invoke(scope: CoroutineScope) = setCategory(manager, category)
}
