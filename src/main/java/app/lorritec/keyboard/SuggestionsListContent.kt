package app.lorritec.keyboard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier

/**
 * The list under [SuggestionsContent]'s field: the [subtitle], then one row per suggestion (the [placeholder] when
 * there is none); a click on a row hands its word to [onSelect] (with [multiSelect] the picks add up there: the list
 * keeps no selection of its own). While [expanded], each row also shows its item's origin, and the [caption] with
 * [details]' origin closes the list.
 */
class SuggestionsListContent(
    private val expanded: Boolean,
    private val suggestions: ArrayList<String>,
    private val items: List<SuggestionItem>,
    private val multiSelect: Boolean,
    private val subtitle: String,
    private val onSelect: SelectionHandler,
    private val placeholder: String,
    private val details: SuggestionDetails,
    private val caption: String,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        if (subtitle.isNotEmpty()) scope.item { Text(subtitle) }
        if (suggestions.isEmpty()) {
            scope.item { Text(placeholder) }
            return
        }
        suggestions.forEachIndexed { index, word ->
            scope.item(word) {
                Row(modifier = Modifier.clickable { onSelect.select(word) }) {
                    Text(word)
                    val origin = items.getOrNull(index)?.origin
                    if (expanded && origin != null) Text(" · ${origin.name}")
                }
            }
        }
        if (expanded) scope.item { Text("$caption: ${details.origin.name}") }
    }
}
