// Stand-in for Jetpack Compose material3's SnackbarHost under its shortened compiled-form name N.q4_2:
// b(hostState, modifier, snackbar, composer, changed) shows the snackbar that hostState (N.r4_2) holds, its message and
// its action button, while one shows.
package N

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.Modifier

object q4_2 {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun b(hostState: r4_2, modifier: androidx.compose.ui.e_2, snackbar: Any?, composer: androidx.compose.runtime.Composer, changed: Int) {
        val bar = hostState.current ?: return
        Row(modifier as Modifier) {
            Text(bar.message)
            bar.actionLabel?.let { label -> TextButton(onClick = { bar.performAction() }) { Text(label) } }
        }
    }
}
