// Stand-in for Jetpack Compose foundation (gestures.detectTapGestures, detectDragGestures, awaitFirstDown,
// forEachGesture, awaitLongPressOrCancellation, PressGestureScope): the gesture detectors that pointerInput blocks call; no pointer events
// reach them here, so they wait without end.
package androidx.compose.foundation.gestures

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The tap and drag detectors only suspend until they are cancelled and never call their callbacks,
 * while awaitFirstDown and awaitLongPressOrCancellation read pointer events themselves.
 */
interface PressGestureScope : Density {
    suspend fun awaitRelease()
    suspend fun tryAwaitRelease(): Boolean
}

suspend fun PointerInputScope.detectTapGestures(
    onDoubleTap: ((Offset) -> Unit)? = null,
    onLongPress: ((Offset) -> Unit)? = null,
    onPress: suspend PressGestureScope.(Offset) -> Unit = {},
    onTap: ((Offset) -> Unit)? = null,
): Unit = awaitCancellation()

suspend fun PointerInputScope.detectDragGestures(
    onDragStart: (Offset) -> Unit = {},
    onDragEnd: () -> Unit = {},
    onDragCancel: () -> Unit = {},
    onDrag: (change: PointerInputChange, dragAmount: Offset) -> Unit,
): Unit = awaitCancellation()

suspend fun PointerInputScope.detectDragGesturesAfterLongPress(
    onDragStart: (Offset) -> Unit = {},
    onDragEnd: () -> Unit = {},
    onDragCancel: () -> Unit = {},
    onDrag: (change: PointerInputChange, dragAmount: Offset) -> Unit,
): Unit = awaitCancellation()

suspend fun PointerInputScope.detectHorizontalDragGestures(
    onDragStart: (Offset) -> Unit = {},
    onDragEnd: () -> Unit = {},
    onDragCancel: () -> Unit = {},
    onHorizontalDrag: (change: PointerInputChange, dragAmount: Float) -> Unit,
): Unit = awaitCancellation()

suspend fun AwaitPointerEventScope.awaitFirstDown(
    requireUnconsumed: Boolean = true,
    pass: PointerEventPass = PointerEventPass.Main,
): PointerInputChange {
    while (true) {
        val e = awaitPointerEvent(pass)
        val down = e.changes.firstOrNull { it.pressed && !it.previousPressed && (!requireUnconsumed || !it.isConsumed) }
        if (down != null) return down
    }
}

/**
 * The pointer of initialDown held past the long-press timeout: its last change, or null when it lifted (or was
 * consumed) before.
 */
suspend fun PointerInputScope.awaitLongPressOrCancellation(initialDown: PointerInputChange): PointerInputChange? {
    var last = initialDown
    val ended = withTimeoutOrNull(android.view.ViewConfiguration.getLongPressTimeout().toLong()) {
        awaitPointerEventScope {
            var up = false
            while (!up) {
                val change = awaitPointerEvent().changes.firstOrNull { it.id == initialDown.id } ?: continue
                if (!change.pressed || change.isConsumed) up = true else last = change
            }
            up
        }
    }
    return if (ended == null) last else null
}

@Deprecated("Use awaitEachGesture")
suspend fun PointerInputScope.forEachGesture(block: suspend PointerInputScope.() -> Unit) {
    while (true) block()
}

suspend fun PointerInputScope.awaitEachGesture(block: suspend AwaitPointerEventScope.() -> Unit) {
    // Starts the next gesture at once, unlike Compose, which first waits until every pointer is
    // up.
    while (true) awaitPointerEventScope { block() }
}
