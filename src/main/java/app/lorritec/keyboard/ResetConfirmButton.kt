/*
 * Compose content for the reset dialog's confirm action: it draws a TextButton labelled
 * extra_keys_reset, and a click runs a PrefsResetAction that gets every value this object holds.
 */
package app.lorritec.keyboard

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import diff.ExtraKeysResetDiff

/** The reset dialog's confirm button: puts the changed keys back to their defaults, with an undo snackbar. */
class ResetConfirmButton(private val diff: ExtraKeysResetDiff, private val scope: n4.f_2, private val dialogState: MutableState<Boolean>,
                         private val prefs: SharedPreferences, private val keyStates: Z.t_2<*, *>, private val hostState: N.r4_2,
                         private val context: Context) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // A new action is built on each composition; the dialog state is passed on as P.c0_2.
        val reset = PrefsResetAction(diff, scope, dialogState as P.c0_2, prefs, keyStates, hostState, context)
        // The click only invokes the reset action.
        TextButton(onClick = { reset.invoke() }) { Text(stringResource(R.string.extra_keys_reset)) }
    }
}
