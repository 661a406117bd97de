package app.textfield

/**
 * A text field drag detection's onDragStart, holding the drag observer (DragObserveCoroutine passes kind 1 and its
 * [AnnouncementRequest]). The observer heard the pointer go down from the pre-drag coroutine already, and it has no
 * start hook of its own, so the start position is not handed on.
 */
class PointerEventStaticLambda(val kind: Int, val target: Any) : (Any?) -> Any? {
    override fun invoke(startPosition: Any?): Any? = Unit
}
