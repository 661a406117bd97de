// Stand-in for Jetpack Compose foundation's compiled-form lambda of detectDragGestures (DragGestureDetectorKt) under
// its shortened name z.u_2: one gesture of a drag detection, which z.K_2.b (awaitEachGesture) runs. After the first
// down, the first move of that pointer starts the drag (onDragStart with the down position), each move calls onDrag
// with the change and the move (packed as an Offset), the lift ends it (onDragEnd); losing the pointer or being
// cancelled once started calls onDragCancel. A lift before any move is no drag. No touch slop: the stand-in gets no
// real touches. The last argument (an orientation lock) is null: both axes.
package z

import kotlin.coroutines.cancellation.CancellationException

class u_2(
    private val onDragStart: Function1<Any?, Any?>,
    private val onDrag: Function2<Any?, Any?, Any?>,
    private val onDragCancel: Function0<Any?>,
    private val onDragEnd: Function0<Any?>,
    @Suppress("unused") private val orientationLock: Any?,
) : suspend (r0.c_2) -> Unit {
    override suspend fun invoke(scope: r0.c_2) {
        val down = m0_2.c(scope, 0)
        var last = down.c
        var started = false
        try {
            while (true) {
                val event = scope.R(r0.n_2.Main) as r0.m_2
                val change = event.a.firstOrNull { (it as r0.u_2).a == down.a } as r0.u_2?
                if (change == null) {
                    if (started) onDragCancel()
                    return
                }
                if (!change.d) {
                    if (started) onDragEnd()
                    return
                }
                if (change.c != last) {
                    if (!started) {
                        started = true
                        onDragStart(g0.c_2(down.c))
                    }
                    val dx = g0.c_2.d(change.c) - g0.c_2.d(last)
                    val dy = g0.c_2.e(change.c) - g0.c_2.e(last)
                    val move = (dx.toRawBits().toLong() shl 32) or (dy.toRawBits().toLong() and 0xffffffffL)
                    onDrag(change, g0.c_2(move))
                    last = change.c
                }
            }
        } catch (e: CancellationException) {
            if (started) onDragCancel()
            throw e
        }
    }
}
