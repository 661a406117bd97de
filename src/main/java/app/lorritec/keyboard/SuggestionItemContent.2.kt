package app.lorritec.keyboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import suggestions.SuggestionEntry

/**
 * One row of the suggestion list: shows the entry at the given index and
 * whether its key is in the selected set.
 */
class SuggestionItemContent(
    private val items: ArrayList<SuggestionEntry>,
    private val selectedState: MutableState<Set<String>>,
) {
    @Composable
    operator fun invoke(items: LazyItemScope, index: Int) {
        val item = this.items[index]
        val selected = item.key in selectedState.value
        // Keyed on selectedState and item, so the same action instance survives recomposition
        // until either one changes.
        val setSelection = remember(selectedState, item) { ToggleTagAction(selectedState, item) }
        SuggestionItem(item, selected, setSelection)
    }
}
