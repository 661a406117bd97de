// A merged lambda class of the compiled form (P2.b_2): kind 12 is the theme screen's pending delete,
// no theme id at first.
package P2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class b_2(private val kind: Int) : () -> MutableState<String?> {
    override fun invoke(): MutableState<String?> = mutableStateOf(null)
}
