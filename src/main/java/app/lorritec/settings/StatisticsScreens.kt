/*
 * Builds two alert dialogs for the settings screen. One shows swipe data statistics, a page
 * counter and a button that copies the statistics text to the clipboard. The other shows arbitrary
 * details text through TextContent. Both close only through the caller's onDismiss callback, from
 * either the OK button or a dismiss request, so the caller decides whether the dialog stays shown.
 */
@file:JvmName("StatisticsScreens")

package app.lorritec.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.ml.SwipeMLDataStore

@Composable
fun statisticsContent(
    activity: SettingsActivity,
    samples: List<*>,
    statistics: SwipeMLDataStore.DataStatistics,
    onDismiss: () -> Unit
) {
    val clipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE)
        as ClipboardManager

    // Number of pages, rounded up
    val totalPageCount = if (activity.dataModel().samples.count() > 0) {
        // Ceiling division over the data model's full sample count, not the list passed in: 25
        // samples with a page size of 10 give (25 + 9) / 10 = 3 pages. An empty model gives 0
        // pages.
        val totalCount = activity.dataModel().samples.count()
        val pgSize = activity.pageSize
        (totalCount + pgSize - 1) / pgSize
    } else {
        0
    }

    AlertDialog(
        onDismissRequest = { onDismiss() },
        confirmButton = {
            TextButton(onClick = { onDismiss() }) {
                Text(activity.getString(android.R.string.ok))
            }
        },
        title = {
            Text("Statistics")
        },
        text = {
            Column {
                Text(text = statistics.toString())
                // Pairs the size of the passed-in samples list with the page total computed above,
                // for example "10 / 3".
                Text(text = "${samples.size} / $totalPageCount")
                // Copies the same toString() text that is shown above, under the clip label
                // "statistics".
                TextButton(onClick = {
                    clipboardManager.setPrimaryClip(
                        ClipData.newPlainText("statistics", statistics.toString())
                    )
                }) {
                    Text(activity.getString(android.R.string.copy))
                }
            }
        }
    )
}

@Composable
fun textCard(
    activity: SettingsActivity,
    text: String,
    onDismiss: () -> Unit
) {
    // onDismiss is passed straight in as the dismiss-request handler, while OK wraps it in a
    // lambda, so both paths end in the same callback. The body delegates to TextContent, so long
    // details scroll within its height cap.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onDismiss() }) {
                Text(stringResource(android.R.string.ok))
            }
        },
        title = {
            Text("Details")
        },
        text = {
            TextContent(text)
        }
    )
}

/** The compiled-form callers' entry (composer and change flags last): the same composable. */
fun statisticsContent(activity: SettingsActivity, samples: List<*>, statistics: SwipeMLDataStore.DataStatistics,
    onDismiss: () -> Unit, composer: Any?, changed: Int) = statisticsContent(activity, samples, statistics, onDismiss)
