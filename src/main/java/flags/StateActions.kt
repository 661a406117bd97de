package flags

import androidx.compose.runtime.MutableState

/** Shows what [state] stands for (kind 2 sets it true, any other kind false). */
class StateActions(private val state: MutableState<Boolean>, private val kind: Int) : Function0<Unit> {
    override fun invoke() {
        state.value = kind == 2
    }
}
