package app.lorritec.settings

import android.content.ClipboardManager
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.ml.SwipeMLData
import app.lorritec.keyboard.ml.SwipeMLDataStore

/**
 * The collected-data viewer (the privacy section's trace list): the first commit's title row with its close button
 * ([DataViewerDialogContent]) over its search field, statistics, page buttons and trace cards ([DataViewerListContent])
 * for the page that [app.settings.backup.PrivacyDataHandlersKt.loadCollectedDataPage] loaded.
 */
@Composable
fun SwipeDataDialog(activity: SettingsActivity, entries: List<Any?>, statistics: Any?, onDismiss: () -> Unit) {
  val pages = (activity.privacyData().resultCount.h() + activity.dataPageSize - 1) / activity.dataPageSize
  AlertDialog(
    onDismissRequest = onDismiss,
    confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.common_close)) } },
    title = { DataViewerDialogContent(activity)() },
    text = {
      DataViewerListContent(activity, statistics as? SwipeMLDataStore.DataStatistics, entries.filterIsInstance<SwipeMLData>(),
        maxOf(pages, 1), activity.getSystemService(ClipboardManager::class.java), activity)()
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
