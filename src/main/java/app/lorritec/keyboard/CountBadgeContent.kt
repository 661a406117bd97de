package app.lorritec.keyboard

import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource

/** The text of the dictionary review's Confirm button (SetFilterContent): the string [label]. */
class CountBadgeContent(private val label: Int) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        Text(stringResource(label))
        return Unit
    }
}
