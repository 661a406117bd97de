package dialogs

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import app.lorritec.keyboard.R
import diff.ExtraKeysResetDiff

/** Title of the reset dialog: how many keys go back to their defaults. */
class ResetDialogTitle(private val kind: Int, private val diff: ExtraKeysResetDiff) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        Text(stringResource(R.string.extra_keys_reset_title, diff.values.size))
    }
}
