/*
 * Composes a suggestion picker: a caption, a single-line text field bound to the shared text
 * state, and a scrolling list below. The field writes each edit straight into textState, so
 * whoever owns that state sees every keystroke. The list rows come from SuggestionsListContent,
 * which gets every other constructor value unchanged. The list is capped at 380 dp tall and
 * scrolls within that height.
 */
package app.lorritec.keyboard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

class SuggestionsContent(
    private val textState : MutableState<String>,
    private val expanded : Boolean,
    private val suggestions : ArrayList<String>,
    private val items : List<SuggestionItem>,
    private val multiSelect : Boolean,
    private val subtitle : String,
    private val onSelect : SelectionHandler,
    private val placeholder : String,
    private val details : SuggestionDetails,
    private val caption : String,
) {
    @Composable
    operator fun invoke() {
        Column(modifier = Modifier) {
            // The caption is looked up from a resource id at composition time, so it follows the
            // current configuration.
            Text(
                text = stringResource(2131822583),
                modifier = Modifier.padding(bottom = 8.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            // Text field
            TextField(
                value = textState.value,
                onValueChange = { textState.value = it },
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(bottom = 8.dp),
                placeholder = { Text(text = "Type here") },
                leadingIcon = { Icon(Icons.Default.Edit, contentDescription = null) },
                singleLine = true,
            )
            // Only a maximum height is set, so a short list takes just the height its rows need.
            LazyColumn(
                modifier = Modifier.heightIn(max = 380.dp),
                content = SuggestionsListContent(
                    expanded,
                    suggestions,
                    items,
                    multiSelect,
                    subtitle,
                    onSelect,
                    placeholder,
                    details,
                    caption,
                ),
            )
        }
    }

}
