package app.lorritec.keyboard

import androidx.compose.runtime.MutableState
import selection.SelectableItem

/**
 * A multi-select row's toggle (kind 0, the one kind there is): puts [item]'s id into the set that [selectedIds]
 * holds, or takes it out when it is there.
 */
class SelectionLambda(private val selectedIds: MutableState<*>, private val kind: Int, private val item: Any?) :
    () -> Unit {
    override fun invoke() {
        @Suppress("UNCHECKED_CAST")
        val state = selectedIds as MutableState<Set<String>>
        val id = (item as SelectableItem).id
        state.value = if (id in state.value) state.value - id else state.value + id
    }
}
