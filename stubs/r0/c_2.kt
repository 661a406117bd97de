// Stand-in for Jetpack Compose's AwaitPointerEventScope (androidx.compose.ui.input.pointer.AwaitPointerEventScope)
// under its shortened compiled-form name r0.c_2: R(pass) is awaitPointerEvent(pass). The real-name scope extends it.
package r0

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass

interface c_2 {
    suspend fun R(pass: PointerEventPass): PointerEvent = (this as AwaitPointerEventScope).awaitPointerEvent(pass)
}
