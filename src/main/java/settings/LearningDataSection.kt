package settings

import android.widget.Toast
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import app.settings.backup.errorMessage

/** After the learned data was cleared: tells the user when it failed, then runs [then]. */
fun notifyIfNotSaved(activity: SettingsActivity, saved: Boolean, then: Y3.a_2<*>) {
    if (!saved) Toast.makeText(activity, activity.getString(R.string.privacy_action_failed, activity.errorMessage(null)), Toast.LENGTH_SHORT).show()
    then.invoke()
}

/** Asks before the learned words are deleted: Delete runs [onConfirm] and closes, Cancel or outside only closes. */
@Composable
fun ClearWordsDialog(onConfirm: Y3.a_2<*>, onDismiss: Y3.a_2<*>, composer: P.i_2, changed: Int) {
    AlertDialog(
        onDismissRequest = { onDismiss.invoke() },
        title = { Text(stringResource(R.string.english_clear_learned_confirm_title)) },
        text = { Text(stringResource(R.string.english_clear_learned_confirm_summary)) },
        confirmButton = {
            TextButton(onClick = { onConfirm.invoke(); onDismiss.invoke() }) { Text(stringResource(R.string.common_delete)) }
        },
        dismissButton = { TextButton(onClick = { onDismiss.invoke() }) { Text(stringResource(android.R.string.cancel)) } },
    )
}
