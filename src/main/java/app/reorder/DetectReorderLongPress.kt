/*
 * For each gesture, waits for the first press, then, if that pointer is held until the long press
 * is recognised, sends its id in a WordStats to the reorder state's event channel.
 */
package app.reorder

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.forEachGesture
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope

// Starts a drag once a pointer has been long-pressed
suspend fun PointerInputScope.detectReorderAfterLongPress(
    reorderState: ReorderState<*>,
) = this.forEachGesture {
    val down = awaitPointerEventScope {
        // requireUnconsumed = false lets a press that a child has already consumed still start a
        // drag.
        awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Main)
    }
    val wasAccepted = awaitLongPressOrCancellation(down) != null

    if (wasAccepted) {
        // trySend does not suspend; if the channel cannot take the event, it is dropped.
        reorderState.events.trySend(WordStats(down.id))
    }
}
