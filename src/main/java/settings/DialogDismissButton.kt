/*
 * DialogDismissButton is a Cancel text button whose tap sets dialogState to false, and the
 * dialog's owner reads that state to stop showing it.
 */
package settings

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import app.lorritec.keyboard.R

/** A dialog's Cancel button: closes the dialog held in [dialogState]. */
class DialogDismissButton(private val kind: Int, private val dialogState: MutableState<Boolean>) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Only the flag changes; nothing the dialog offered is applied.
        TextButton(onClick = { dialogState.value = false }) { Text(stringResource(R.string.cancel)) }
    }
}
