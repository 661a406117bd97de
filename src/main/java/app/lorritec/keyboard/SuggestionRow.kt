package app.lorritec.keyboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * One entry of the option list: selected when its id matches [selectedId],
 * and labelled with the default marker when its id matches [defaultId].
 */
@Composable
internal fun LazyItemScope.LayoutOptionItem(
    option: LayoutOption,
    selectedId: String,
    defaultId: String,
    onSelect: (LayoutOption) -> Unit,
) {
    // One option can be both selected and the default. Each flag is decided separately.
    val selected = option.id == selectedId
    // The default option's label is formatted into the default-label string. Other options show
    // their label as is.
    val label = if (option.id == defaultId) {
        stringResource(R.string.layout_option_default_label, option.label)
    } else {
        option.label
    }
    SuggestionRow(selected, label, null, option, { onSelect(option) })
}
