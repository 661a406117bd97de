package topbar

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.res.stringResource
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsToggleAction

/** The dictionary review's top bar navigation ([kind] 2): Cancel, which closes the review through [onClose]. */
class TopBarContent(private val kind: Int, private val onClose: SettingsToggleAction) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, changed: Any?): Any? {
        TextButton(onClick = { onClose.invoke() }) { Text(stringResource(R.string.cancel)) }
        return Unit
    }
}
