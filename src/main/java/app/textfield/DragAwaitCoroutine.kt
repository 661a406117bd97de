/*
 * Runs a PreDragGestureCoroutine on the pointer scope so the observer hears one press's down and
 * up.
 */
package app.textfield

class DragAwaitCoroutine(
    val pointerScope: r0.A_2,
    val observer: AnnouncementRequest,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        z.K_2.b(pointerScope, PreDragGestureCoroutine(observer))
    }
}
