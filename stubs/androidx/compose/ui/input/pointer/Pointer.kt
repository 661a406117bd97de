// Stand-in for Jetpack Compose ui (input.pointer.pointerInput, PointerInputScope, PointerEvent, PointerEventPass,
// PointerInputChange): the types that gesture code is written against; no pointer events are delivered here.
package androidx.compose.ui.input.pointer

import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize

enum class PointerEventPass { Initial, Main, Final }

@JvmInline
value class PointerId(val value: Long)

class PointerInputChange(
    val id: PointerId,
    val uptimeMillis: Long,
    val position: Offset,
    val pressed: Boolean,
    val previousUptimeMillis: Long,
    val previousPosition: Offset,
    val previousPressed: Boolean,
) : r0.u_2(id.value, position.packedValue, pressed) {
    var isConsumed: Boolean = false
        private set
    fun consume() { isConsumed = true }
    override fun a() = consume()
}

fun PointerInputChange.positionChange(): Offset = position - previousPosition
fun PointerInputChange.changedToUp(): Boolean = previousPressed && !pressed
fun PointerInputChange.changedToDown(): Boolean = !previousPressed && pressed

class PointerEvent(val changes: List<PointerInputChange>, val internalPointerEvent: InternalPointerEvent? = null) :
    r0.m_2(changes)

/** The platform event behind a pointer event (Compose's InternalPointerEvent), with its MotionEvent. */
class InternalPointerEvent(val motionEvent: android.view.MotionEvent?)

interface AwaitPointerEventScope : Density, r0.c_2 {
    val size: IntSize
    val currentEvent: PointerEvent
    suspend fun awaitPointerEvent(pass: PointerEventPass = PointerEventPass.Main): PointerEvent
}

interface PointerInputScope : Density {
    val size: IntSize
    suspend fun <R> awaitPointerEventScope(block: suspend AwaitPointerEventScope.() -> R): R
}

/**
 * Unlike the library, none of these overloads installs the handler: block never runs and the
 * modifier is returned unchanged, so no gesture code sees events.
 */
fun Modifier.pointerInput(key1: Any?, block: suspend PointerInputScope.() -> Unit): Modifier = this
fun Modifier.pointerInput(key1: Any?, key2: Any?, block: suspend PointerInputScope.() -> Unit): Modifier = this
fun Modifier.pointerInput(vararg keys: Any?, block: suspend PointerInputScope.() -> Unit): Modifier = this
