// Stand-in for org.burnoutcrew.composereorderable:reorderable (ReorderableState, StartDrag, ReorderableLazyListState, ItemPosition,
// rememberReorderableLazyListState, Modifier.reorderable, Modifier.detectReorder, ReorderableItem), an Android-only
// library that no reachable registry serves. The Compose stand-in delivers no pointer events, so a drag is the
// state's move(from, to): it moves the item (onMove) and ends the drag (onDragEnd), as a finished drag does.
package org.burnoutcrew.reorderable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerId
import kotlinx.coroutines.channels.Channel

/** An item's place in the list: its index and its key. */
class ItemPosition(val index: Int, val key: Any?) : s4.d_2(index, key)

/** A drag that a pointer starts on an item (what detectReorderAfterLongPress reports). */
class StartDrag(val id: PointerId)

/** What every reorderable state holds: the drag starts that its pointer handlers report (called events by the code). */
abstract class ReorderableState<T> {
    val events = Channel<StartDrag>(Channel.UNLIMITED)
}

class ReorderableLazyListState(
    val listState: LazyListState,
    private val onMove: () -> (ItemPosition, ItemPosition) -> Unit,
    private val onDragEnd: () -> ((Int, Int) -> Unit)?,
) : ReorderableState<Any?>(), s4.h_2 {
    /** The key of the item being dragged, or null. */
    var draggingItemKey: Any? = null
        private set

    /** Drags the item at from onto the place of the item at to and drops it there. */
    fun move(from: ItemPosition, to: ItemPosition) {
        draggingItemKey = from.key
        onMove()(from, to)
        draggingItemKey = null
        onDragEnd()?.invoke(from.index, to.index)
    }
}

@Composable
fun rememberReorderableLazyListState(
    onMove: (ItemPosition, ItemPosition) -> Unit,
    listState: LazyListState = rememberLazyListState(),
    canDragOver: ((ItemPosition, ItemPosition) -> Boolean)? = null,
    onDragEnd: ((startIndex: Int, endIndex: Int) -> Unit)? = null,
): ReorderableLazyListState {
    val move = rememberUpdatedState(onMove)
    val end = rememberUpdatedState(onDragEnd)
    return remember(listState) { ReorderableLazyListState(listState, { move.value }, { end.value }) }
}

/** Makes the list the place where its items are dragged. */
fun Modifier.reorderable(state: ReorderableLazyListState): Modifier = this

/** Makes this element the handle that starts a drag. */
fun Modifier.detectReorder(state: ReorderableLazyListState): Modifier = this

/** An item that can be dragged; content learns whether it is being dragged. */
@Composable
fun LazyItemScope.ReorderableItem(
    reorderableState: ReorderableLazyListState,
    key: Any?,
    modifier: Modifier = Modifier,
    index: Int? = null,
    orientationLocked: Boolean = true,
    content: @Composable BoxScope.(isDragging: Boolean) -> Unit,
) {
    Box(modifier) { content(reorderableState.draggingItemKey == key && key != null) }
}
