// Renamed compiled-form names of the reorderable-list library (org.burnoutcrew.reorderable) that app.reorder's code
// calls: ReorderState is its ReorderableState, h_2 its ReorderableLazyListState, WordStats its StartDrag;
// awaitLongPressOrCancellation hands on to the Compose gestures stand-in.
package app.reorder

import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.foundation.gestures.awaitLongPressOrCancellation as awaitLongPress

typealias ReorderState<T> = org.burnoutcrew.reorderable.ReorderableState<T>
typealias h_2 = org.burnoutcrew.reorderable.ReorderableLazyListState
typealias WordStats = org.burnoutcrew.reorderable.StartDrag

suspend fun PointerInputScope.awaitLongPressOrCancellation(initialDown: PointerInputChange): PointerInputChange? =
    awaitLongPress(initialDown)
