/*
 * Renders the body of the collected-data viewer: a search field, an optional statistics line, page
 * controls and a scrolling list of cards, one per swipe record. The query, the current page and
 * the total trace count are read from the activity, while the page's records, statistics and page
 * count arrive through the constructor and stay fixed for the life of an instance. Each card
 * copies its record when clicked and hands its inner layout to SwipeDataItemContent.
 */
package app.lorritec.settings

import android.content.ClipboardManager
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.ml.SwipeMLData
import app.lorritec.keyboard.ml.SwipeMLDataStore
import app.lorritec.keyboard.theme.LorriTecType
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DataViewerListContent(
    private val activity: SettingsActivity,
    private val statistics: SwipeMLDataStore.DataStatistics?,
    private val items: List<SwipeMLData>,
    private val pageCount: Int,
    private val clipboard: ClipboardManager,
    private val owner: SettingsActivity,
) {
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    operator fun invoke() {
        val stats = statistics
        // The outer column is capped at 450dp tall, so a long list scrolls inside the inner column
        // instead of growing the dialog.
        Column(
            modifier = Modifier.fillMaxWidth().heightIn(max = 450.dp),
        ) {
            // The field shows the activity's current query, and edits go to SettingChangeListener.
            OutlinedTextField(
                value = activity.dataSearchQuery,
                onValueChange = SettingChangeListener(activity, 0) as (String) -> Unit,
                modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                textStyle = LocalTextStyle.current.copy(fontSize = 14.sp),
                placeholder = ComposeLambdas.searchPlaceholder,
                singleLine = true,
            )

            // Statistics
            stats?.let {
                // The plural form is chosen by uniqueWords, which is also the first format
                // argument. items.size counts only the records handed to this instance, while the
                // last argument is the overall trace count from the view model.
                Text(
                    text = pluralStringResource(
                        R.plurals.collected_data_stats_summary,
                        it.uniqueWords,
                        it.uniqueWords,
                        items.size,
                        activity.viewModel.totalTraceCount.intValue,
                    ),
                    modifier = Modifier.padding(bottom = 4.dp),
                    color = MaterialTheme.colorScheme.primary,
                    style = LorriTecType.caption,
                )
            }

            // Pagination controls
            if (pageCount > 1) {
                // The controls appear only when there are at least two pages, and dataPage is
                // zero-based.
                Row(
                    modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    IconButton(
                        onClick = SettingsMenuAction(activity, 0) as () -> Unit,
                        enabled = activity.dataPage > 0,
                        content = ComposeLambdas.previous,
                    )
                    // The label shows the page one-based: with dataPage 0 and pageCount 3 it reads
                    // "1 / 3", and the next button below stays enabled until dataPage reaches 2.
                    Text(
                        text = "${activity.dataPage + 1} / $pageCount",
                        modifier = Modifier.padding(horizontal = 12.dp),
                        fontSize = 13.sp,
                    )
                    IconButton(
                        onClick = IntegerStepAction(pageCount, 0, activity) as () -> Unit,
                        enabled = activity.dataPage < pageCount - 1,
                        content = ComposeLambdas.next,
                    )
                }
            }

            // Data list
            if (items.isEmpty()) {
                // An empty list shows the search-empty message, which echoes the query, when a
                // query is set, and the general empty message otherwise.
                Text(
                    text = if (activity.dataSearchQuery.isNotEmpty()) {
                        stringResource(
                            R.string.collected_data_viewer_search_empty,
                            activity.dataSearchQuery
                        )
                    } else {
                        stringResource(R.string.collected_data_viewer_empty)
                    },
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 14.sp,
                )
            } else {
                Column(
                    modifier = Modifier.verticalScroll(rememberScrollState()).fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // A formatter is built for each record on every composition. Date reads
                    // timestampUtc as milliseconds since the epoch, and the output uses the
                    // default locale and time zone and includes no year.
                    items.forEach { data ->
                        val timestamp = SimpleDateFormat(
                            "MM/dd HH:mm",
                            Locale.getDefault()
                        ).format(Date(data.timestampUtc))
                        // Clicking the card passes the record, the clipboard and owner to
                        // CopyTraceDataAction.
                        Card(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable(onClick = CopyTraceDataAction(data, clipboard, owner)),
                            colors = CardDefaults.cardColors(
                                containerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
                            ),
                        ) {
                            // The item class is built and invoked at once. Its keys summary joins
                            // the string form of each registered key with no separator, and the
                            // point count is the size of the trace.
                            SwipeDataItemContent(
                                data = data,
                                timestamp = timestamp,
                                activity = activity,
                                dialogActivity = owner,
                                keysSummary = data.registeredKeys.joinToString(""),
                                pointCount = data.tracePoints.size,
                            )()
                        }
                    }
                }
            }
        }
    }
}
