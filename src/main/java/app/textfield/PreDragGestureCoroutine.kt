package app.textfield

class PreDragGestureCoroutine(
    val observer: AnnouncementRequest,
) : suspend (r0.c_2) -> Unit {
    override suspend fun invoke(scope: r0.c_2) {
        val down = z.m0_2.c(scope, 2) as r0.u_2
        val downPosition = down.c
        observer.onDown()
        // Keep reading events while the pointer that went down is still pressed.
        while (true) {
            val event = scope.R(r0.n_2.Main) as r0.m_2
            // Only the pointer with the same id a that is still pressed (d) keeps the loop going.
            // Other pointers held down do not.
            if ((event.a as List<*>).any { (it as r0.u_2).a == down.a && it.d }) continue
            break
        }
        // Runs once, after that pointer is released.
        observer.onUp()
    }
}
