// A merged lambda class of the compiled form (H2.a_2): kind 11 starts the theme editor's name from the
// edited theme, else from the default name.
package H2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.lorritec.keyboard.theme.CustomTheme

class a_2(private val first: Any?, private val kind: Int, private val second: Any?) : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = when (kind) {
        11 -> mutableStateOf((first as CustomTheme?)?.name ?: second as String)
        else -> throw UnsupportedOperationException("H2.a_2 kind $kind is not written yet")
    }
}
