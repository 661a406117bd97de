// A merged lambda class of the compiled form: kind 11 is the theme editor's initial picker
// target, a state holding nothing (no colour picker open).
package K2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class InitialPickerTarget(private val kind: Int) : () -> MutableState<Any?> {
    override fun invoke(): MutableState<Any?> = mutableStateOf(null)
}
