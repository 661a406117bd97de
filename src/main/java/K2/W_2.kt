// A merged lambda class of the compiled form (K2.W_2): kind 11 is the theme screen's "creating a theme"
// state, false at first.
package K2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class W_2(private val kind: Int) : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
