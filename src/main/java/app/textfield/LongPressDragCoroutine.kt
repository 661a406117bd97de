/*
 * Starts two coroutines in the scope, one for a single press and one for the drag gesture, and
 * returns only the second one's result.
 */
package app.textfield

class LongPressDragCoroutine(
    val pointerScope: r0.A_2,
    val observer: AnnouncementRequest,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Any? {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): Any? {
        p0.c_2.O(scope, null, DragAwaitCoroutine(pointerScope, observer), 1)
        return p0.c_2.O(scope, null, DragObserveCoroutine(pointerScope, observer), 1)
    }
}
