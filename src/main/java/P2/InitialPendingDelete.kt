// A merged lambda class of the compiled form: kind 12 is the theme screen's pending delete,
// no theme id at first.
package P2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class InitialPendingDelete(private val kind: Int) : () -> MutableState<String?> {
    override fun invoke(): MutableState<String?> = mutableStateOf(null)
}
