package app.textfield

class DragAwaitCoroutine(
    val pointerScope: r0.A_2,
    val observer: AnnouncementRequest,
) : suspend (i4.y_2) -> Unit {
    override suspend fun invoke(scope: i4.y_2) {
        // Runs PreDragGestureCoroutine inside pointerScope, which reports down and up to the
        // observer.
        z.K_2.b(pointerScope, PreDragGestureCoroutine(observer))
    }
}
