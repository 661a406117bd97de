package app.lorritec.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity

/** The collected swipe data: its statistics, then one line per entry. */
@Composable
fun SwipeDataDialog(activity: SettingsActivity, entries: List<Any?>, statistics: Any?, onDismiss: () -> Unit) {
  AlertDialog(
    onDismissRequest = onDismiss,
    confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.common_close)) } },
    text = {
      Column {
        statistics?.let { Text(it.toString()) }
        entries.forEach { Text(it.toString()) }
      }
    },
  )
}

/** The collected swipe data as plain text. */
@Composable
fun SwipeDataTextDialog(activity: SettingsActivity, text: String, onDismiss: () -> Unit) {
  AlertDialog(
    onDismissRequest = onDismiss,
    confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.common_close)) } },
    text = { Text(text) },
  )
}
