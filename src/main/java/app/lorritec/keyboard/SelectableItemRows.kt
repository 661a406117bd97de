package app.lorritec.keyboard

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import selection.SelectableItem

/** The rows of a multi-select list ([ItemContentLambda]). */
object SelectableItemRows {
    /** One item's row: a check box that shows [selected] and calls [onToggle], and the item's label. */
    @JvmStatic
    fun itemRow(item: SelectableItem, selected: Boolean, onToggle: () -> Unit, composer: Composer, changed: Int) {
        Row {
            Checkbox(checked = selected, onCheckedChange = { onToggle() })
            Text(item.label)
        }
    }
}
