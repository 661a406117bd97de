/*
 * Builds four callbacks bound to the same observer and hands them to the pointer scope as one
 * gesture handler.
 */
package app.textfield

class DragObserveCoroutine(
    val pointerScope: r0.A_2,
    val observer: AnnouncementRequest,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        val onDown = PointerEventStaticLambda(1, observer)
        val onMove = ActionSupplier(0, observer)
        val onUp = D.N_2(1, observer)
        val gestureBlock = B.R0_2(3, observer)
        val pass = z.q_2.a
        // Argument order is down, gesture block, up, then move, followed by a null.
        val scopedGesture = z.u_2(onDown, gestureBlock, onUp, onMove, null)
        z.K_2.b(pointerScope, scopedGesture)
    }
}
