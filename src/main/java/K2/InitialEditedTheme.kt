// A merged lambda class of the compiled form: kind 16 is the theme screen's edited custom
// theme, none at first.
package K2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class InitialEditedTheme(private val kind: Int) : () -> MutableState<Any?> {
    override fun invoke(): MutableState<Any?> = mutableStateOf(null)
}
