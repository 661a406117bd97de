// A merged lambda class of the compiled form (H2.a_2): kind 11 starts the theme editor's name from the
// edited theme, else from the default name; kind 7 is BackupPanelContent's save: it hands the query's
// text to the save handler.
package H2

import androidx.compose.runtime.mutableStateOf
import app.lorritec.keyboard.theme.CustomTheme

class a_2(private val first: Any?, private val kind: Int, private val second: Any?) : Function0<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {
        11 -> mutableStateOf((first as CustomTheme?)?.name ?: second as String)
        7 -> (first as Function1<String, Any?>).invoke((second as P.c0_2<String>).value)
        else -> throw UnsupportedOperationException("H2.a_2 kind $kind is not written yet")
    }
}
