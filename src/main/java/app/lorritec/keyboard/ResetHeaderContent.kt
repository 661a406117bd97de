package app.lorritec.keyboard

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource

/** The extra-keys list's reset header: while some keys differ from their defaults, a button that opens the reset dialog. */
class ResetHeaderContent(private val diff: diff.ExtraKeysResetDiff, private val colors: N.U0_2, private val dialogState: P.c0_2<Boolean>) :
    Function3<Any?, Composer, Int, Unit> {
    override fun invoke(scope: Any?, composer: Composer, changed: Int) {
        if (diff.values.isNotEmpty()) {
            TextButton(onClick = { dialogState.value = true }) { Text(stringResource(R.string.extra_keys_reset)) }
        }
    }
}
