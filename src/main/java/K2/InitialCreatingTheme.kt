// A merged lambda class of the compiled form: kind 11 is the theme screen's "creating a theme"
// state, false at first.
package K2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class InitialCreatingTheme(private val kind: Int) : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
