/*
 * Lays out one swipe record as two rows: the word, the capture time and a delete button on top,
 * and the recorded keys with the trace's point count below. Every value comes from the
 * constructor, and the timestamp and keys summary arrive already formatted by the caller.
 */
package app.lorritec.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.ml.SwipeMLData
import app.lorritec.keyboard.theme.LorriTecType

class SwipeDataItemContent(
    private val data: SwipeMLData,
    private val timestamp: String,
    private val activity: SettingsActivity,
    private val dialogActivity: SettingsActivity,
    private val keysSummary: String,
    private val pointCount: Int,
) {
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    operator fun invoke() {
        Column(modifier = Modifier.padding(8.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The committed surface form is shown when present, and a null falls back to the
                // target word. Weight 1f gives this text the leftover width, so the timestamp and
                // button keep their natural size.
                Text(
                    text = stringResource(
                        R.string.data_viewer_item_word,
                        data.committedSurface ?: data.targetWord,
                    ),
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                )
                Text(
                    text = timestamp,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = LorriTecType.caption,
                )
                // The label is resolved here because stringResource is composable and cannot be
                // called inside the semantics block below.
                val deleteLabel = stringResource(R.string.delete_trace)
                // The button's click is the LauncherMethodAction built from the record and both
                // activities, and zero vertical padding keeps the row compact.
                TextButton(
                    onClick = LauncherMethodAction(data, activity, dialogActivity, 0) as () -> Unit,
                    modifier = Modifier.semantics { contentDescription = deleteLabel },
                    contentPadding = PaddingValues(horizontal = 6.dp, vertical = 0.dp),
                    content = ComposeLambdas.deleteButton,
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // The keys line takes the spare width and is cut to one line with an ellipsis, so
                // a long key sequence is clipped instead of crowding out the point count.
                Text(
                    text = stringResource(
                        R.string.data_viewer_item_keys,
                        keysSummary,
                    ),
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LorriTecType.caption,
                )
                // pointCount serves as both the plural quantity and the number shown, so in
                // English 1 selects the singular form and 12 the plural form.
                Text(
                    text = pluralStringResource(
                        R.plurals.data_viewer_item_points,
                        pointCount,
                        pointCount,
                    ),
                    modifier = Modifier.padding(start = 8.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = LorriTecType.caption,
                )
            }
        }
    }
}
