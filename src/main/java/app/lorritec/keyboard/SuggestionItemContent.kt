/*
 * Draws one row of a lazy suggestion list: a checkbox, the suggestion text filling the spare
 * width, and optional smaller detail text at the end. The whole row is the toggle target, so a tap
 * anywhere passes the row's string to the click callback. The checkbox has no handler of its own
 * and only shows state. Selection is not stored here: each composition reads it back through the
 * hidden predicate, so the check mark moves only after the caller's state changes.
 */
package app.lorritec.keyboard

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class SuggestionItemContent(
    private val items : List<String>,
    private val isHidden : (suggestion: String) -> Boolean,
    private val onClick : (String) -> Unit,
    private val details : (String) -> String,
) {
    /** A row per key, checked while the key is in [selectedState]; a click adds or removes it. */
    constructor(keys: List<String>, selectedState: MutableState<Set<String>>) : this(keys, { it !in selectedState.value },
        { key -> selectedState.value = selectedState.value.let { if (key in it) it - key else it + key } }, { "" })

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int){
        val suggestion = items[index]
        // A row counts as selected when the predicate says the suggestion is not hidden; with the
        // secondary constructor, that means the key is in the selected set.
        val isSelected = !isHidden(suggestion)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .toggleable(
                    value = isSelected,
                    role = Role.Checkbox,
                    onValueChange = SuggestionClickAdapter(onClick, suggestion),
                )
                .padding(vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null onCheckedChange keeps the checkbox from taking clicks, so every tap reaches
            // the row's toggleable.
            Checkbox(checked = !isHidden(suggestion), onCheckedChange = null)
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = suggestion,
                modifier = Modifier
                    .weight(1f),
                fontSize = 13.sp,
            )

            // Details (if available)
            val detailText = details(suggestion)
            // Empty detail text, which the secondary constructor always produces, leaves the row
            // without a trailing label.
            if (detailText.isNotEmpty())
                Text(
                    text = detailText,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 11.sp,
                )
        }
    }
}
