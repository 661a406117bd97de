package state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** The first value of a saveable state; kind 8 is a closed dialog. */
class DialogStateInit(private val kind: Int) : Function0<MutableState<Boolean>> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(kind != 8)
}
